/*
 * Streams an HTTP resource into a file under external storage and reports its progress through an
 * Android Handler, using the what codes from DownloadTask. download() opens the body through
 * openStream, which follows redirects and wraps the body in a ContentLengthInputStream. It then
 * picks the target file from the URL path with getApkFile. Finally it sends LENGTH, one PROGRESS
 * per chunk written, and COMPLETE, in that order. Failures reach the caller as IOException, and
 * both streams are closed in finally either way.
 */
package com.talsarel.schoollive.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * apk文件下载
 */
class FileDownloader {

    private Handler handler;

    private final String url;

    private final int connectTimeout;

    private final int readTimeout;

    /**
     * Defaults to a 5000 ms connect timeout and a 20000 ms read timeout.
     */
    FileDownloader(Context context, Handler handler, String url) {
        this(context, handler, url, 5000, 20000);
    }

    private FileDownloader(Context context, Handler handler, String url, int connectTimeout, int readTimeout) {
        context = context.getApplicationContext();
        this.handler = handler;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.url = url;
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        // Uri.encode percent-encodes every character except letters, digits and the listed ones.
        // Slashes, colons, query separators and existing "%" escapes survive, while a space
        // becomes "%20".
        String newUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        HttpURLConnection connection = (HttpURLConnection) new URL(newUrl).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    private File getApkFile() {
        String filePath;
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Only a path ending in ".apk" yields a file; otherwise this returns null, which download
        // turns into an IOException.
        if (path != null && path.endsWith(".apk")) {
            // The substring starts at the last separator, so "/files/app.apk" gives "/app.apk"
            // with its leading slash. File treats the resulting doubled slash as one.
            String name = path.substring(path.lastIndexOf(File.separator), path.length());
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + '/' + name;
            return new File(filePath);
        }
        return null;
    }

    private InputStream openStream(String url) throws IOException {
        HttpURLConnection urlConnection = openConnection(url);
        int maxRedirects = 0;
        // getResponseCode sends the request. While the response is 3xx, the next hop opens the
        // Location header, for at most five hops. For example, 301 then 302 then 200 stops after
        // two hops; after five, the body of the last response is read as is.
        while (urlConnection.getResponseCode() / 100 == 3 && maxRedirects < 5) {
            urlConnection = openConnection(urlConnection.getHeaderField("Location"));
            maxRedirects++;
        }
        InputStream is = null;
        try {
            is = urlConnection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // getContentLength is -1 when the server sends no length. That value then reaches
        // listeners as max through available().
        return new ContentLengthInputStream(new BufferedInputStream(is, 32 * 1024), urlConnection.getContentLength());
    }

    private void sendProgress(int progress) {
        // arg1 carries the bytes written so far; arg2 is unused.
        Message msg = handler.obtainMessage(DownloadTask.PROGRESS, progress, -1);
        handler.sendMessage(msg);
    }

    private void sendComplete(File file) {
        Message msg = handler.obtainMessage(DownloadTask.COMPLETE, file);
        handler.sendMessage(msg);
    }

    private void sendLength(int length) {
        // arg1 carries the total length taken from available().
        Message msg = handler.obtainMessage(DownloadTask.LENGTH, length, -1);
        handler.sendMessage(msg);
    }

    void download() throws IOException {
        // Opened before the try, so if openStream throws there is nothing to close. Any later
        // failure closes src in the finally block.
        final InputStream src = openStream(url);
        OutputStream dst = null;
        try {
            File dest = getApkFile();
            if (dest == null) {
                throw new IOException("failed to create file");
            }
            dst = new FileOutputStream(dest);
            // available() here returns the content length, not the buffered byte count, so this is
            // the total size.
            sendLength(src.available());
            byte[] buffer = new byte[32 * 1024];
            int writeCount = 0;
            int length;
            // Each read returns up to 32 KiB, or -1 at end of stream.
            while ((length = src.read(buffer, 0, buffer.length)) != -1) {
                dst.write(buffer, 0, length);
                writeCount += length;
                // Sends one message per chunk. A 100 KiB body read in full 32 KiB chunks sends
                // four PROGRESS messages, and more if reads return fewer bytes.
                sendProgress(writeCount);
            }
            dst.flush();
            // Closing before sending COMPLETE means the file is fully written when the listener
            // sees it. The second close in finally has no further effect on a FileOutputStream.
            dst.close();
            sendComplete(dest);
        } finally {
            // The nested finally closes src even if closing dst throws.
            try {
                if (dst != null) {
                    dst.close();
                }
            } finally {
                src.close();
            }
        }
    }
}
