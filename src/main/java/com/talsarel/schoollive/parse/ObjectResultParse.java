/*
 * Parses a ListResponse of College2 through parseGeneric and passes only its list to a
 * ScheduleListCallback. A list comes back only for STATUS 0.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.ScheduleListCallback;
import com.talsarel.schoollive.model.College2;
import com.talsarel.schoollive.response.ListResponse;

import com.common.net.http.NetworkError;

import java.lang.reflect.Type;

/**
 * 解析结果为ListResponse<College2>
 */
public class ObjectResultParse extends BaseParse {
    private ScheduleListCallback callback;

    ObjectResultParse(ScheduleListCallback callback) {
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
        // TypeToken captures the full generic type, so elements deserialize as College2 rather
        // than as plain maps.
        Type listType = new com.google.gson.reflect.TypeToken<ListResponse<College2>>(){}.getType();
        ListResponse<College2> response = parseGeneric(content, error, listType);

        if (callback != null) {
            // Null on any failure; the error state is this.response.
            callback.onScheduleList(response == null ? null : response.result, this.response);
        }
        callback = null;
    }
}
