/*
 * Opens the teaching evaluation screen with the test user before each test and follows two paths,
 * with a WebView shadow that records every load. The first taps a pending row's button to start
 * the video list for request code 1, builds that screen from the same intent, and opens a lesson's
 * popup of recordings. It then starts the playback screen with three stream addresses; after the
 * evaluation is saved on the server, OK results pass back from player to video list to the first
 * screen, whose pending list reloads empty. The second opens a done row's evaluation page and
 * checks the first URL its WebView loaded.
 */
package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.android.util.JsonUtil;
import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.ClassInfo2;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.player.PlayBackActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Pending evaluations, a class's videos, the player, and the evaluation page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EvaluationOfTeachingActivityTest.LoadsKept.class)
public class EvaluationOfTeachingActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();
    /**
     * Assigned in setUp, so each test starts from a newly opened screen.
     */
    private EvaluationOfTeachingActivity activity;

    @Before
    public void setUp() {
        activity = MediaTestHelper.open(EvaluationOfTeachingActivity.class, "com.talsarel.schoollive.user");
    }

    /**
     * Unwraps a pull-to-refresh list. Several screens use R.id.listView, so the root passed in
     * decides which screen's list is returned.
     */
    private static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    @Test
    public void pendingToVideosToPlayerAndBack() throws Exception {
        ListView pending = list(activity.getWindow().getDecorView(), R.id.listView);
        StartHelper.idleUntil(() -> pending.getAdapter() != null && pending.getAdapter().getCount() == 1);
        // The row view is built through the adapter rather than taken from the list, and its
        // apply_time view starts the video list.
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.apply_time).performClick();
        // The start happens during the click, so it is read at once without a wait.
        IntentForResult videos = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, videos.requestCode);

        // Robolectric does not launch started activities, so the video list screen is built by
        // hand from the captured intent.
        PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, videos.intent).setup().get();
        ListView schedule = list(play.getWindow().getDecorView(), R.id.listView);
        StartHelper.idleUntil(() -> schedule.getAdapter() != null && schedule.getAdapter().getCount() > 0);
        View lesson = schedule.getAdapter().getView(0, null, schedule).findViewById(R.id.item_layout);
        // the room that a live lesson's video is looked up by
        assertEquals("r101", ((ClassInfo2) lesson.getTag()).classroomUuid);
        lesson.performClick();
        // The click shows a popup once the recordings arrive, and the application shadow keeps the
        // latest popup window.
        StartHelper.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView videoList = popup.getContentView().findViewById(R.id.video_menu);
        // one row for the lesson's recording, named by its views and its time, opening all three views
        assertEquals(1, videoList.getAdapter().getCount());
        // The row's text is the names of the three views followed by the lesson's time, joined by
        // spaces.
        assertEquals("教师画面 学生画面 课件画面 2026-12-08 10:00:00", ((TextView) videoList.getAdapter().getView(0, null, videoList)
                .findViewById(R.id.content)).getText().toString());
        videoList.performItemClick(null, 0, 0);

        IntentForResult player = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(PlayBackActivity.class.getName(), player.intent.getComponent().getClassName());
        // The argument is a JSON string, decoded into PlaybackInfo to read its three addresses.
        PlayBackActivity.PlaybackInfo info = JsonUtil.fromJson(player.intent.getStringExtra("com.talsarel.schoollive.args"),
                PlayBackActivity.PlaybackInfo.class);
        // Each address is this recording folder for lesson L4 plus teacher, student or courseware
        // .flv, in that order.
        String recording = school.server.base() + "mingde/ve/media/rec/L4/";
        assertEquals(List.of(recording + "teacher.flv", recording + "student.flv", recording + "courseware.flv"),
                List.of(info.firstVideoUrl, info.secondVideoUrl, info.thirdVideoUrl));
        // Building the player from the same intent checks that it shows the course name taken from
        // its arguments.
        PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class, player.intent).setup().get();
        assertEquals("高等数学", ((TextView) playBack.findViewById(R.id.tvCourseName)).getText().toString());

        // the lesson evaluated meanwhile: the player returns OK, the video list too, and the pending list reloads
        MediaTestHelper.post(school.server.base() + "mingde/ve/back/evaluating.shtml", "method=saveEval&detail_id=e1&answer=ok");
        // The player's OK result reaches the video list. A back key press must then finish that
        // screen with OK as well, which is read from the shadow's result code.
        shadowOf(play).receiveResult(player.intent, Activity.RESULT_OK, null);
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
        // The first screen gets the OK result for the intent it started, and its pending list
        // reloads to zero rows because the evaluation is already saved.
        shadowOf(activity).receiveResult(videos.intent, Activity.RESULT_OK, null);
        StartHelper.idleUntil(() -> pending.getAdapter().getCount() == 0);
    }

    @Test
    public void evaluationPageUrl() throws Exception {
        // The second tab holds the done evaluations. Idling lets its list load begin before the
        // wait.
        activity.findViewById(R.id.ll_fragment_two_tab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView done = list(activity.getWindow().getDecorView(), R.id.listView);
        StartHelper.idleUntil(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1);
        // A done row's messageNum view starts the evaluation page for a result.
        done.getAdapter().getView(0, null, done).findViewById(R.id.messageNum).performClick();
        IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();

        PingJiaResultActivity page = Robolectric.buildActivity(PingJiaResultActivity.class, detail.intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // Only the first load is checked, because later loads follow it: the page URL with method
        // evalStudent, lookType edit and detail_id e2.
        assertEquals(school.server.base() + "mingde/ve/back/evaluating.shtml?method=evalStudent&lookType=edit&detail_id=e2",
                ((LoadsKept) Shadow.extract(webView)).loads.get(0));
    }

    /** The page also loads a "JavaScript:" line after the page; keep every load to see the page's. */
    @Implements(WebView.class)
    public static class LoadsKept extends ShadowWebView {
        /**
         * Every URL passed to loadUrl on this WebView, in call order.
         */
        final List<String> loads = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before the super call, so the base shadow still tracks the loads as it
            // would without this override.
            loads.add(url);
            super.loadUrl(url);
        }
    }
}
