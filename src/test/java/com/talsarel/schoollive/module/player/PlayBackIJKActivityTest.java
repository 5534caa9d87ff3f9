/*
 * Drives the recording player under Robolectric against the server the StartHelper.Server rule
 * provides. It builds a lesson and its three media URLs, starts the activity with them as extras,
 * and checks which URLs the two video views load. It then waits for the picture timeline and
 * playback, taps one picture and expects both views to seek to its time. Finally it opens the
 * evaluation entry, picks a template from the action sheet, and checks that the web page started
 * carries that template's id.
 */
package com.talsarel.schoollive.module.player;

import static com.talsarel.schoollive.StartHelper.clickText;
import static com.talsarel.schoollive.StartHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.media.widget.IjkVideoView;
import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.module.base.webview.BaseWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The recording player's picture timeline seeking both views, and an evaluation opened. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackIJKActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Test
    public void timelineSeeksBothViewsAndEvaluationOpens() throws Exception {
        LessonRecord lesson = new LessonRecord();
        lesson.id = "L10";
        lesson.room_id = "r101";
        lesson.course_name = "高等数学";
        lesson.comment_flag = "0";
        MediaUrls urls = new MediaUrls();
        // Every media URL is built on the rule's server base, so the player fetches from the test
        // server, and the path holds the lesson id set above.
        String media = school.server.base() + "mingde/ve/media/rec/L10/";
        urls.teacher_url = media + "teacher.flv";
        urls.student_url = media + "student.flv";
        urls.courseware_url = media + "courseware.flv";
        urls.id = "L10";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackIJKActivity.class);
        intent.putExtra("com.talsarel.schoollive.live_info", lesson);
        intent.putExtra("com.talsarel.schoollive.live_url", urls);
        intent.putExtra("com.talsarel.schoollive.user", MediaTestHelper.user());
        PlayBackIJKActivity player = Robolectric.buildActivity(PlayBackIJKActivity.class, intent).setup().get();
        IjkVideoView first = player.findViewById(R.id.video_view1);
        IjkVideoView second = player.findViewById(R.id.video_view2);
        // Only the teacher and courseware URLs are asserted in the two views; the student URL is
        // passed but never checked.
        assertEquals(urls.teacher_url, first.getVideoPath());
        assertEquals(urls.courseware_url, second.getVideoPath());

        // the lesson's 100 minutes give a picture every 5 minutes; the fourth is at 15:00
        RecyclerView timeline = player.findViewById(R.id.bottom_list_view);
        // The wait needs all four conditions before the click below can work: an adapter with 20
        // items, position 3 bound to a view holder (findViewHolderForAdapterPosition returns null
        // otherwise), and the first view playing so a seek has something to act on.
        idleUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 20
                && timeline.findViewHolderForAdapterPosition(3) != null && first.isPlaying());
        timeline.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.back_img).performClick();
        // Position 3 at five minutes a picture is 15 minutes, which is 900000 milliseconds; both
        // views must report exactly that.
        assertEquals(15 * 60 * 1000, first.getCurrentPosition());
        assertEquals(15 * 60 * 1000, second.getCurrentPosition());

        // u1 has not evaluated L10 and may use two templates: a picker, then the evaluation page
        player.findViewById(R.id.portrait_report).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "课堂教学评价表");
        // getNextStartedActivity consumes the recorded intent, so it returns the start caused by
        // choosing the template.
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("tempId=t1"));
    }
}
