package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.ClassCallback;
import com.talsarel.schoollive.response.UserInfoResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为UserInfoResponse
 */
class CodeParse extends BaseParse {
    private ClassCallback callback;

    CodeParse(ClassCallback callback) {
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
        // Null unless STATUS is 0 or 3 and UserInfoResponse parses. The cause of a null is in
        // response.
        UserInfoResponse entity = parseBody(content, error, UserInfoResponse.class);
        if (callback != null) {
            callback.onClass(entity, response);
        }
        callback = null;
    }
}
