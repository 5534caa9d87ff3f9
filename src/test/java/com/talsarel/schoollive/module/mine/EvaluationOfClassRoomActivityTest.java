package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.ImageLoaderManager;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;
import com.talsarel.schoollive.net.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.file.Paths;

import schoolserver.SchoolServer;

/** J24: the waiting and commented lessons, a search on each, and a recording opened. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationOfClassRoomActivityTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        StartHelper.freshPrefs();
        // the start's part for the teachers' photos (AppInitializer after consent)
        ImageLoaderManager.getInstance().init(RuntimeEnvironment.getApplication());
        server = new SchoolServer(Paths.get("stubs/data/school.json"), 0).start();
        String base = server.base() + "mingde/";
        ServerUrls.getInstance().initServers(base + "master/", base + "ve/", base + "school/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bothPagesAndARecording() throws Exception {
        User user = new User();
        user.id = "u1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationOfClassRoomActivity.class);
        intent.putExtra("com.talsarel.schoollive.user", user);
        EvaluationOfClassRoomActivity activity = Robolectric.buildActivity(EvaluationOfClassRoomActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        ListView waiting = ((PullToRefreshListView) root.findViewById(R.id.course_listview)).getRefreshableView();
        ListView commented = ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
        StartHelper.idleUntil(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 3
                && commented.getAdapter() != null && commented.getAdapter().getCount() == 4);

        ((EditText) root.findViewById(R.id.edittext)).setText("赵强");
        assertEquals(1, waiting.getAdapter().getCount());

        activity.findViewById(R.id.rb_classroom_evaluation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) root.findViewById(R.id.keywordsEdit)).setText("1-20");
        assertEquals(2, commented.getAdapter().getCount());
        commented.performItemClick(null, 1, 0);
        StartHelper.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayBackIJKActivity.class.getName(), player.intent.getComponent().getClassName());
        LessonRecord lesson = (LessonRecord) player.intent.getSerializableExtra("com.talsarel.schoollive.live_info");
        assertEquals("L3", lesson.id);
    }
}
