/*
 * Runs the live stream player through one long scenario against the test server. It starts the
 * activity with PlayInfo arguments and a saved picture mode, checks each view's stream, and
 * switches both views to SD through their quality popups. It then moves the courseware sound,
 * presses a camera button and waits for the room record on the server to change, and picks an
 * evaluation template. Finally it sets the private played-seconds counter by reflection and leaves
 * with Back. Server data is read back through MediaTestHelper.find on the school's collections,
 * and room turns one room field into a string.
 */
package com.talsarel.schoollive.module.player;

import static com.talsarel.schoollive.MediaTestHelper.find;
import static com.talsarel.schoollive.MediaTestHelper.school;
import static com.talsarel.schoollive.StartHelper.clickText;
import static com.talsarel.schoollive.StartHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.media.widget.IjkVideoView;
import com.drasalin.android.util.JsonUtil;
import com.google.gson.JsonObject;
import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.util.PrefsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The live stream player's two views, SD/HD, camera control, evaluation and listen-time report. */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamMediaActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Test
    public void playsBothViewsSwitchesQualityMovesCameraEvaluatesAndReportsListening() throws Exception {
        String media = school.server.base() + "mingde/ve/media/live/r101/";
        PlayStreamMediaActivity.PlayInfo info = new PlayStreamMediaActivity.PlayInfo();
        // Three ids share one value through a chained assignment; the listen record checked at the
        // end is looked up by it.
        info.lessonId = info.statusCode = info.liveId = "L31";
        info.deviceId = "r101";
        info.noticeText = "张伟";
        info.teacherUrl = media + "teacher.stream";
        info.studentUrl = media + "student.stream";
        // a URL in sub-stream form is turned into the main stream for HD
        info.courseUrl = media + "courseware_sub.stream";
        // The saved picture preference is written before the activity is built, so it is already
        // in place when the player starts; the assertions below treat "2" as HD.
        PrefsManager.getInstance().putString(AppConstants.KEY_LIVE_PICTURE, "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayStreamMediaActivity.class);
        intent.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(info));
        intent.putExtra("com.talsarel.schoollive.user", MediaTestHelper.user());
        PlayStreamMediaActivity player = Robolectric.buildActivity(PlayStreamMediaActivity.class, intent).setup().get();
        IjkVideoView teacher = player.findViewById(R.id.vv_teacherVideo);
        IjkVideoView second = player.findViewById(R.id.vv_coursewareVideo);

        // the saved picture mode is HD: both views play main streams, the second one the courseware
        idleUntil(teacher::isPlaying);
        assertEquals(media + "teacher.stream", teacher.getVideoPath());
        // The courseware URL was given in its _sub form, yet this view plays it without the suffix
        // because the saved mode is HD.
        assertEquals(media + "courseware.stream", second.getVideoPath());
        assertEquals("高清", ((TextView) player.findViewById(R.id.tv_menu_quality_coursewarevideo)).getText().toString());

        player.findViewById(R.id.tv_menu_quality_teacher).performClick();
        // Each quality menu opens a popup; the latest popup window is the one just shown, and its
        // SD entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_quality_sd).performClick();
        // SD inserts _sub before the extension, so teacher.stream becomes teacher_sub.stream.
        assertEquals(media + "teacher_sub.stream", teacher.getVideoPath());
        player.findViewById(R.id.tv_menu_quality_coursewarevideo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_quality_sd).performClick();
        assertEquals(media + "courseware_sub.stream", second.getVideoPath());
        // the courseware sound goes to the view playing it
        player.findViewById(R.id.title_navbar).findViewById(R.id.ll_ok).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.coursewareAudio).performClick();
        // Both sides are checked, so the sound must have moved to the second view, not merely been
        // added to it.
        assertTrue(second.hasVolume() && !teacher.hasVolume());

        // Only a down touch is sent; the wait below expects the server to store "up@1" in the
        // room's ptz field.
        MediaTestHelper.touch(player.findViewById(R.id.rl_ptz_teacher).findViewById(R.id.img_control_up),
                MotionEvent.ACTION_DOWN);
        // room gives null when the field is absent, and "up@1".equals(null) is false, so the wait
        // keeps polling until the field appears.
        idleUntil(() -> "up@1".equals(room("r101", "ptz")));

        // u1 may use two templates for L31: a picker, then the evaluation page
        player.findViewById(R.id.btn_complete_evaluation).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "听课记录表");
        String page = shadowOf(player).getNextStartedActivity().getStringExtra("url");
        assertTrue(page.startsWith(school.server.base() + "mingde/ve/back/tqa/project/eval.shtml?method=enterTpkEval"));
        assertTrue(page.contains("tempId=t2"));

        // The listen total is read before leaving, so the final check measures the increase rather
        // than an absolute total.
        int before = find(school(school.server), "listens", "timetableId", "L31").get("seconds").getAsInt();
        // the timer counts real seconds: leave after 120 counted ones
        Field played = PlayStreamMediaActivity.class.getDeclaredField("playedSeconds");
        played.setAccessible(true);
        played.setLong(player, 120);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(player::isFinishing);
        int after = find(school(school.server), "listens", "timetableId", "L31").get("seconds").getAsInt();
        // The check only requires that at least the 120 counted seconds were added; a larger
        // increase also passes.
        assertTrue(after - before >= 120);
    }

    /**
     * Any failure while reading server data is rethrown as an unchecked AssertionError, so the
     * helper can be called from the wait's lambda without a checked exception.
     */
    private String room(String id, String field) {
        try {
            JsonObject room = find(school(school.server), "rooms", "roomId", id);
            return room.has(field) ? room.get(field).getAsString() : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
