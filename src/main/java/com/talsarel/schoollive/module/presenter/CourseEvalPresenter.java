/*
 * Passes playback-list and group-info queries to the shared ApiRequester, handing it the
 * PlaybackView stored by attachView so results reach that view. attachView must run before either
 * submit method, or a null view is passed on.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.PlaybackView;
import com.talsarel.schoollive.parse.ApiRequester;

/**
 * Forwards playback list and group queries to ApiRequester, with the results delivered to the
 * attached PlaybackView.
 */
public class CourseEvalPresenter extends BasePresenter {
    private PlaybackView playbackView;

    @Override
    public <T extends BaseView> void attachView(T v) {
        super.attachView(v);
        // The cast throws ClassCastException when the attached view is not a PlaybackView.
        this.playbackView = (PlaybackView) v;
    }

    public void submitCourse(String userId, String courseId) {
        ApiRequester.getInstance().queryPlayBackList(userId, courseId, playbackView);
    }

    public void submitCourseEval(String userId, String courseId, String fzId) {
        ApiRequester.getInstance().queryGroupInfo(userId, courseId, fzId, playbackView);
    }

}
