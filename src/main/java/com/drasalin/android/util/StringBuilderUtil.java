/*
 * Empties a builder in place. StringBuilder.delete caps the end index at the length, so length+1
 * is accepted.
 */
package com.drasalin.android.util;

public class StringBuilderUtil {

    public static void clear(StringBuilder builder) {
        builder.delete(0, (builder.length()+1));
    }
}
