/*
 * Downloads a URL on a background pool thread and relays the outcome to a DownloadListener on the
 * thread whose Looper backs the Handler built in the constructor. FileDownloader posts LENGTH,
 * PROGRESS and COMPLETE messages, and DownloadRunnable posts ERROR on IOException. handleMessage
 * turns each message into a listener call. The LENGTH message stores the total size in progress,
 * so later PROGRESS messages can pass it as max. startDownload makes a fresh two-thread pool for
 * each call, submits one runnable and then shuts the pool down.
 */
package com.talsarel.schoollive.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * apk文件下载
 */
public class DownloadTask implements Handler.Callback {

    /**
     * 通用的空监听
     */
    private static final DownloadListener NO_OP_LISTENER = new EmptyDownloadListener();

    static final int COMPLETE = 4;

    static final int PROGRESS = 2;

    static final int ERROR = 3;

    /**
     * These codes are used as Message.what by FileDownloader and matched in handleMessage, so both
     * sides must agree on the values.
     */
    static final int LENGTH = 1;

    private DownloadListener listener;

    private Handler handler;

    private String url;

    /**
     * Despite its name, this holds the total length from the LENGTH message and is passed as max
     * to onProgress.
     */
    private int progress;

    /**
     * @param url apk文件下载地址
     */
    public DownloadTask(Context context, String url, DownloadListener listener) {
        // new Handler(Callback) binds to the calling thread's Looper and throws if that thread has
        // none, so the task must be built on a Looper thread.
        this.handler = new Handler(this);
        this.listener = NO_OP_LISTENER;
        this.url = url;
        this.listener = listener;
        this.context = context;
    }

    private void notifyProgress(int progress) {
        // The argument is the byte count written so far; this.progress is the total.
        listener.onProgress(progress, this.progress);
    }

    private  Context context;
    private void notifyError(Throwable t) {
        listener.onError(t);
    }

    private void notifyComplete(File path) {
        listener.onComplete(path);
    }

    private void notifyLength(int max) {
        // Reports 0 of max before any bytes are copied.
        listener.onProgress(0, max);
    }

    public void startDownload() {
        // Priority 10 is Thread.MAX_PRIORITY.
        Executor executor = DownloadExecutors.newExecutor(2, 10, DownloadExecutors.QueueType.FIFO);
        executor.execute(new DownloadRunnable());
        // shutdown lets the submitted task run to the end but accepts nothing more. The pool
        // threads then exit and the executor is dropped.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        final int what = message.what;
        if (what == LENGTH) {
            // The assignment runs first: for a 5000-byte body it stores 5000, then calls
            // onProgress(0, 5000).
            notifyLength(progress = message.arg1);
        } else if (what == PROGRESS) {
            notifyProgress(message.arg1);
        } else if (what == ERROR) {
            notifyError((Throwable) message.obj);
        } else if (what == COMPLETE) {
            notifyComplete((File) message.obj);
        }
        // Returning true marks the message handled.
        return true;
    }

    private class DownloadRunnable implements Runnable {
        /**
         * This field initializer runs when startDownload constructs the runnable, so it captures
         * the handler and url on the caller's thread.
         */
        private FileDownloader downloader = new FileDownloader(context, handler, url);

        @Override
        public void run() {
            try {
                // Only IOException becomes an ERROR message; other exceptions leave run() without
                // any listener call.
                downloader.download();
            } catch (IOException e) {
                // The exception travels in Message.obj and is cast back to Throwable in
                // handleMessage.
                Message msg = handler.obtainMessage(ERROR, e);
                handler.sendMessage(msg);
            }
        }
    }

}
