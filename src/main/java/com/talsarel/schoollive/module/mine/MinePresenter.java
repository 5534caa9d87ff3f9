/*
 * Sends two ApiRequester queries, a paged listen-timetable list and one course by id, and delivers
 * both replies to the attached MinePageView. attachView casts the view, so a view that is not a
 * MinePageView throws ClassCastException.
 */
package com.talsarel.schoollive.module.mine;

import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.parse.ApiRequester;
import com.drasalin.android.util.Logger;

public class MinePresenter extends BasePresenter {

    private MinePageView pageView;

    @Override
    public <T extends BaseView> void attachView(T view) {
        super.attachView(view);
        pageView = (MinePageView) view;
    }


    /**
     * Both requests use pageView as their callback, so attachView must come first.
     */
    public void loadPage(String userId, int page, int pageSize) {
        Logger.debug("page = " + page + "  rows = " + pageSize);
        // The first argument is fixed at "1", while page and pageSize pass through unchanged.
        ApiRequester.getInstance().queryListenTimeTables("1", userId, page, pageSize, pageView);
    }

    public void requestDetail(String curriculumId) {
        ApiRequester.getInstance().queryCourseById(curriculumId, pageView);
    }
}
