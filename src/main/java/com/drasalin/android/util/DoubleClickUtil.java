/*
 * Rejects a tap that comes less than one second after the last accepted tap. One static timestamp
 * is shared by every caller, and reset clears it.
 */
package com.drasalin.android.util;

/**
 * <p>文件描述：防止双击事件<p>
 */

public class DoubleClickUtil {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void reset() {
        lastClickTime = 0;
    }
}
