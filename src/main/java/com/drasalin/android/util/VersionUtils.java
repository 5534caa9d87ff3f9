package com.drasalin.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * Compares dotted version names part by part as numbers: greater than 0 when v1 is newer,
     * less than 0 when v2 is newer, 0 when equal ("1.10" is newer than "1.9"; missing parts count as 0).
     */
    public static int compareVersions(String v1, String v2) {
        String[] parts1 = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] parts2 = v2 == null ? new String[0] : v2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts1.length ? toNumber(parts1[i]) : 0;
            int b = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getCurrentVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
