/*
 * The type SchoolPresenter passes to each of its own ApiRequester calls: report, task-list,
 * attendance-list, schedule and subject callbacks, with no methods of its own.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.AttendanceListCallback;
import com.talsarel.schoollive.callback.ReportCallback;
import com.talsarel.schoollive.callback.ScheduleCallback;
import com.talsarel.schoollive.callback.SubjectCallback;
import com.talsarel.schoollive.callback.TaskListCallback;

public interface SchoolView extends ReportCallback, TaskListCallback,
		AttendanceListCallback, ScheduleCallback, SubjectCallback {

}
