/*
 * Wraps another input stream and forwards every read, skip, mark, reset and close call to it
 * unchanged. Only available() differs: it reports a fixed length given at construction instead of
 * asking the wrapped stream. FileDownloader builds it with the HTTP content length and reads
 * available() once before copying to learn the total size.
 */
package com.talsarel.schoollive.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper stream that returns the content length for the {@link #available()} method.
 * 文件下载输入流
 */
public class ContentLengthInputStream extends InputStream {

    /**
     * Value returned by available(). It may be -1 when HttpURLConnection reported no content
     * length.
     */
    private final int length;

    private final InputStream stream;

    ContentLengthInputStream(InputStream downloadStream, int length) {
        this.stream = downloadStream;
        this.length = length;
    }

    @Override
    public int available() {
        // This value never shrinks as bytes are read, so it stays the total length, not the count
        // of bytes left.
        return length;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    @Override
    public void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return stream.skip(byteCount);
    }
}
