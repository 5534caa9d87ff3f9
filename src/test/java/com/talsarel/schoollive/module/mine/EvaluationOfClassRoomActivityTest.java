/*
 * Opens the classroom evaluation screen and waits for both of its lists to load from the server:
 * three waiting lessons and four commented ones. Each list has its own search box. A keyword in
 * the first box leaves one waiting row, and after switching to the commented page, a room keyword
 * leaves two rows. Tapping the second of those must start the recording player for a result with
 * lesson L3.
 */
package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;


/** The waiting and commented lessons, a search on each, and a recording opened. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationOfClassRoomActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Test
    public void bothPagesAndARecording() throws Exception {
        // The test user is passed under the user extra key.
        EvaluationOfClassRoomActivity activity = MediaTestHelper.open(EvaluationOfClassRoomActivity.class, "com.talsarel.schoollive.user");
        View root = activity.getWindow().getDecorView();
        ListView waiting = ((PullToRefreshListView) root.findViewById(R.id.course_listview)).getRefreshableView();
        ListView commented = ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
        // Both lists load when the screen is created, so one wait covers both before any
        // filtering.
        StartHelper.idleUntil(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 3
                && commented.getAdapter() != null && commented.getAdapter().getCount() == 4);

        ((EditText) root.findViewById(R.id.edittext)).setText("赵强");
        // Counted at once after setText, so the filter runs on the text change itself.
        assertEquals(1, waiting.getAdapter().getCount());

        activity.findViewById(R.id.rb_classroom_evaluation).performClick();
        // Idling lets the work posted by the page switch finish before the keyword is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) root.findViewById(R.id.keywordsEdit)).setText("1-20");
        assertEquals(2, commented.getAdapter().getCount());
        // Index 1 is the second of the two filtered rows.
        commented.performItemClick(null, 1, 0);
        StartHelper.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayBackIJKActivity.class.getName(), player.intent.getComponent().getClassName());
        LessonRecord lesson = (LessonRecord) player.intent.getSerializableExtra("com.talsarel.schoollive.live_info");
        assertEquals("L3", lesson.id);
    }
}
