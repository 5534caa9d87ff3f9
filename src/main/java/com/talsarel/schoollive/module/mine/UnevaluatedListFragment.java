/*
 * Lists evaluation items for the logged-in user and opens PingJiaResultActivity for the tapped
 * one. The host QuestionnaireActivity supplies the user in onAttach, and attachPresenter creates
 * an EvalPresenter2. onCreateView requests data with submitResult, passing "1" as the last
 * argument where EvaluatedListFragment passes "2". Results come back in onVideoList, which clears
 * or fills an EvaluationStatusAdapter created on first use. reloadData sends the same request
 * again.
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
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.EvalPresenter2;
import com.talsarel.schoollive.module.view.HomeView;
import com.talsarel.schoollive.module.mine.adapter.EvaluationStatusAdapter;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;

import java.util.ArrayList;

public class UnevaluatedListFragment extends BaseFragment implements HomeView {

    private PullToRefreshListView listView;
    private User user;
    private EvaluationStatusAdapter adapter;
    private EvalPresenter2 presenter;
    private RelativeLayout emptyView;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast requires the clicked view to carry its EvaluationItem as the tag; any other
            // tag throws ClassCastException.
            EvaluationItem item = (EvaluationItem) v.getTag();
            Intent intent = new Intent(getContext(), PingJiaResultActivity.class);
            intent.putExtra("eDetailId", item.eDetailId);
            // The message extra is the only one that differs from what EvaluatedListFragment sends
            // to the same activity.
            intent.putExtra("message", "评价");
            intent.putExtra("status_time", item.status_time);
            // Started through getActivity(), not through this fragment, and this fragment defines no
            // onActivityResult for request code 1.
            getActivity().startActivityForResult(intent, 1);

        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_evaluation_ranking, null);
        this.listView = (PullToRefreshListView) view
                .findViewById(R.id.listview);
        listView.setMode(Mode.DISABLED);
        // Depends on user from onAttach and on presenter from attachPresenter having run before
        // the view is created.
        presenter.submitResult(user.id, "", "2", "1");
        return view;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // Creates and registers a presenter only when the argument is null; a non-null argument is
        // neither stored nor passed on.
        if (null == presenter)
            super.attachPresenter(this.presenter = new EvalPresenter2());

    }

    public void reloadData(){
        presenter.submitResult(user.id, "", "2", "1");
    }

    @Override
    public void onVideoList(ArrayList<EvaluationItem> files, ErrorResponse error) {
        // A null or empty result clears the current adapter data; the empty view is
        // looked up once, and only while getView() is non-null.
        if (ListUtil.isNullOrEmpty(files)) {
            if (null != adapter)
                adapter.setItems(new ArrayList<EvaluationItem>());
            if(null == emptyView && null != getView())
                emptyView = (RelativeLayout) getView().findViewById(R.id.emptyView);
            listView.setEmptyView(emptyView);
            return;
        }

        // Created on the first non-empty response and kept; setAdapter still runs on every
        // non-empty response.
        if (null == adapter) {
            adapter = new EvaluationStatusAdapter(getContext(), itemClickListener);
        }
        listView.setAdapter(adapter);
        adapter.setItems(files);
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each onAttach overload reads the login user from a QuestionnaireActivity host, so
        // whichever one the platform calls sets user; other hosts leave it null.
        if (context instanceof QuestionnaireActivity) {
            user = ((QuestionnaireActivity) context).getLoginUser();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof QuestionnaireActivity) {
            user = ((QuestionnaireActivity) activity).getLoginUser();
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
