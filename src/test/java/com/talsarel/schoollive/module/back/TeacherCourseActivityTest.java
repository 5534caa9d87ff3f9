/*
 * Starts the teacher's lesson screen directly, with a person code, a user and a display name as
 * extras. It waits for the default term and course to load their lessons, then picks a term and a
 * different course from their dialogs and checks the new lesson list. Tapping the third lesson
 * must start the playback player for a result, with the lesson's URLs as a serializable extra.
 */
package com.talsarel.schoollive.module.back;

import static com.talsarel.schoollive.MediaTestHelper.clickRow;
import static com.talsarel.schoollive.MediaTestHelper.rows;
import static com.talsarel.schoollive.StartHelper.clickText;
import static com.talsarel.schoollive.StartHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** A teacher's lessons by term and course, and a lesson opening its recording. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    /**
     * Maps the list's rows to lesson ids, so order and content can be compared with a single
     * equals.
     */
    private static List<String> lessons(ListView list) {
        return rows(list, LessonRecord.class).stream().map(l -> l.id).collect(Collectors.toList());
    }

    @Test
    public void termAndCourseChosenThenLessonOpened() throws Exception {
        // These extra keys are the ones the screen reads. T002 is a teacher on the local server
        // with lessons in two courses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCourseActivity.class);
        intent.putExtra("com.talsarel.schoollive.person_code", "T002");
        intent.putExtra("com.talsarel.schoollive.user", MediaTestHelper.user());
        intent.putExtra("com.talsarel.schoollive.teacher.name", "李娜");
        TeacherCourseActivity activity = Robolectric.buildActivity(TeacherCourseActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        TextView term = activity.findViewById(R.id.term_text);
        // the current term and the teacher's first course in it come up by themselves
        idleUntil(() -> lessons(list).equals(List.of("L33", "L15", "L9", "L3")));
        assertEquals("2026-2027学年第一学期", term.getText().toString());

        // Reselects the current term before the course dialog is opened, so the course choice
        // below is made within that term.
        term.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2026-2027学年第一学期");
        activity.findViewById(R.id.course_name).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高等数学(k1)");
        idleUntil(() -> lessons(list).equals(List.of("L36", "L16", "L10", "L4")));

        // Index 2 of the list just checked is L10, so the player's URLs must carry that id.
        clickRow(list, rows(list, LessonRecord.class).get(2));
        ShadowActivity shadow = shadowOf(activity);
        // The player starts only after some asynchronous step, so the test polls instead of
        // reading the next started activity at once.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PlayBackIJKActivity.class.getName(), started.getComponent().getClassName());
        MediaUrls urls = (MediaUrls) started.getSerializableExtra("com.talsarel.schoollive.live_url");
        assertEquals("L10", urls.id);
    }
}
