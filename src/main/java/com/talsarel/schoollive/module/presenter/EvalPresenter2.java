/*
 * Sends evaluation-management queries through ApiRequester, with the HomeView captured in
 * attachView as receiver, so attachView must come before submitResult.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.HomeView;
import com.talsarel.schoollive.parse.ApiRequester;

public class EvalPresenter2 extends BasePresenter {
    private HomeView homeView;

    @Override
    public<T extends BaseView> void attachView(T v) {
        super.attachView(v);
        this.homeView = (HomeView) v;
    }

    /**
     * All four arguments are forwarded unchanged.
     */
    public void submitResult(String userId, String xqCode, String evalType, String evalStatus) {
        ApiRequester.getInstance().queryEvalManage(userId, xqCode, evalType, evalStatus, homeView);
    }

}
