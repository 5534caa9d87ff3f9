/*
 * Drives the live tab of a MainActivity opened against the test server rule, reading the classroom
 * list's rows as classroom ids. The first test walks the title-bar dialog from the whole school to
 * a college and then a department, re-sorts with the grade tab, and checks that the department's
 * rooms and order survive a trip back through the whole school to the college. The second narrows
 * to a department, switches to the class filter and pulls the list down with built touch events,
 * expecting an empty list. Most steps wait with idleUntil, because rows appear only after posted
 * work has run.
 */
package com.talsarel.schoollive.module.live;

import static com.talsarel.schoollive.MediaTestHelper.rows;
import static com.talsarel.schoollive.StartHelper.clickText;
import static com.talsarel.schoollive.StartHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** The live tab's college and department choice, and its classrooms sorted by sign-in rate. */
@RunWith(RobolectricTestRunner.class)
public class CollegeLiveFragmentTest {
    /**
     * Runs the school server for each test; every list the tests assert on is filled from its
     * answers.
     */
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    /**
     * Maps the list's rows, read as CourseSignInfo, to their classroom ids, so that both
     * membership and order can be compared with List.equals.
     */
    private static List<String> rooms(ListView list) {
        return rows(list, CourseSignInfo.class).stream().map(r -> r.classRoomId).collect(Collectors.toList());
    }

    @Test
    public void collegeAndDepartmentShowSortedClassrooms() throws Exception {
        MainActivity main = MediaTestHelper.openTab(R.id.rbtn_live);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_classroom_list)).getRefreshableView();
        // the whole school first: every classroom in a lesson, highest sign-in rate first
        idleUntil(() -> rooms(list).size() == 4);

        // The title bar's message text opens the college dialog, and getLatestDialog picks up the
        // dialog that this click showed.
        main.findViewById(R.id.title_bar).findViewById(R.id.tv_message).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "计算机学院");
        idleUntil(() -> rooms(list).equals(List.of("r101", "r102", "r202")));

        // The department choice is found in the activity's own window, not in the dialog.
        clickText(main.getWindow().getDecorView(), "软件工程系");
        idleUntil(() -> rooms(list).equals(List.of("r101", "r102")));

        // The grade tab swaps the department's two rooms from r101, r102 to r102, r101. The check
        // runs at once with no wait, so the re-sort happens on rows that are already loaded.
        main.findViewById(R.id.tab_grade).performClick();
        assertEquals(List.of("r102", "r101"), rooms(list));

        // the whole school again, then the college: the department keeps its own rooms
        main.findViewById(R.id.title_bar).findViewById(R.id.tv_message).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部");
        idleUntil(() -> rooms(list).size() == 4);
        main.findViewById(R.id.title_bar).findViewById(R.id.tv_message).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "计算机学院");
        // After the college is chosen again, the list still shows the two department rooms in
        // grade order rather than the college's three rooms. The department and sort choice
        // therefore outlive the trip through the whole school.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("r102", "r101"), rooms(list));
    }

    @Test
    public void classFilterForgetsTheDepartment() throws Exception {
        MainActivity main = MediaTestHelper.openTab(R.id.rbtn_live);
        PullToRefreshListView pull = main.findViewById(R.id.pull_classroom_list);
        ListView list = pull.getRefreshableView();
        idleUntil(() -> rooms(list).size() == 4);
        main.findViewById(R.id.title_bar).findViewById(R.id.tv_message).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "计算机学院");
        idleUntil(() -> rooms(list).size() == 3);
        clickText(main.getWindow().getDecorView(), "软件工程系");
        idleUntil(() -> rooms(list).equals(List.of("r101", "r102")));

        // with classes chosen and none picked, a pull shows no rooms instead of failing on the department
        main.findViewById(R.id.btn_grade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All events share one down time and are spaced 20 ms apart. The y path runs from 100 to
        // 600, dragging the list down 500 px, and the up event ends at the same y.
        long down = SystemClock.uptimeMillis();
        float[] ys = {100, 130, 160, 600, 600};
        for (int i = 0; i < ys.length; i++) {
            // The first event is a down, the last is an up, and the three in between are moves,
            // all at x 200.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, 200, ys[i], 0);
            pull.dispatchTouchEvent(event);
            // recycle returns each obtained event to the pool once it has been dispatched.
            event.recycle();
        }
        idleUntil(() -> rooms(list).isEmpty());
    }
}
