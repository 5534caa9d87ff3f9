/*
 * Hosts two pages in a ViewPager, PlaybackListFragment at position 0 and
 * ClassRoomEvaluationFragment at position 1, with a two-button RadioGroup kept in step. Swiping
 * checks the matching radio button, and checking a button moves the pager. Each listener therefore
 * triggers the other, but the second call finds the page or button already current. The User
 * passed through start is kept on the activity, and the nested ClassRoomFragment copies it when
 * attached to this activity.
 */
package com.talsarel.schoollive.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.BaseFragmentActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.mine.adapter.MinePagerAdapter;
import com.talsarel.schoollive.setting.SettingActivity;

import java.util.ArrayList;

/**
 * 我的界面，班级评价
 */
public class EvaluationOfClassRoomActivity extends BaseFragmentActivity {
	private User user;
	/**
	 * Never changed here, so the pager always opens on page 0.
	 */
	private int currentPage = 0;
	private ViewPager viewPager;
	
	private ArrayList<Fragment> fragments;
	private RadioGroup tabGroup;
	
	/**
	 * The user goes under "com.talsarel.schoollive.user", the key onCreate reads.
	 */
	public static void start(Fragment f,User user){
		Intent i = new Intent(f.getContext(), EvaluationOfClassRoomActivity.class);
		// onCreate reads the user back under this same key.
		i.putExtra("com.talsarel.schoollive.user", user);
		// Launches through the fragment, so the fragment's host starts the activity.
		f.startActivity(i);
	}
	
	private void onSettingsClick(View v) {
		SettingActivity.start(context);
	}
	
	private void initTitleBar(){
		TitleNavBarView tnb = (TitleNavBarView) this.findViewById(R.id.tnb_title);
		tnb.setMessage(R.string.lable_classroom_evaluation);
		tnb.setCancelButtonVisibility(View.INVISIBLE);
		tnb.setOkButton(null, R.drawable.btn_settings, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSettingsClick(v);
			}
		});
		tnb.setCancelButton("", -1, backClickListener);
		tnb.setCancelButtonVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.user = this.getIntent().getParcelableExtra("com.talsarel.schoollive.user");
		setContentView(R.layout.ac_classroom_evaluation);
		viewPager = (ViewPager) this.findViewById(R.id.vpg_fragments);
		viewPager.addOnPageChangeListener(pageChangeListener);
		initTitleBar();
		tabGroup = (RadioGroup) this.findViewById(R.id.rgp_tab);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
		// The list is cleared and refilled each time. Its order fixes which fragment sits at
		// positions 0 and 1, matching the tab handling below.
		if (fragments == null)
			fragments = new ArrayList<Fragment>();
		fragments.clear();
		fragments.add(new PlaybackListFragment());
		fragments.add(new ClassRoomEvaluationFragment());
		MinePagerAdapter pagerAdapter = new MinePagerAdapter(this.getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setCurrentItem(currentPage, true);
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Radio children 0 and 1 stand for pages 0 and 1. Any other position changes no
			// button.
			if(position == 0){
				((RadioButton)tabGroup.getChildAt(0)).setChecked(true);
				((RadioButton)tabGroup.getChildAt(1)).setChecked(false);
			}
			else if(position == 1){
				((RadioButton)tabGroup.getChildAt(0)).setChecked(false);
				((RadioButton)tabGroup.getChildAt(1)).setChecked(true);
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
	};
	
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The checked id decides the page, rb_playback_list for 0 and rb_classroom_evaluation
			// for 1. Other ids leave the pager where it is.
			if(group.getCheckedRadioButtonId() == R.id.rb_playback_list){
				viewPager.setCurrentItem(0, true);
			}
			else if(group.getCheckedRadioButtonId() == R.id.rb_classroom_evaluation){
				viewPager.setCurrentItem(1, true);
			}
		}
	}; 
	
	public static class ClassRoomFragment extends BaseFragment{
		@Override
		protected void attachToContext(Context context) {
			super.attachToContext(context);
			// The user is copied only when the host is this activity. Under any other host the
			// fragment's user is left as it was.
			if (context instanceof EvaluationOfClassRoomActivity) {
				EvaluationOfClassRoomActivity activity = (EvaluationOfClassRoomActivity) context;
				this.user = activity.user;
			}
		}
	}
}
