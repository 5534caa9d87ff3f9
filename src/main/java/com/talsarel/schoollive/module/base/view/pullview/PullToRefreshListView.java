/*
 * ListView version of the pull-to-refresh wrapper, with the inner list built by
 * createRefreshableView.
 */
package com.talsarel.schoollive.module.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.talsarel.schoollive.module.base.view.pullview.internal.EmptyViewAccessor;

/**
 * Pull-to-refresh wrapper whose refreshable view is a ListView.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * A call to setEmptyView on the inner list goes up to the wrapper. The wrapper sees an
	 * EmptyViewAccessor and calls setEmptyViewInternal, which reaches ListView's own setEmptyView
	 * through super. This avoids calling the override again in a loop.
	 */
	class InternalListView extends ListView implements EmptyViewAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
