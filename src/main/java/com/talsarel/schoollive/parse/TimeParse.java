/*
 * Parses a ListResponse of ScheduleItem through parseGeneric, converts each item's start and end
 * strings into timestamps, then passes the list to a HomeworkListCallback. A list is returned only
 * for STATUS 0; otherwise the callback gets null.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.HomeworkListCallback;
import com.talsarel.schoollive.model.ScheduleItem;
import com.talsarel.schoollive.response.ListResponse;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.ListUtil;

import com.common.net.http.NetworkError;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TimeParse extends BaseParse {
    private HomeworkListCallback callback;

    public TimeParse(HomeworkListCallback callback) {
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
        Type listType = new com.google.gson.reflect.TypeToken<ListResponse<ScheduleItem>>(){}.getType();
        ListResponse<ScheduleItem> entity = parseGeneric(content, error, listType);
        ArrayList<ScheduleItem> result = entity == null ? null : entity.result;

        // 补充解析结果中的日期型字段
        if (ListUtil.isNotEmpty(result)) {
            // Both strings are read with the pattern yyyy-MM-dd HH:mm:ss. The results are stored
            // on the same items the callback receives, so this loop must run before the call.
            for (ScheduleItem item : result) {
                item.start = DateUtil.parseTimestamp(item.start_time, "yyyy-MM-dd HH:mm:ss");
                item.end = DateUtil.parseTimestamp(item.end_time, "yyyy-MM-dd HH:mm:ss");
            }
        }

        if (callback != null) {
            callback.onHomeworkList(result, response);
        }
        callback = null;
    }
}
