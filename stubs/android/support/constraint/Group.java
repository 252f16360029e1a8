/* Stand-in for the old support library's android.support.constraint.Group (not served): a thin subclass of the served androidx.constraintlayout.widget.Group. */
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;

public class Group extends androidx.constraintlayout.widget.Group {

    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
