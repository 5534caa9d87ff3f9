/*
 * Pull-to-refresh wrapper whose content is an ExpandableListView subclass, supplied to the base
 * class through createRefreshableView. The inner list is a non-static inner class so it can reach
 * the wrapper. Empty-view requests made on the list go to the wrapper, while setEmptyViewInternal
 * reaches the list's own handling.
 */
package com.talsarel.schoollive.module.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import com.talsarel.schoollive.module.base.view.pullview.internal.EmptyViewAccessor;

public class PullToRefreshExpandableListView extends
		PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final ExpandableListView createRefreshableView(Context context,
			AttributeSet attrs) {
		// Given the standard android.R.id.list id so lookups by that id find it.
		ExpandableListView lv = new InternalExpandableListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalExpandableListView) getRefreshableView())
				.getContextMenuInfo();
	}

	class InternalExpandableListView extends ExpandableListView implements
			EmptyViewAccessor {

		public InternalExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * View declares getContextMenuInfo as protected; widening it to public lets the wrapper
		 * call it.
		 */
		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches ExpandableListView's own setEmptyView without going through the redirect
			// above.
			super.setEmptyView(emptyView);
		}

	}

}
