/*
 * Lists evaluations fetched through EvalPresenter2 and lets each row open playback or the
 * evaluation detail page. onAttach takes the logged-in user from an EvaluationOfTeachingActivity
 * host, and onCreateView requests the list with that user's id. onVideoList then fills an
 * EvaluationAdapter or shows the empty layout. Each row button carries its EvaluationItem as the
 * view tag, which both click listeners read back. Pulling is disabled, so the list is fetched
 * again only when reload is called.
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

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.EvaluationItem;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.mine.adapter.EvaluationAdapter;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.EvalPresenter2;
import com.talsarel.schoollive.module.view.HomeView;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;

import java.util.ArrayList;

public class EvaluationDetailListFragment extends BaseFragment implements HomeView {

    private PullToRefreshListView listView;
    private RelativeLayout emptyView;
    private EvaluationAdapter adapter;

    private EvalPresenter2 presenter;
    /**
     * Set only when the host is EvaluationOfTeachingActivity. onCreateView and reload read its id,
     * so any other host leaves it null.
     */
    private User loginUser;

    /**
     * 回放
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter must have set the row's EvaluationItem as this view's tag. The title
            // joins course and teacher with a dash, e.g. "Math" and "Wang" give "Math-Wang".
            // evaluateStatus is "1" here and "0" in the pending list.
            EvaluationItem playback = (EvaluationItem) view.getTag();
            PlayVideoActivity.VideoArgs args = new PlayVideoActivity.VideoArgs();
            args.user = loginUser;
            args.date = playback.teacher_id;
            args.time = playback.course_id;
            args.title = playback.course_name + "-" + playback.teacher_name;
            args.endTime = playback.class_id;
            args.courseName = playback.eDetailId;
            args.courseType = playback.status_time;
            args.evaluateStatus = "1";
            PlayVideoActivity.start(EvaluationDetailListFragment.this, args, 1);
        }
    };

    /**
     * 点击评价
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view){
            EvaluationItem playback = (EvaluationItem) view.getTag();
            // Started through the activity, so the result for request code 1 reaches the
            // activity's onActivityResult rather than this fragment's. The message extra is "详情"
            // here, while the pending list sends "评价".
            Intent evalDetailActivity = new Intent(getContext(), PingJiaResultActivity.class);
            evalDetailActivity.putExtra("eDetailId", playback.eDetailId);//评价ID
            evalDetailActivity.putExtra("status_time", playback.status_time);//status-----课程类型
            evalDetailActivity.putExtra("message", "详情");
            getActivity().startActivityForResult(evalDetailActivity, 1);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The list request below goes out before the view is returned,
        // so onAttach must already have set loginUser and attachPresenter must have set presenter.
        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.content_layout, null);

        listView = contentView.findViewById(R.id.listView);
        // Pulling is disabled, so reload is the only way to fetch again.
        listView.setMode(Mode.DISABLED);
        //获取评价列表
        presenter.submitResult(loginUser.id, "", "1", "2");
        return contentView;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // super.attachPresenter runs whatever the argument is, but only a null argument creates
        // the EvalPresenter2 that is handed on.
        if (presenter == null) {
            this.presenter = new EvalPresenter2();
        }

        super.attachPresenter(this.presenter);
    }

    /**
     * Sends the onCreateView request again with the same arguments; the reply arrives in
     * onVideoList.
     */
    public void reload() {
        presenter.submitResult(loginUser.id, "", "1", "2");
    }

    /**
     * 列表
     */
    @Override
    public void onVideoList(ArrayList<EvaluationItem> videoList, ErrorResponse error) {
        // On a null or empty reply the empty layout is looked up once and cached. The adapter is
        // not touched, so rows from an earlier load stay in it.
        if (ListUtil.isNullOrEmpty(videoList)) {
            if (this.emptyView == null && getView() != null) {
                this.emptyView = (RelativeLayout) getView().findViewById(2131296719);
            }

            this.listView.setEmptyView(this.emptyView);
        } else {
            // The adapter is built once with both click listeners, and then reused; setAdapter
            // runs on every non-empty reply.
            if (adapter == null) {
                adapter = new EvaluationAdapter(getContext(), playClickListener, detailClickListener);//处理点击事件
            }

            listView.setAdapter(this.adapter);
            adapter.setItems(videoList);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // loginUser is set only under EvaluationOfTeachingActivity. onAttach(Context) is the context-based callback
        // and stores the same user.
        if (activity instanceof EvaluationOfTeachingActivity) {
            loginUser = ((EvaluationOfTeachingActivity)activity).getLoginUser();
        }
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EvaluationOfTeachingActivity) {
            loginUser = ((EvaluationOfTeachingActivity)context).getLoginUser();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
