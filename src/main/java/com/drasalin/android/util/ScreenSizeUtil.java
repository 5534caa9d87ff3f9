/*
 * Returns the display size in pixels from resource metrics as a two-element array, with width at
 * index 0 and height at index 1.
 */
package com.drasalin.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtil {
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int[] out = new int[2];
        out[0] = dm.widthPixels;
        out[1] = dm.heightPixels;
        return out;
    }
}
