/*
 * Reads the string value of is_evaluate from the body and hands it to a CommentStatusCallback.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.CommentStatusCallback;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为是否提交评价情况
 */
class EvaluateParse extends BaseParse {
    private CommentStatusCallback callback;

    EvaluateParse(CommentStatusCallback callback) {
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
        // Null unless STATUS is 0 and the body parses; the reason for a null is in the shared
        // response.
        String value = parseStringField(content, error, "is_evaluate");
        if (callback != null) {
            callback.onCommentStatus(value, response);
        }
        callback = null;
    }
}
