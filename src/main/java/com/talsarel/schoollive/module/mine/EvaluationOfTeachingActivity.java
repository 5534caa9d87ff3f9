/*
 * Switches one container between a pending-evaluation list and an evaluated-detail list using two
 * clickable tab layouts. Both fragments are created once in initViews and reused by each replace
 * transaction, so their fields outlive the switches. currentTab holds "1" or "2" so that clicking
 * the tab already shown does nothing. onActivityResult with request code 1 reloads the pending
 * list on RESULT_OK or the detail list on RESULT_FIRST_USER. getLoginUser exposes the User read
 * from the intent in onCreate.
 */
package com.talsarel.schoollive.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BaseFragmentActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;

/**
 * 我的界面,教学评价Activity
 */
public class EvaluationOfTeachingActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout tabOneLayout, tabTwoLayout;
	private TextView tabOneText, tabTwoText;

	private EvaluationPendingListFragment firstFragment;
	private EvaluationDetailListFragment secondFragment;

	private User user;

	/**
	 * Starts at "1" because initViews shows the first fragment. onClick compares against it to
	 * skip clicks on the current tab.
	 */
	private String currentTab = "1";

	public static void start(Fragment from, User u) {
		Intent i = new Intent(from.getContext(), EvaluationOfTeachingActivity.class);
		i.putExtra("com.talsarel.schoollive.user", u);
		from.startActivity(i);
	}

	/**
	 * 初始化tab页面的视图和fragment
	 */
	private void initViews() {
		tabOneLayout = (LinearLayout) this.findViewById(R.id.ll_fragment_one_tab);
		tabTwoLayout = (LinearLayout) this.findViewById(R.id.ll_fragment_two_tab);
		tabOneText = (TextView) this.findViewById(R.id.tv_fragment_one_tab);
		tabTwoText = (TextView) this.findViewById(R.id.tv_fragment_two_tab);

		// The initial highlight matches the tab-one branch of onClick: the selected tab gets the
		// background and white text, the other gets no background and the normal color.
		tabOneLayout.setBackgroundResource(R.drawable.fm_top_tab_bg_);
		tabTwoLayout.setBackground(null);
		tabOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
		tabTwoText.setTextColor(ContextCompat.getColor(this, R.color.tab_nor_color));

		// Kept in fields and reused, so reloads in onActivityResult reach the same instances that
		// were shown.
		firstFragment = new EvaluationPendingListFragment();
		secondFragment = new EvaluationDetailListFragment();
		switchFragment(firstFragment);
	}

	private void bindClickListeners() {
		tabOneLayout.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);
	}

	private void initTitleBar() {
		TitleNavBarView tnb = (TitleNavBarView) this.findViewById(R.id.tnb_title);
		tnb.setMessage(this.getString(R.string.title_evaluationofteaching));
		tnb.setCancelButton("", -1, backClickListener);
		tnb.setCancelButtonVisibility(View.VISIBLE);
	}

	private void switchFragment(Fragment targetFragment) {
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		// Replace removes whatever fragment the container held and puts the target in its place.
		transaction.replace(R.id.fl_fragment_tab, targetFragment);
		transaction.commit();
	}

	public User getLoginUser() {
		return this.user;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 刷新待评价列表
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					firstFragment.reloadPending();
					break;

				default:
					break;
			}
		}
		// 刷新已评价列表
		else if (resultCode == Activity.RESULT_FIRST_USER) {
			switch (requestCode) {
				case 1:
					secondFragment.reload();
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_fragment_one_tab:
				// Switching, restyling and updating currentTab happen only when the tab changes,
				// so a repeated click commits no transaction.
				if (!"1".equals(currentTab)) {
					switchFragment(firstFragment);
					tabOneLayout.setBackgroundResource(R.drawable.fm_top_tab_bg_);
					tabTwoLayout.setBackground(null);
					tabOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
					tabTwoText.setTextColor(ContextCompat.getColor(this, R.color.tab_nor_color));
					currentTab = "1";
				}
				break;
			case R.id.ll_fragment_two_tab:
				if (!"2".equals(currentTab)) {
					switchFragment(secondFragment);
					tabTwoLayout.setBackgroundResource(R.drawable.fm_top_tab_bg_);
					tabOneLayout.setBackground(null);
					tabTwoText.setTextColor(ContextCompat.getColor(this, R.color.white));
					tabOneText.setTextColor(ContextCompat.getColor(this, R.color.tab_nor_color));
					currentTab = "2";
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user is read before the layout and fragments are set up, so getLoginUser already
		// returns it by the time initViews runs.
		user = this.getIntent().getParcelableExtra("com.talsarel.schoollive.user");
		this.setContentView(R.layout.act_my_evaluation);
		initViews();
		bindClickListeners();
		initTitleBar();
	}

}
