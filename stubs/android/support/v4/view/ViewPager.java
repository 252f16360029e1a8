/* Stand-in for the old support library's android.support.v4.view.ViewPager (not served): a thin subclass of the served androidx.viewpager.widget.ViewPager. */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
