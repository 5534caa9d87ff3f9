/*
 * Delivers a CollegeResponse from parseBody to a ProfileCallback. A bean is returned only for
 * STATUS 0 or 3; otherwise the callback gets null and the cause in the shared response.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.ProfileCallback;
import com.talsarel.schoollive.response.CollegeResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为CollegeResponse
 */
class JsonBeanParse extends BaseParse {
    private ProfileCallback callback;

    JsonBeanParse(ProfileCallback callback) {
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
        CollegeResponse entity = parseBody(content, error, CollegeResponse.class);
        if (callback != null) {
            callback.onProfile(entity, response);
        }
        callback = null;
    }
}
