/*
 * Starts the search activity directly with an intent that carries two classroom rows and the test
 * user, then types a keyword into its search box. The rows are read without waiting, so the filter
 * runs on the text change itself: only the room whose course name holds the keyword remains.
 * Tapping that row must start the stream player for a result. Its argument string must hold the
 * live stream address, built from the test server's base and the room id.
 */
package com.talsarel.schoollive.module.live;

import static com.talsarel.schoollive.MediaTestHelper.clickRow;
import static com.talsarel.schoollive.MediaTestHelper.rows;
import static com.talsarel.schoollive.StartHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.player.PlayStreamMediaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** A search over the live tab's classrooms finds one, and tapping it opens its stream player. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    /** A classroom row as the live list gets it from the server. */
    private static CourseSignInfo room(String id, String name, String teacher, String course) {
        // Parses a JSON object with Gson instead of setting fields. The values are spliced in
        // unescaped, so they must not contain quotes. Every room gets the same courseId, L31.
        return new Gson().fromJson("{\"classRoomId\":\"" + id + "\",\"classRoom\":\"" + name + "\",\"teacherName\":\""
                + teacher + "\",\"courseName\":\"" + course + "\",\"courseId\":\"L31\"}", CourseSignInfo.class);
    }

    @Test
    public void searchFindsRoomAndOpensItsPlayer() throws Exception {
        ArrayList<CourseSignInfo> rooms = new ArrayList<>(List.of(room("r101", "1-101", "张伟", "数据结构"),
                room("r202", "1-202", "李娜", "人工智能导论")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The rows go in under "list" and the user under "mCurrUser", both before setup runs the
        // activity's creation.
        intent.putParcelableArrayListExtra("list", rooms);
        intent.putExtra("mCurrUser", MediaTestHelper.user());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.recycler_view)).getRefreshableView();

        ((EditText) search.findViewById(R.id.et_keywords)).setText("数据");
        // Read right after setText with no idling, so the filtering must already have happened
        // during the text change.
        List<CourseSignInfo> found = rows(list, CourseSignInfo.class);
        assertEquals(1, found.size());
        assertEquals("r101", found.get(0).classRoomId);

        clickRow(list, found.get(0));
        ShadowActivity shadow = shadowOf(search);
        // The player is started for a result, possibly only after posted work runs, so the test
        // waits on peek before taking it.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PlayStreamMediaActivity.class.getName(), started.getComponent().getClassName());
        String args = started.getStringExtra("com.talsarel.schoollive.args");
        // The expected path joins the server base, the mingde/ve/media/live prefix, the room id
        // r101 and teacher.stream.
        assertTrue(args.contains(school.server.base() + "mingde/ve/media/live/r101/teacher.stream"));
    }
}
