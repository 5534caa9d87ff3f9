/*
 * Opens the listened-courses screen with the test user under the extra key ending in 10, and waits
 * for seven rows from the server. It sorts by score and checks the order. It then rewrites one
 * row's begin and end times around the current clock to test the tap rule in three cases: inside
 * the lesson the live stream player starts, after it the recording player starts with the lesson
 * record, and before it only a toast appears. The rows are edited in place inside the adapter, so
 * each tap sees the new times without a reload.
 */
package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.CourseRecord;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.mine.adapter.ListenRecordAdapter;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;
import com.talsarel.schoollive.module.player.PlayStreamMediaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The listened courses from the server, sorted, and a tap choosing live, recording or "not started". */
@RunWith(RobolectricTestRunner.class)
public class CourseListenedActivityTest {
    /**
     * Writes the rows' teachBeginTime and teachEndTime in this pattern, using the device's default
     * locale.
     */
    private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Test
    public void sortedListAndTimeRule() throws Exception {
        CourseListenedActivity activity = MediaTestHelper.open(CourseListenedActivity.class, "com.talsarel.schoollive.10");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // The adapter is set only after the server answers, so both the null check and the count
        // are needed.
        StartHelper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);

        // score, high to low
        activity.findViewById(R.id.ck_order_score).performClick();
        ListenRecordAdapter adapter = (ListenRecordAdapter) list.getAdapter();
        // After the score sort the top score is 92. The zero delta means the float must match
        // exactly.
        assertEquals(92f, adapter.getItem(0).fEvalScore, 0);
        // Each neighbouring pair must be non-increasing, so rows with equal scores may sit in
        // either order.
        for (int i = 1; i < adapter.getCount(); i++) {
            assertEquals(true, adapter.getItem(i - 1).fEvalScore >= adapter.getItem(i).fEvalScore);
        }

        long now = System.currentTimeMillis();
        // inside the lesson's time: the live player of its room (r101 has a lesson on now)
        CourseRecord live = find(adapter, "r101");
        // One hour before now and one hour after now puts the current time inside the lesson.
        live.teachBeginTime = STAMP.format(new Date(now - 3600000));
        live.teachEndTime = STAMP.format(new Date(now + 3600000));
        // Taps the row at its index in the adapter's items, passing null as the view.
        list.performItemClick(null, adapter.getItems().indexOf(live), 0);
        StartHelper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayStreamMediaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(true, started.getStringExtra("com.talsarel.schoollive.args").contains("/media/live/r101/teacher"));

        // after it: the recording
        CourseRecord past = adapter.getItem(0);
        // The top row gets a lesson that ran from two hours ago to one hour ago, so it has already
        // ended.
        past.teachBeginTime = STAMP.format(new Date(now - 7200000));
        past.teachEndTime = STAMP.format(new Date(now - 3600000));
        list.performItemClick(null, 0, 0);
        StartHelper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayBackIJKActivity.class.getName(), started.getComponent().getClassName());
        LessonRecord lesson = (LessonRecord) started.getSerializableExtra("com.talsarel.schoollive.live_info");
        // The recording player's lesson carries the row's timetableId as its id, and its
        // comment_flag is "1".
        assertEquals(past.timeTableId, lesson.id);
        assertEquals("1", lesson.comment_flag);

        // before it: only told
        past.teachBeginTime = STAMP.format(new Date(now + 3600000));
        // Both times now lie ahead of now, so the tap starts nothing. The toast is read at once,
        // so it is shown during the click itself.
        past.teachEndTime = STAMP.format(new Date(now + 7200000));
        list.performItemClick(null, 0, 0);
        assertEquals("课程未开始", StartHelper.latestToast());
    }

    /**
     * Returns the first row whose dormId equals the given value, the room id here. It fails the
     * test when no row matches.
     */
    private static CourseRecord find(ListenRecordAdapter adapter, String dormId) {
        for (CourseRecord record : adapter.getItems()) {
            if (dormId.equals(record.dormId)) {
                return record;
            }
        }
        throw new AssertionError("no row in " + dormId);
    }
}
