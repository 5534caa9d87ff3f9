/*
 * Implements each DownloadListener callback as a no-op; DownloadTask uses it as its default
 * listener.
 */
package com.talsarel.schoollive.download;

import java.io.File;

/**
 * 一个空的监听器
 */
public class EmptyDownloadListener implements DownloadListener {

    @Override
    public void onComplete(File path) {
    }

    @Override
    public void onError(Throwable cause) {

    }

    @Override
    public void onProgress(int progress, int max) {
    }
}
