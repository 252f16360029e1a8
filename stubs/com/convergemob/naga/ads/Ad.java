/* Stand-in for the naga ad SDK (com.convergemob.naga): base of the filled ads. An ad is made from its request:
   title and description name the placement, the line item is the first requested item id, images are empty. */
package com.convergemob.naga.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public abstract class Ad {

    /** Price of every fill; the stand-in has no auction. */
    static final double FILL_PRICE = 1.0;
    /** Interaction type of an ad that opens a landing page. */
    static final int INTERACTION_LANDING_PAGE = 2;

    final Context context;
    final String placementId;
    private final String itemId;

    Ad(Context context, NagaAdSlot slot) {
        this.context = context;
        this.placementId = slot.placementId;
        this.itemId = slot.itemIds != null && slot.itemIds.length > 0 ? slot.itemIds[0] : slot.placementId;
    }

    /** The extra is reported to the ad server; there is none here. */
    public void setMediaExtra(String mediaExtra) {
    }

    public double getPrice() {
        return FILL_PRICE;
    }

    public String getItemId() {
        return itemId;
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    String title() {
        return "Ad " + placementId;
    }

    /** A view that shows the ad's title. */
    TextView newTitleView() {
        TextView view = new TextView(context);
        view.setText(title());
        return view;
    }

    /** Runs onShown once, when the view is first attached to a window. */
    static void whenShown(final View view, final Runnable onShown) {
        if (view.isAttachedToWindow()) {
            NagaAdLoader.post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
