/*
 * Issues timetable and course queries through ApiRequester to the SettingsView stored by
 * attachView. It also holds two in-memory caches for the caller: lesson lists keyed by a week's
 * start date and course lists keyed by day. Both maps are created on the first put, so the getters
 * return null before any put as well as for unknown keys. lastRefreshTime starts at 0 and changes
 * only in touchRefreshTime; no query method updates it.
 */
package com.talsarel.schoollive.module.presenter;

import androidx.collection.ArrayMap;

import com.talsarel.schoollive.model.CourseItem;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.SettingsView;
import com.talsarel.schoollive.parse.ApiRequester;

import java.util.ArrayList;

public class TimeTablePresenter extends BasePresenter {
    private SettingsView settingsView;
    private ArrayMap<String, ArrayList<LessonRecord>> weekCache;
    private ArrayMap<String, ArrayList<CourseItem>> dayCache;
    private long lastRefreshTime = 0;

    @Override
    public <T extends BaseView> void attachView(T v) {
        super.attachView(v);
        this.settingsView = (SettingsView) v;
    }

    public void loadTimeTable(String courseCode, String teacherCode, String xqCode,
                              int pageOffset, int pageSize) {
        // pageOffset and pageSize are passed through without any range check.
        ApiRequester.getInstance().queryTeacherCourses(courseCode, teacherCode, xqCode, pageOffset, pageSize, settingsView);
    }

    public void loadDetail(String courseId) {
        ApiRequester.getInstance().queryCourseById(courseId, settingsView);
    }

    public void loadEvals(String teacherCode, String xqCode, String userId) {
        ApiRequester.getInstance().queryTeacherCourseByTerm(teacherCode, xqCode, userId, settingsView);
    }

    public void refresh() {
        ApiRequester.getInstance().queryAllCourses(settingsView);
    }

    public ArrayList<LessonRecord> getWeekCache(String startDate) {
        return weekCache != null ? weekCache.get(startDate) : null;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public ArrayList<CourseItem> getDayCache(String day) {
        return dayCache != null ? dayCache.get(day) : null;
    }

    public void putWeekCache(String startDate, ArrayList<LessonRecord> lessons) {
        if (weekCache == null) weekCache = new ArrayMap<>();
        // Putting an existing startDate replaces its list; ArrayMap keeps the list reference
        // itself, so later changes to it show through getWeekCache.
        weekCache.put(startDate, lessons);
    }

    public void touchRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public void putDayCache(String day, ArrayList<CourseItem> data) {
        if (dayCache == null) dayCache = new ArrayMap<>();
        dayCache.put(day, data);
    }

}
