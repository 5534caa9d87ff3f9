package com.talsarel.schoollive.module.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;

import com.talsarel.schoollive.module.base.view.pullview.internal.EmptyViewAccessor;

/**
 * Pull-to-refresh wrapper around a list or grid: the adapter, item clicks and the empty view are
 * handed to the refreshable view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends
		PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * The empty view stays where it is in the layout; the refreshable view shows it instead of
	 * itself while its adapter is empty.
	 */
	public final void setEmptyView(View emptyView) {
		T refreshableView = getRefreshableView();
		if (refreshableView instanceof EmptyViewAccessor) {
			((EmptyViewAccessor) refreshableView).setEmptyViewInternal(emptyView);
		} else {
			refreshableView.setEmptyView(emptyView);
		}
	}
}
