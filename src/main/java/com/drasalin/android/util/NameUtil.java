package com.drasalin.android.util;

public class NameUtil {

    /**
     * A package name as one directory name: "com.talsarel.schoollive" gives "com_talsarel_schoollive".
     */
    public static String toDirName(String packageName) {
        return packageName.replace('.', '_');
    }
}
