/*
 * Writes log text and exception stack traces to files in a fixed folder on external storage,
 * grouped by package name and by day. A shared singleton builds each file path from a prefix, the
 * current hour and minute, and a suffix. writeText appends a framed, time-stamped block, while
 * writeThrowable overwrites the file with the whole cause chain. If the folder can't be created or
 * the file can't be opened, the error is logged or printed and the write is dropped.
 */
package com.drasalin.android.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>文件描述：写文件工具类<p>
 */

public class LogFileWriter {

    private static final LogFileWriter instance = new LogFileWriter();

    private LogFileWriter() {
    }

    public static LogFileWriter getInstance() {
        return instance;
    }

    /**
     * Computed once at class load from the external storage path. The per-app and per-day folders
     * are added in createLogFile.
     */
    private static final String logDirectory = Environment.getExternalStorageDirectory().getPath() + "/com/drasalin/android/log";

    private String getDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    private String getTimeString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The path is log root / package as dir name / yyyyMMdd / prefix + HHmm + suffix. Calls in the
     * same minute with the same prefix therefore share one file. Returns null when the folder
     * can't be made.
     */
    private File createLogFile(Context context, String prefix, String fileSuffix) {
        String logDir = logDirectory + File.separator +
                NameUtil.toDirName(context.getPackageName()) + File.separator +
                getDateString();
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(LogFileWriter.class.getName(), "failed to create dir - " + dir);
            return null;
        }

        String fileName = prefix + getTimeString() + fileSuffix;
        return new File(dir, fileName);
    }

    public void writeText(Context context, String text, String prefix) {
        writeText(context, text, prefix, ".txt");
    }

    public void writeText(Context context, String text, String prefix, String fileSuffix) {
        File file = createLogFile(context, prefix, fileSuffix);
        if (file == null) {
            return;
        }
        // File names repeat within a minute, so appendText adds to an existing file rather than
        // replacing it.
        appendText(file, text);
    }

    public void writeThrowable(Context context, Throwable throwable) {
        // With the default prefix throwable_ and suffix .txt, names look like throwable_0930.txt.
        writeThrowable(context, throwable, "throwable_");
    }

    public void writeThrowable(Context context, Throwable throwable, String prefix) {
        writeThrowable(context, throwable, prefix, ".txt");
    }

    public void writeThrowable(Context context, Throwable throwable, String prefix, String fileSuffix) {
        File file = createLogFile(context, prefix, fileSuffix);
        if (file == null) {
            return;
        }
        writeStackTrace(file, throwable);
    }

    /**
     * 追加文件
     */
    public void appendText(File file, String text) {
        // Opens the file in append mode and wraps the text in separator lines with an HH:mm:ss
        // stamp. The finally block closes the writer even when appending fails.
        FileWriter pw = null;
        try {
            pw = new FileWriter(file, true);
            pw.append("==================\n").append(DateUtil.formatTime(new Date())).append("\n").append(text).append("\n").append("==================\n\n");
            pw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                try {
                    pw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 写入异常堆栈（覆盖文件）
     */
    public void writeStackTrace(File file, Throwable throwable) {
        PrintWriter pw = null;
        try {
            // PrintWriter(File) truncates an existing file, so a second throwable written in the
            // same minute replaces the first.
            pw = new PrintWriter(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pw == null) {
            return;
        }
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        // Each cause is printed again as its own full trace after the outer one, until getCause
        // returns null.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
    }

}
