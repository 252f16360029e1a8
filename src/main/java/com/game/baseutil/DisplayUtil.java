package com.game.baseutil;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

/**
 * Screen size and dp conversion for the withdraw screens, on the app's display.
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return DimentionUtil.getScreenWidth(BaseUtil.getAppContext());
    }

    /**
     * Width is read through the application context, not an Activity; both come from
     * DimentionUtil.
     */
    public static int dp2px(int dp) {
        return DimentionUtil.dp2px(dp);
    }
}
