/*
 * Parses a ListResponse of TeacherInfo through parseGeneric and passes both the page's list and
 * its total count to an IndexedListCallback. A result is returned only for STATUS 0.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.IndexedListCallback;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.response.ListResponse;

import com.common.net.http.NetworkError;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 解析结果为ListResponse<TeacherInfo>
 */
class PagedResultParse extends BaseParse {
    private IndexedListCallback callback;

    PagedResultParse(IndexedListCallback callback) {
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
        Type listType = new com.google.gson.reflect.TypeToken<ListResponse<TeacherInfo>>(){}.getType();
        // Held as a raw ListResponse, so the list reaches the callback unchecked, though its
        // elements deserialized as TeacherInfo through listType.
        ListResponse response = parseGeneric(content, error, listType);
        if (callback != null) {
            ArrayList list;
            int total;
            if (response != null) {
                list = response.result;
                total = response.total;
            } else {
                // On failure the callback gets a null list and total 0; the cause is in
                // this.response.
                list = null;
                total = 0;
            }
            callback.onIndexedList(list, total, this.response);
        }
        callback = null;
    }
}
