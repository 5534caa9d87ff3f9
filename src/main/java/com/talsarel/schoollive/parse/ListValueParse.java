/*
 * Parses a SingleResultResponse through parseBody and passes only its result field to a
 * LiveItemCallback. It is null when parsing fails or STATUS is not 0 or 3.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.LiveItemCallback;
import com.talsarel.schoollive.response.SingleResultResponse;

import com.common.net.http.NetworkError;

/**
 * 解析结果为SingleResultResponse
 */
class ListValueParse extends BaseParse {
    private LiveItemCallback callback;

    ListValueParse(LiveItemCallback callback) {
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
        SingleResultResponse response = parseBody(content, error, SingleResultResponse.class);
        if (callback != null) {
            // The local response shadows the field; the error state is this.response.
            callback.onLiveItem(response == null ? null : response.result, this.response);
        }
        callback = null;
    }
}
