/*
 * Parses a ListResponse of College through parseGeneric and passes its list to a TaskListCallback,
 * with a College.THE_ENTIRE_COLLEGE entry placed first. A bean comes back only for STATUS 0;
 * otherwise the callback gets null.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.TaskListCallback;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.response.ListResponse;

import com.common.net.http.NetworkError;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 解析结果为ListResponse<College>，并在列表首位插入THE_ENTIRE_COLLEGE
 */
class EntireCollegeParse extends BaseParse {
    private TaskListCallback callback;

    EntireCollegeParse(TaskListCallback callback) {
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

        Type listType = new com.google.gson.reflect.TypeToken<ListResponse<College>>(){}.getType();
        // The local response shadows the inherited field, which is why the error state is passed
        // as this.response.
        ListResponse<College> response = parseGeneric(content, error, listType);

        if (response != null && response.result != null) {
            // For example, [A, B] becomes [THE_ENTIRE_COLLEGE, A, B], and an empty list becomes a
            // single entry. A null list stays null and gets no entry.
            response.result.add(0, College.THE_ENTIRE_COLLEGE);
        }

        if (callback != null) {
            ArrayList<College> array = response == null ? null : response.result;
            callback.onTaskList(array, this.response);
        }
        callback = null;
    }
}
