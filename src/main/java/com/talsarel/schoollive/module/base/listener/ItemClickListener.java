package com.talsarel.schoollive.module.base.listener;

import android.view.View;
import android.widget.AdapterView;

import com.drasalin.android.util.DoubleClickUtil;

/**
 * OnItemClickListener 的实现类
 * 
 */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {

	public ItemClickListener() {
		DoubleClickUtil.reset();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps that DoubleClickUtil flags as a fast repeat are dropped silently; only the others
		// reach onItemClick(parent, view, position).
		if (DoubleClickUtil.isFastDoubleClick()) {
		} else {

			onItemClick(parent, view, position);
		}
	}

	/**
	 * 点击 Item 事件处理抽象方法
	 */
	public abstract void onItemClick(AdapterView<?> parent, View view,
			int position);

}
