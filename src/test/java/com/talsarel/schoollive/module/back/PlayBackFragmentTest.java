/*
 * Opens the playback tab against the local server and follows the teacher grid end to end. The
 * first page fills both the grid and the database. A pull up at the server's total only shows a
 * toast. The search screen filters the saved teachers by a name keyword and opens a teacher's
 * lessons. Picking a college in the title's dialog reloads the grid. Steps that load in the
 * background are awaited with idleUntil, and rows are read through MediaTestHelper.rows.
 */
package com.talsarel.schoollive.module.back;

import static com.talsarel.schoollive.MediaTestHelper.clickRow;
import static com.talsarel.schoollive.MediaTestHelper.rows;
import static com.talsarel.schoollive.StartHelper.clickText;
import static com.talsarel.schoollive.StartHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.db.PlaybackTeacherDao;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshGridView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The playback tab's teachers, page by page and kept in the database, and the search over them. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackFragmentTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Test
    public void teachersPagedSavedAndSearched() throws Exception {
        MainActivity main = MediaTestHelper.openTab(R.id.rbtn_back);
        PullToRefreshGridView pull = main.findViewById(R.id.teacher_grid);
        GridView grid = pull.getRefreshableView();
        // A second DAO over the same application database, used only to see what the loader has
        // saved under user u1.
        PlaybackTeacherDao dao = new PlaybackTeacherDao(RuntimeEnvironment.getApplication());
        // the whole school: its five teachers fit in the first page of 60, and the loader saves them
        idleUntil(() -> rows(grid, TeacherInfo.class).size() == 5 && dao.searchByName("", "u1").size() == 5);

        // the server's total (5) is reached, so pulling up asks for no second page
        MediaTestHelper.drag(pull, -pull.getHeight() / 2f);
        // A negative drag of half the view's height pulls up from the grid's end. The latest toast
        // must be the no_data string rather than a new page loading.
        assertEquals(main.getString(R.string.no_data), StartHelper.latestToast());

        main.findViewById(R.id.first_back_btn).performClick();
        // The search button starts the search screen for a result, and that intent is used to
        // build a real SearchPlayBackActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchPlayBackActivity search = Robolectric.buildActivity(SearchPlayBackActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.recycler_view)).getRefreshableView();
        ((EditText) search.findViewById(R.id.et_keywords)).setText("刘");
        // Rows are read right after setText with no idling, so the filtering must happen
        // synchronously as the text changes.
        List<TeacherInfo> found = rows(list, TeacherInfo.class);
        assertEquals(1, found.size());
        assertEquals("刘洋", found.get(0).cpersonname);

        // Tapping the single result starts the lessons screen with that teacher's code, T005, as
        // an extra.
        clickRow(list, found.get(0));
        Intent lessons = shadowOf(search).getNextStartedActivity();
        assertEquals(TeacherCourseActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("T005", lessons.getStringExtra("com.talsarel.schoollive.person_code"));

        // a college picked: its department row starts on "全部", the teachers of all its departments
        main.findViewById(R.id.title_nav_bar).findViewById(R.id.tv_message).performClick();
        // The college dialog is the latest one shown, and clicking the college's text inside it
        // picks that college.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "计算机学院");
        // The grid is compared as an ordered list of codes. This checks both the order and that
        // T003 and T004, outside that college, are left out.
        idleUntil(() -> rows(grid, TeacherInfo.class).stream().map(t -> t.cpersoncode).collect(Collectors.toList())
                .equals(List.of("T001", "T002", "T005")));
    }
}
