package com.talsarel.schoollive.module.mine;

import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.parse.ApiRequester;
import com.drasalin.android.util.Logger;

public class MinePresenter extends BasePresenter {

    private MinePageView view9;

    @Override
    public <T extends BaseView> void attachView(T view) {
        super.attachView(view);
        // The cast fails unless the attached view is a MinePageView.
        view9 = (MinePageView) view;
    }


    /**
     * Both requests use view9 as their callback, so attachView must come first.
     */
    public void loadPage(String userId, int page, int pageSize) {
        Logger.debug("page = " + page + "  rows = " + pageSize);
        ApiRequester.getInstance().queryListenTimeTables("1", userId, page, pageSize, view9);
    }

    public void requestDetail(String curriculumId) {
        ApiRequester.getInstance().queryCourseById(curriculumId, view9);
    }
}
