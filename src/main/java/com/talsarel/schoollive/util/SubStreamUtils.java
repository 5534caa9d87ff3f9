package com.talsarel.schoollive.util;

import android.text.TextUtils;

/**
 * Utils for Main/Sub stream.
 * Ex:
 *      Main Stream: rtmp://...../test.stream
 *      Sub Stream : rtmp://...../test_sub.stream
 */
public class SubStreamUtils
{
    /**
     * @param url video stream url
     * @return If the URL is a main stream.
     */
    public static boolean isMainStream(String url) {
        return !TextUtils.isEmpty(url) && !url.contains("_sub.stream");
    }

    /**
     * @param url video stream url
     * @return If the URL is a sub stream.
     */
    public static boolean isSubStream(String url) {
        return !TextUtils.isEmpty(url) && url.contains("_sub.stream");
    }

    /**
     * Convert to main stream URL.
     */
    public static String toMainStreamUrl(String mainStreamUrl) {
        if(TextUtils.isEmpty(mainStreamUrl)) {
            return mainStreamUrl;
        }
        return mainStreamUrl.replace("_sub.stream", ".stream");
    }

    /**
     * Convert to sub stream URL. A URL already in sub-stream form is returned as it is.
     */
    public static String toSubStreamUrl(String mainStreamUrl) {
        if(TextUtils.isEmpty(mainStreamUrl) || isSubStream(mainStreamUrl)) {
            return mainStreamUrl;
        }
        return mainStreamUrl.replace(".stream", "_sub.stream");
    }
}
