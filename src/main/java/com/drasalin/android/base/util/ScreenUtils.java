/*
 * Returns the display's pixel width and height, read from the context's resource display metrics,
 * as a two-element array.
 */
package com.drasalin.android.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
	/**
	 * 获取屏幕宽高
	 * 
	 * @param context
	 * @return [0]:width [1]：height
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int[] size = new int[] { dm.widthPixels, dm.heightPixels };
		return size;
	}
}
