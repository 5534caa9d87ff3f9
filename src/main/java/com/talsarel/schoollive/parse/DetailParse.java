/*
 * Delivers a CourseCategoryEval to a RoomCallback via parseBody, which returns a bean only for
 * STATUS 0 or 3. On null, the cause is in the shared response.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.RoomCallback;
import com.talsarel.schoollive.model.CourseCategoryEval;

import com.common.net.http.NetworkError;

/**
 * 解析结果为CourseCategoryEval
 */
public class DetailParse extends BaseParse {
    /**
     * Final and never cleared, so every onResult call on this instance reaches the callback.
     */
    private final RoomCallback callback;

    public DetailParse(RoomCallback callback) {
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
        CourseCategoryEval entity = parseBody(content, error, CourseCategoryEval.class);
        if (callback != null) {
            callback.onRoom(entity, response);
        }
    }
}
