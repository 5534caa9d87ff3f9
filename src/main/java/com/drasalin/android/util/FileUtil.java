/*
 * Deletes file trees, measures folder sizes and formats byte counts for display. deleteFile works
 * through directories recursively, and getFolderSize sums file lengths but skips the app's lib
 * directory. The app data path and lib path are looked up with a Context on first use and then
 * cached in static fields.
 */
package com.drasalin.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * flag decides whether the given path itself is removed. Children are always visited with flag
     * true, so a call with false empties a directory but keeps the directory.
     */
    public static void deleteFile(String filePath, boolean flag) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {// 删除子文件夹里面的文件
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath(), true);
                }
            }
            if (flag) {
                // 如果是文件，则直接删除
                if (!file.isDirectory()) {
                    if (!file.delete()) {
                        Logger.error("can not remove file: " + file.getAbsolutePath());
                    }
                } else {// 处理文件夹（只删除空文件夹）
                    // A directory is deleted only when its listing is empty, which happens once
                    // its children were removed above. A child that fails to delete keeps its
                    // parent in place.
                    if (file.listFiles().length == 0) {
                        if (!file.delete()) {
                            Logger.error("can not remove file: " + file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String appDataPath;

    /**
     * The parent of the files directory is the app's data root. It is cached after the first call,
     * so the context passed on later calls is not used.
     */
    private static String getAppDataPath(Context context) {
        if (appDataPath == null) {
            appDataPath = context.getFilesDir().getParent();
        }
        return appDataPath;
    }

    private static final DecimalFormat sizeFormat = new DecimalFormat(".##");

    /**
     * @param f 文件或文件夹
     * @return 文件夹大小
     */
    public static long getFolderSize(File f, Context context) {
        // A plain file returns its length. Otherwise the children are summed recursively, and a
        // directory whose listing is null counts as 0.
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] flist = f.listFiles();
        if (flist != null)
            for (File aFlist : flist) {
                //不计算lib目录
                if (!aFlist.isDirectory() || !aFlist.equals(getLibDir(context))) {
                    size = size + getFolderSize(aFlist, context);
                }
            }
        return size;
    }

    /**
     * 对文件大小单位的转换
     *
     * @param size 单位为B
     * @return 处理之后的文件大小
     */
    public static String formatFileSize(double size) {
        // Anything under 1024 bytes shows as 0KB. Each step divides by 1024 and keeps at most two
        // decimals: 1536 gives 1.5KB and 5242880 gives 5MB. Values of 1024GB or more end in TB
        // with no further scaling.
        if (size < 1024) {
            return "0KB";
        } else {
            size /= 1024f;
            if (size < 1024) {
                return sizeFormat.format(size) + "KB";
            } else {
                size /= 1024f;
                if (size < 1024) {
                    return sizeFormat.format(size) + "MB";
                } else {
                    size /= 1024f;
                }
            }
            if (size < 1024) {
                return sizeFormat.format(size) + "GB";
            } else {
                size /= 1024f;
            }
            return sizeFormat.format(size) + "TB";
        }
    }

    private static File libDir;

    /**
     * Resolved once as the data root plus /lib and reused by every getFolderSize call.
     */
    private static File getLibDir(Context context) {
        if (libDir == null) {
            libDir = new File(getAppDataPath(context) + "/lib");
        }

        return libDir;
    }
}
