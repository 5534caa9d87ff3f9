package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.ClassCallback;
import com.talsarel.schoollive.net.response.ClassResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为ClassResponse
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
        // Null unless STATUS is 0 or 3 and ClassResponse parses. The cause of a null is in
        // response.
        ClassResponse entity = parseBody(content, error, ClassResponse.class);
        if (callback != null) {
            callback.onClass(entity, response);
        }
        callback = null;
    }
}
