/*
 * Requests paged record lists and course details through ApiRequester for the ProfileView kept by
 * attachView, and tracks when the caller last refreshed. lastRefreshTime is 0 until
 * touchRefreshTime stores the current epoch milliseconds; neither query updates it.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.ProfileView;
import com.talsarel.schoollive.parse.ApiRequester;

public class TourTimePresenter extends BasePresenter {
    private ProfileView profileView;
    private long lastRefreshTime = 0;

    @Override
    public <T extends BaseView> void attachView(T v) {
        super.attachView(v);
        this.profileView = (ProfileView) v;
    }

    public void loadTime(String userId, int pageOffset, int pageSize) {
        ApiRequester.getInstance().queryRecordPage(userId, pageOffset, pageSize, profileView);
    }

    public void loadDetail(String timTabelId) {
        // Uses the same queryCourseById call as TimeTablePresenter.loadDetail.
        ApiRequester.getInstance().queryCourseById(timTabelId, profileView);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void touchRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

}
