/*
 * Reduces a body to its STATUS and hands that to a ResultCode callback, using parseBody on
 * BaseResponse.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.ResultCode;
import com.talsarel.schoollive.response.BaseResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为通用BaseResponse
 */
class StatusParse extends BaseParse {
    private ResultCode callback;

    StatusParse(ResultCode callback) {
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
        BaseResponse entity = parseBody(content, error, BaseResponse.class);

        if (callback != null) {
            // parseBody returns a bean only for STATUS 0 or 3, so the code passed is 0, 3 or
            // ResultCode.FAILURE.
            callback.onResultCode(entity == null ? ResultCode.FAILURE : entity.STATUS, response);
        }
        callback = null;
    }
}
