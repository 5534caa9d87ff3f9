/*
 * Lists evaluations from EvalPresenter2 in the same way as the detail list, but with a
 * StatusEvaluationAdapter and "1" as the last request argument. onAttach gets loginUser from an
 * EvaluationOfTeachingActivity host, and onCreateView sends the first request. onVideoList then
 * fills the adapter, or clears it and shows the empty layout. The play button opens
 * PlayVideoActivity with evaluateStatus "0", and the evaluate button opens PingJiaResultActivity.
 * The list is fetched again by reloadPending, or when this fragment gets RESULT_OK for request
 * code 1.
 */
package com.talsarel.schoollive.module.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsarel.schoollive.model.EvaluationItem;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.mine.adapter.StatusEvaluationAdapter;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.EvalPresenter2;
import com.talsarel.schoollive.module.view.HomeView;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;

import java.util.ArrayList;

/**
 * 评价之列表
 */
public class EvaluationPendingListFragment extends BaseFragment implements HomeView {

    private PullToRefreshListView listView;
    private RelativeLayout emptyView;
    private StatusEvaluationAdapter adapter;

    private EvalPresenter2 presenter;
    private User loginUser;

    /**
     * 获取回放的链接
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fills VideoArgs with the same mapping as the detail list's play button, except that
            // evaluateStatus is "0". PlayVideoActivity is started with request code 1.
            EvaluationItem playback = (EvaluationItem) view.getTag();
            PlayVideoActivity.VideoArgs args = new PlayVideoActivity.VideoArgs();
            args.user = loginUser;
            args.date = playback.teacher_id;
            args.time = playback.course_id;
            args.title = playback.course_name + "-" + playback.teacher_name;
            args.endTime = playback.class_id;
            args.courseName = playback.eDetailId;
            args.courseType = playback.status_time;
            args.evaluateStatus = "0";
            PlayVideoActivity.start(EvaluationPendingListFragment.this, args, 1);
        }
    };

    /**
     * Forwards to onEvaluateClicked, which reads the row's item from the clicked view's tag.
     */
    private View.OnClickListener evaluateClickListener = view -> onEvaluateClicked(view);

    /**
     * 按钮的点击事件
     */
    private void onEvaluateClicked(View view) {
        // The adapter must have set the row's EvaluationItem as this view's tag. The message extra
        // is "评价" here, where the detail list sends "详情".
        EvaluationItem playback = (EvaluationItem) view.getTag();

        //跳转页面
        Intent intent = new Intent(getContext(), PingJiaResultActivity.class);
        intent.putExtra("eDetailId", playback.eDetailId);//评价ID
        intent.putExtra("message", "评价");
        intent.putExtra("status_time", playback.status_time);//status-----课程类型
        // Started on the activity, so onActivityResult here sees the result only if the activity passes it on.
        getActivity().startActivityForResult(intent, 1);

    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(2131492962, null);
        listView = contentView.findViewById(com.talsarel.schoollive.R.id.listView);
        // Pulling is disabled, so fresh data comes only from reloadPending or onActivityResult.
        listView.setMode(Mode.DISABLED);
        // Needs loginUser from onAttach and an attached presenter before the view is created.
        presenter.submitResult(loginUser.id, "", "1", "1");
        return contentView;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // Creates and registers EvalPresenter2 only for a null argument; a non-null argument
        // leaves presenter as it was.
        if (presenter == null) {
            this.presenter = new EvalPresenter2();
            super.attachPresenter(this.presenter);
        }

    }

    /**
     * Sends the same request as onCreateView; the reply arrives in onVideoList.
     */
    public void reloadPending() {
        presenter.submitResult(loginUser.id, "", "1", "1");
    }

    /**
     * 数据展示
     */
    @Override
    public void onVideoList(ArrayList<EvaluationItem> videoList, ErrorResponse error) {
        if (ListUtil.isNullOrEmpty(videoList)) {
            // An empty or null reply also resets an existing adapter, so rows from an earlier load
            // are cleared before the empty layout is set.
            if (this.adapter != null) {
                this.adapter.setItems(videoList);
            }

            if (this.emptyView == null && getView() != null) {
                this.emptyView = (RelativeLayout) getView().findViewById(com.talsarel.schoollive.R.id.emptyView);
            }

            this.listView.setEmptyView(this.emptyView);
        } else {
            // The adapter is created once with the play and evaluate listeners and is reused on
            // later replies.
            if (this.adapter == null) {
                //展示数据
                this.adapter = new StatusEvaluationAdapter(getContext(), this.playClickListener, this.evaluateClickListener);
            }

            this.listView.setAdapter(this.adapter);
            this.adapter.setItems(videoList);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 sends the list request again; any other result leaves
        // the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                this.presenter.submitResult(this.loginUser.id, "", "1", "1");
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EvaluationOfTeachingActivity) {
            this.loginUser = ((EvaluationOfTeachingActivity) activity).getLoginUser();
        }

    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        // loginUser is set only under EvaluationOfTeachingActivity, the same as in onAttach(Activity).
        if (context instanceof EvaluationOfTeachingActivity) {
            this.loginUser = ((EvaluationOfTeachingActivity) context).getLoginUser();
        }

    }

}
