/*
 * Supplies a caller-owned list of fragments to a view pager: the page count is the list's size,
 * and each page is the fragment at that index.
 */
package com.talsarel.schoollive.module.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MinePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept by reference rather than copied, so the pages follow whatever the caller's list holds.
	 */
	private ArrayList<Fragment> fragments;
	
	public MinePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
