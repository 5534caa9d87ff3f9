/*
 * Shows a two-tab screen that switches between an unevaluated list and an evaluated list for the
 * user passed in the intent. Both fragments are created once in initViews, and showFragment swaps
 * them into the same container. currentTab records the visible tab so that tapping the active tab
 * does nothing. The fragments can reach the user through getLoginUser. onActivityResult reloads
 * one fragment or the other for request code 1, depending on the result code.
 */
package com.talsarel.schoollive.module.mine;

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

public class QuestionnaireActivity extends BaseFragmentActivity implements View.OnClickListener {
	private User user;
	/**
	 * Holds "1" or "2" and starts at "1", matching the first tab that initViews selects.
	 */
	private String currentTab = "1";
	private UnevaluatedListFragment firstFragment;
	private EvaluatedListFragment secondFragment;
	private LinearLayout tabOneLayout, tabTwoLayout;
	private TextView tabOneText, tabTwoText;

	/**
	 * Uses startActivity, so this screen returns no result to the fragment that opened it.
	 */
	public static void start(Fragment fragment, User user) {
		Intent intent = new Intent(fragment.getContext(), QuestionnaireActivity.class);
		intent.putExtra("com.talsarel.schoollive.user", user);
		fragment.startActivity(intent);
	}

	/**
	 * Returns the user read from the intent in onCreate, or null before onCreate has run.
	 */
	public User getLoginUser() {
		return user;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1, RESULT_OK reloads the unevaluated list and RESULT_FIRST_USER reloads the
		// evaluated list. The evaluation page returns exactly these two codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					firstFragment.reloadData();
					break;
			}
		} else if (resultCode == RESULT_FIRST_USER) {
			switch (requestCode) {
				case 1:
					secondFragment.reloadData();
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The user is read before the fragments are created and committed, so they can already get
		// it from getLoginUser.
		this.user = getIntent().getParcelableExtra("com.talsarel.schoollive.user");

		setContentView(R.layout.activity_questionnaire);
		initViews();
		setTabListeners();
		setupTitleBar();
	}

	private void initViews() {
		tabOneLayout = findViewById(R.id.questionnaire_tab_one_layout);
		tabTwoLayout = findViewById(R.id.questionnaire_tab_two_layout);
		tabOneText = findViewById(R.id.questionnaire_tab_one_text);
		tabTwoText = findViewById(R.id.questionnaire_tab_two_text);

		// The initial styling must match currentTab "1": the first tab is highlighted with white
		// text and the second is plain.
		tabOneLayout.setBackgroundResource(R.drawable.title_selected_bg);
		tabTwoLayout.setBackground(null);
		tabOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
		tabTwoText.setTextColor(ContextCompat.getColor(this, R.color.title_bar_bg));
		firstFragment = new UnevaluatedListFragment();
		secondFragment = new EvaluatedListFragment();
		showFragment(firstFragment);
	}

	private void onBackClicked(View view) {
		finish();
	}

	private void setTabListeners() {
		tabOneLayout.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);
	}

	private void setupTitleBar() {
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titlebar);
		titleBar.setMessage(getString(R.string.title_questionnaire));
		titleBar.setCancelButton("", -1, v -> onBackClicked(v));

		titleBar.setCancelButtonVisibility(View.VISIBLE);
	}

	/**
	 * replace removes whichever fragment is shown, and commit applies the change asynchronously.
	 * Because the instances live in fields, the same fragment objects are added back on every tab
	 * switch.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.rv_content, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.questionnaire_tab_one_layout:
				// Each branch acts only when its tab is not already current. It shows that tab's
				// fragment, restyles both tabs, and then records the new tab.
				if (!"1".equals(currentTab)) {
					showFragment(firstFragment);
					tabOneLayout.setBackgroundResource(R.drawable.title_selected_bg);
					tabTwoLayout.setBackground(null);
					tabOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
					tabTwoText.setTextColor(ContextCompat.getColor(this, R.color.title_bar_bg));
					currentTab = "1";
				}
				break;
			case R.id.questionnaire_tab_two_layout:
				if (!"2".equals(currentTab)) {
					showFragment(secondFragment);
					tabTwoLayout.setBackgroundResource(R.drawable.title_selected_bg);
					tabOneLayout.setBackground(null);
					tabTwoText.setTextColor(ContextCompat.getColor(this, R.color.white));
					tabOneText.setTextColor(ContextCompat.getColor(this, R.color.title_bar_bg));
					currentTab = "2";
				}
				break;
		}
	}
}
