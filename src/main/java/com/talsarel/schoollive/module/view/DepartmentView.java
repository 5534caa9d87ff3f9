/*
 * Task, topic and indexed item list callbacks; DepartmentPresenter sends every request to the view
 * cast to this type.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.IndexedItemListCallback;
import com.talsarel.schoollive.callback.TaskListCallback;
import com.talsarel.schoollive.callback.TopicListCallback;

public interface DepartmentView extends TaskListCallback, TopicListCallback,
		IndexedItemListCallback {

}
