/*
 * Parses a ListResponse of CourseEvaluation through parseGeneric and passes only its list to an
 * ItemListCallback. A bean is returned only for STATUS 0.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.ItemListCallback;
import com.talsarel.schoollive.model.CourseEvaluation;
import com.talsarel.schoollive.response.ListResponse;

import com.common.net.http.NetworkError;

import java.lang.reflect.Type;

/**
 * 解析结果为ListResponse<CourseEvaluation>
 */
class ItemResultParse extends BaseParse {
    private ItemListCallback callback;

    ItemResultParse(ItemListCallback callback) {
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
        // The anonymous TypeToken subclass keeps the generic argument, so elements deserialize as
        // CourseEvaluation rather than as plain maps.
        Type listType = new com.google.gson.reflect.TypeToken<ListResponse<CourseEvaluation>>(){}.getType();
        ListResponse<CourseEvaluation> response = parseGeneric(content, error, listType);

        if (callback != null) {
            // A null list means a failure; this.response says which kind.
            callback.onItemList(response == null ? null : response.result, this.response);
        }
        callback = null;
    }
}
