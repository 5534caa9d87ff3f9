/*
 * Passes the whole StudyTimeResponse from parseBody to a SignCallback. A bean is returned only for
 * STATUS 0 or 3; otherwise the callback gets null and reads the cause from the shared response.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.SignCallback;
import com.talsarel.schoollive.response.StudyTimeResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为StudyTimeResponse
 */
public class ItemInfoParse extends BaseParse {
    private SignCallback callback;

    ItemInfoParse(SignCallback callback) {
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
        StudyTimeResponse response = parseBody(content, error, StudyTimeResponse.class);
        if (callback != null) {
            callback.onSign(response, this.response);
        }
        callback = null;
    }
}
