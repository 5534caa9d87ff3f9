package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.net.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import schoolserver.SchoolServer;

/** J23: the unevaluated and evaluated questionnaires; the evaluated list reloads after its page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        StartHelper.freshPrefs();
        server = new SchoolServer(Paths.get("stubs/data/school.json"), 0).start();
        String base = server.base() + "mingde/";
        ServerUrls.getInstance().initServers(base + "master/", base + "ve/", base + "school/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String title(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void bothListsAndReloadAfterDetail() throws Exception {
        User user = new User();
        user.id = "u1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class);
        intent.putExtra("com.talsarel.schoollive.user", user);
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        ListView open = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        StartHelper.idleUntil(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        assertEquals("课程满意度问卷", title(open, 0));

        activity.findViewById(R.id.questionnaire_tab_two_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView done = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        StartHelper.idleUntil(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1);
        done.getAdapter().getView(0, null, done).findViewById(R.id.messageNum).performClick();
        IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PingJiaResultActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("详情", detail.intent.getStringExtra("message"));

        // the open questionnaire is answered meanwhile; the detail page returns 1 and the list reloads
        HttpURLConnection post = (HttpURLConnection) new URL(server.base() + "mingde/ve/back/evaluating.shtml").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("method=saveEval&detail_id=e3&answer=ok".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        shadowOf(activity).receiveResult(detail.intent, 1, null);
        StartHelper.idleUntil(() -> done.getAdapter().getCount() == 2);
    }
}
