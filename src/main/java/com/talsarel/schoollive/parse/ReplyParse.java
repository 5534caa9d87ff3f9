/*
 * Delivers an EvalResult from parseBody to a CourseCallback. A bean is returned only for STATUS 0
 * or 3. The callback is never cleared, so repeated results are all delivered.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.CourseCallback;
import com.talsarel.schoollive.model.EvalResult;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为EvalResult
 */
public class ReplyParse extends BaseParse {
    private CourseCallback callback;

    public ReplyParse(CourseCallback callback) {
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
        EvalResult entity = parseBody(content, error, EvalResult.class);
        if (callback != null) {
            callback.onCourse(entity, response);
        }
    }
}
