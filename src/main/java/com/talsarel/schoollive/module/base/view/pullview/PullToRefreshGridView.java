/*
 * Pull-to-refresh wrapper whose content is a GridView subclass, supplied to the base class through
 * createRefreshableView. The inner grid is a non-static inner class bound to this wrapper. Its
 * setEmptyView redirects to the wrapper, and setEmptyViewInternal is the only route to GridView's
 * own empty-view handling.
 */
package com.talsarel.schoollive.module.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.base.view.pullview.internal.EmptyViewAccessor;

/**
 * 自定义网格视图下拉刷新控件
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView>{
	
	/**
	 * 构造方法
	 */
	public PullToRefreshGridView(Context context) {
		super(context);
	}
	
	/**
	 * 构造方法
	 */
	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected final GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new InternalGridView(context, attrs);
		// Given the R.id.gridview id so lookups by that id find the grid.
		gv.setId(R.id.gridview);
		return gv;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
	}

	/**
	 * 内部网格视图
	 */
	class InternalGridView extends GridView implements EmptyViewAccessor {
		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		/**
		 * View declares getContextMenuInfo as protected; this public override lets the wrapper's
		 * getContextMenuInfo call it.
		 */
		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

}
