package com.talsarel.schoollive.module.base.view.pullview.internal;

import android.view.View;

/**
 * Implemented by the inner views of the pull-to-refresh wrappers: setEmptyView goes to the
 * wrapper, which hands the view back through setEmptyViewInternal.
 */
public interface EmptyViewAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
