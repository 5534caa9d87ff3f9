package com.talsarel.schoollive.download;

import java.io.File;

/**
 * apk文件下载监听器
 */
public interface DownloadListener {
    /**
     * 文件下载完成
     */
    void onComplete(File path);

    /**
     * 发生异常
     */
    void onError(Throwable cause);

    /**
     * 下载进度
     *
     * @param progress 进度
     * @param max      最大值
     */
    void onProgress(int progress, int max);
}
