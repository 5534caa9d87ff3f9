/*
 * Two small helpers: one converts dp to pixels using the display density, the other reports free
 * external storage in whole megabytes.
 */
package com.talsarel.schoollive.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

public class StorageUtils
{
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // The cast truncates, so 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) (dp * metrics.density);
    }

    /**
     * @return Free storage available space in MB.
     */
    public static long getAvailableStorageMb() {
        File storageDir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(storageDir.getPath());
        long blockSize = statFs.getBlockSizeLong();
        // Free bytes are available blocks times block size, then divided by 1024 twice with
        // flooring. For example, 1000 blocks of 4096 bytes gives 4,096,000 bytes, then 4000 KB,
        // then 3 MB.
        long mb = statFs.getAvailableBlocksLong() * blockSize / 1024 / 1024;
        return mb;
    }
}
