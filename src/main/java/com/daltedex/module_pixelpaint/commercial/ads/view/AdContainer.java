package com.daltedex.module_pixelpaint.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;

/** The frame in a screen's layout (ad_view_container) that an embedded ad is shown in. */
public class AdContainer extends BBaseMaterialViewCompat {

    public AdContainer(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one the layout inflater uses for ad_view_container.
     */
    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
