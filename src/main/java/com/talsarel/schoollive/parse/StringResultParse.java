/*
 * Extracts the string under the result key and passes it to a SoundTypeCallback. It is null unless
 * STATUS is 0 and the body parses; the cause is then in the shared response.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.SoundTypeCallback;

import com.common.net.http.NetworkError;

/**
 * 解析结果为字符串
 */
class StringResultParse extends BaseParse {
    private SoundTypeCallback callback;

    StringResultParse(SoundTypeCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求结果的回调
     * @param content json string
     * @param error network error
     */
    @Override
    public void onResult(String content, NetworkError error) {
        super.onResult(content, error);
        String value = parseStringField(content, error, "result");
        if (callback != null) {
            callback.onSoundType(value, this.response);
        }
        callback = null;
    }
}
