/*
 * Delivers a TimeRangeResponse from parseBody to a LoginCallback. A bean comes back only for
 * STATUS 0 or 3; otherwise the callback receives null and the cause in the shared response.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.LoginCallback;
import com.talsarel.schoollive.response.TimeRangeResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为TimeRangeResponse
 */
public class ModelParse extends BaseParse {
    private LoginCallback callback;

    public ModelParse(LoginCallback callback) {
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
        TimeRangeResponse entity = parseBody(content, error, TimeRangeResponse.class);
        if (callback != null) {
            callback.onLogin(entity, response);
        }
        callback = null;
    }
}
