/*
 * Parses a ListResponse of EvaluationItem through parseGeneric and passes only its list to a
 * VideoListCallback. A list is returned only for STATUS 0.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.VideoListCallback;
import com.talsarel.schoollive.model.EvaluationItem;
import com.talsarel.schoollive.response.ListResponse;

import com.common.net.http.NetworkError;

import java.lang.reflect.Type;

/**
 * 解析结果为ListResponse<EvaluationItem>
 */
public class ValueResultParse extends BaseParse {
    private VideoListCallback callback;

    ValueResultParse(VideoListCallback callback) {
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
        // The TypeToken keeps the generic argument, so elements deserialize as EvaluationItem
        // rather than as plain maps.
        Type listType = new com.google.gson.reflect.TypeToken<ListResponse<EvaluationItem>>(){}.getType();
        ListResponse<EvaluationItem> response = parseGeneric(content, error, listType);

        if (callback != null) {
            // Null on any failure; this.response holds the cause.
            callback.onVideoList(response == null ? null : response.result, this.response);
        }
        callback = null;
    }
}
