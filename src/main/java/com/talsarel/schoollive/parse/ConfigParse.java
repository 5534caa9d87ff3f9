/*
 * Delivers a NoteTimeResponse to a QuizCallback. onResult runs parseBody, which returns a bean
 * only for STATUS 0 or 3, then passes the bean or null along with the shared response and drops
 * the callback.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.QuizCallback;
import com.talsarel.schoollive.response.NoteTimeResponse;

import com.common.net.http.NetworkError;

/**
 * 解析请求结果为NoteTimeResponse
 */
public class ConfigParse extends BaseParse {
    private QuizCallback callback;

    public ConfigParse(QuizCallback callback) {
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
        NoteTimeResponse entity = parseBody(content, error, NoteTimeResponse.class);
        if (callback != null) {
            callback.onQuiz(entity, response);
        }
        // After the first result the callback is gone, so later onResult calls on this instance
        // deliver nothing.
        callback = null;
    }
}
