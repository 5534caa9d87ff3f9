/*
 * Parses a ListResponse of LessonRecord through parseGeneric and passes only its list to a
 * ClassroomListCallback. A list is returned only for STATUS 0.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.ClassroomListCallback;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.response.ListResponse;

import com.common.net.http.NetworkError;

import java.lang.reflect.Type;

/**
 * 解析结果为ListResponse<LessonRecord>
 */
class SubjectListParse extends BaseParse {
    private ClassroomListCallback callback;

    SubjectListParse(ClassroomListCallback callback) {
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

        // The TypeToken keeps the element type, so items deserialize as LessonRecord rather than
        // as plain maps.
        Type listType = new com.google.gson.reflect.TypeToken<ListResponse<LessonRecord>>(){}.getType();
        ListResponse<LessonRecord> response = parseGeneric(content, error, listType);

        if (callback != null) {
            // A null list means failure, explained by this.response.
            callback.onClassroomList(response == null ? null : response.result, this.response);
        }
        callback = null;
    }
}
