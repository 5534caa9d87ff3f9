/*
 * Delivers a CollegeListResponse from parseBody to a LogoutCallback. A bean comes back only for
 * STATUS 0 or 3; otherwise the callback gets null and the cause in the shared response.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.LogoutCallback;
import com.talsarel.schoollive.response.CollegeListResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为CollegeListResponse
 */
class RecordParse extends BaseParse {
    private LogoutCallback callback;

    RecordParse(LogoutCallback callback) {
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
        CollegeListResponse entity = parseBody(content, error, CollegeListResponse.class);
        if (callback != null) {
            callback.onLogout(entity, response);
        }
        callback = null;
    }
}
