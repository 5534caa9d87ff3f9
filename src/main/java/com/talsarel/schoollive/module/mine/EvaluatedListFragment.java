/*
 * Shows one list of evaluation items for the logged-in user and opens a detail screen when an item
 * is tapped. onAttach takes the user from a QuestionnaireActivity host, and attachPresenter
 * supplies an EvalPresenter2. onCreateView uses both to request data with submitResult. The
 * presenter answers through the HomeView callback onVideoList, which either installs the empty
 * view or feeds the items to an EvaluatedAdapter created on first use. reloadData repeats the same
 * request and relies on listView, user and presenter already being set.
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
import com.talsarel.schoollive.module.mine.adapter.EvaluatedAdapter;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;

import java.util.ArrayList;

public class EvaluatedListFragment extends BaseFragment implements HomeView {

    private PullToRefreshListView listView;
    private User user;
    private EvaluatedAdapter adapter;
    private EvalPresenter2 presenter;
    private RelativeLayout emptyView;
    /**
     * The adapter receives this listener, and the cast requires each clicked view to carry its
     * EvaluationItem as the tag; any other tag throws ClassCastException.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EvaluationItem item = (EvaluationItem) v.getTag();
            Intent intent = new Intent(getContext(), PingJiaResultActivity.class);
            intent.putExtra("eDetailId", item.eDetailId);
            intent.putExtra("status_time", item.status_time);
            intent.putExtra("message", "详情");
            // Launched through the host activity with request code 1, so the result goes to that
            // activity rather than to this fragment.
            getActivity().startActivityForResult(intent, 1);
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_evaluation_ranking, null);
        this.listView = (PullToRefreshListView) view
                .findViewById(R.id.listview);
        listView.setMode(Mode.DISABLED);
        // Needs user from onAttach and presenter from attachPresenter; the list shows nothing
        // until onVideoList runs with the response.
        presenter.submitResult(user.id, "", "2", "2");
        return view;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // A new EvalPresenter2 is created only when the argument is null; in both cases
        // this.presenter, not the argument, is handed to the base class.
        if (null == presenter)
            this.presenter = new EvalPresenter2();
        super.attachPresenter(this.presenter);
    }

    public void reloadData(){
        this.presenter.submitResult(user.id, "", "2", "2");
    }

    @Override
    public void onVideoList(ArrayList<EvaluationItem> files,
                               ErrorResponse error) {
        // Returns before the adapter is touched, so items from an earlier non-empty response stay
        // in it.
        if (ListUtil.isNullOrEmpty(files)) {
            // The empty view is looked up once and cached; while getView() is null, setEmptyView
            // receives null.
            if (null == this.emptyView && null != getView()){
                this.emptyView = (RelativeLayout) getView().findViewById(
                        R.id.emptyView);
            }
            this.listView.setEmptyView(emptyView);
            return;
        }

        if (null == adapter) {
            adapter = new EvaluatedAdapter(getContext(), itemClickListener);

        }
        // setAdapter runs on every non-empty response, even when the adapter already exists.
        listView.setAdapter(adapter);
        adapter.setItems(files);
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads read the same login user, so user is set whichever one the
        // platform calls; with any other host it stays null.
        if (context instanceof QuestionnaireActivity) {
            user = ((QuestionnaireActivity) context).getLoginUser();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof QuestionnaireActivity){
            user = ((QuestionnaireActivity) activity).getLoginUser();
        }
    }


}
