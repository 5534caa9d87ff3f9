/*
 * Parses a PageResponse of CourseRecord items and fills each item's numeric score and listen date
 * from their string fields before the ExamCallback receives the page. A bean comes from parseBody
 * only for STATUS 0 or 3.
 */
package com.talsarel.schoollive.parse;

import android.util.Log;

import com.talsarel.schoollive.callback.ExamCallback;
import com.talsarel.schoollive.model.CourseRecord;
import com.talsarel.schoollive.response.PageResponse;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.ListUtil;

import com.common.net.http.NetworkError;

import java.util.ArrayList;

public class EvalScoreParse extends BaseParse {
    private ExamCallback callback;

    public EvalScoreParse(ExamCallback callback) {
        this.callback = callback;
    }

    /**
     * 补充评价分数和听课时间
     * @param pageResponse PageResponse
     */
    private void convertEvalFields(PageResponse pageResponse) {
        // Returns without work for a null page or an empty list.
        if (pageResponse == null || !ListUtil.isNotEmpty(pageResponse.result)) {
            return;
        }

        ArrayList<CourseRecord> list = pageResponse.result;
        int length = list.size();
        for (int i = 0; i < length; ++i) {
            CourseRecord item = list.get(i);
            // Each conversion has its own try, so a bad score still lets listenTime convert and
            // the loop continues. For example, "4.5" gives 4.5f, while "abc" or null logs the
            // error and leaves fEvalScore unchanged.
            try {
                item.fEvalScore = Float.parseFloat(item.evalScore);
            } catch (Exception e) {
                Log.e("EvalScoreParse", Log.getStackTraceString(e));
            }
            try {
                item.dateListenTime = DateUtil.parseDate(item.listenTime);
            } catch (Exception e) {
                Log.e("EvalScoreParse", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 请求结果的回调
     * @param content json string
     * @param error network error
     */
    @Override
    public void onResult(String content, NetworkError error) {
        super.onResult(content, error);
        PageResponse entity = parseBody(content, error, PageResponse.class);

        // Must run before the callback so it receives the converted fields.
        convertEvalFields(entity);

        if (callback != null) {
            callback.onExam(entity, response);
        }
        callback = null;
    }
}
