package com.talsarel.schoollive.module.base.util;

/**
 * 辅助类
 *
 */
public class Helper {

    /**
     * No-op.
     * 
     * @param x1
     *            unused
     * @param x2
     *            unused
     */
    public static void doNothing(int x1, int x2) {
    }

}
