/* Stand-in for the old support library's android.support.v7.view.ContextThemeWrapper (not served): a thin subclass of the served androidx one. */
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends androidx.appcompat.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
