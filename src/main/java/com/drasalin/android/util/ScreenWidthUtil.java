/*
 * Reads the default display's width in pixels through the window service, not resource metrics.
 * Returns 0 when the service isn't available.
 */
package com.drasalin.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * <p>文件描述：获取屏幕宽度<p>
 */

public class ScreenWidthUtil {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(wm == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
