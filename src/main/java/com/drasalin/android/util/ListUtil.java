/*
 * Checks lists for emptiness without failing on null. isNotEmpty is the exact negation of
 * isNullOrEmpty, so a null list counts as empty.
 */
package com.drasalin.android.util;

import java.util.List;

public class ListUtil {
    /**
     * 判断该集合是否是空或null
     */
    public static <E> boolean isNullOrEmpty(List<E> e) {
        return e == null || e.isEmpty();
    }

    public static <E> boolean isNotEmpty(List<E> e) {
        return !isNullOrEmpty(e);
    }
}
