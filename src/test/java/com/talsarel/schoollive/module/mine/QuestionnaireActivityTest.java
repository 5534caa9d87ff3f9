/*
 * Opens the questionnaire screen, checks its one open questionnaire, then switches to the
 * evaluated tab and opens a row's detail page for a result. After an answer is saved on the
 * server, result code 1 reloads the evaluated list to two rows. Back on the open tab, RESULT_OK
 * reloads that list empty. Each wait checks a count, because every reload comes from the server
 * after posted work.
 */
package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;


/** The unevaluated and evaluated questionnaires; the evaluated list reloads after its page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    /**
     * Builds the row's view through the adapter and reads its title text, so it works for rows
     * that are not on screen.
     */
    private static String title(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void bothListsAndReloadAfterDetail() throws Exception {
        QuestionnaireActivity activity = MediaTestHelper.open(QuestionnaireActivity.class, "com.talsarel.schoollive.user");
        ListView open = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        StartHelper.idleUntil(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        assertEquals("课程满意度问卷", title(open, 0));

        activity.findViewById(R.id.questionnaire_tab_two_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again after the switch under the same listview id.
        ListView done = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        StartHelper.idleUntil(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1);
        // The messageNum view starts the detail page. The start is read at once, so it happens
        // during the click.
        done.getAdapter().getView(0, null, done).findViewById(R.id.messageNum).performClick();
        IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PingJiaResultActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The page receives the string 详情 under the "message" extra.
        assertEquals("详情", detail.intent.getStringExtra("message"));

        // the open questionnaire is answered meanwhile; the detail page returns 1 and the list reloads
        MediaTestHelper.post(school.server.base() + "mingde/ve/back/evaluating.shtml", "method=saveEval&detail_id=e3&answer=ok");
        // Result code 1 makes the evaluated tab reload, and the newly saved questionnaire brings
        // its count from one to two.
        shadowOf(activity).receiveResult(detail.intent, 1, null);
        StartHelper.idleUntil(() -> done.getAdapter().getCount() == 2);

        // back on the open list, an answered questionnaire's return reloads it empty
        activity.findViewById(R.id.questionnaire_tab_one_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same started intent is reused for this result. With the open tab showing, RESULT_OK
        // reloads that list and the answered questionnaire is gone.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        StartHelper.idleUntil(() -> open.getAdapter().getCount() == 0);
    }
}
