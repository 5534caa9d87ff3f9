package com.talsarel.schoollive.module.mine.adapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MinePagerAdapter extends androidx.fragment.app.l {

	private ArrayList<Fragment> fragments;
	
	/**
	 * Keeps the caller's list itself, so the count and the pages follow whatever that list holds
	 * at each call.
	 */
	public MinePagerAdapter(androidx.fragment.app.h fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int e() {
		return fragments.size();
	}

	@Override
	public Fragment u(int position) {
		return fragments.get(position);
	}

}
