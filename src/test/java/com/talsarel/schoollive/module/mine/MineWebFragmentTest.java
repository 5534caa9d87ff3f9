/*
 * Opens the main activity on the mine tab and checks the page that its pull-to-refresh WebView
 * last loaded. It then calls the page's findjsi JavaScript interface by reflection, as page script
 * would. Its courseEvaluationOnClicked method must start the listened-courses screen with the test
 * user, id u1, under the extra key ending in 10.
 */
package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The home tab's page and its findjsi bridge opening a screen. */
@RunWith(RobolectricTestRunner.class)
public class MineWebFragmentTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Test
    public void bridgeOpensListenedCourses() throws Exception {
        MainActivity main = MediaTestHelper.openTab(R.id.rbtn_mine);

        PullToRefreshWebView pull = main.findViewById(R.id.pullView);
        WebView webView = pull.getRefreshableView();
        assertEquals(school.server.base() + "mingde/school/app/find/curseindex_jsmaster.htm", shadowOf(webView).getLastLoadedUrl());

        Object bridge = shadowOf(webView).getJavascriptInterface("findjsi");
        // getMethod finds only public methods, and setAccessible lets the call through even when
        // the bridge's own class is not public.
        Method call = bridge.getClass().getMethod("courseEvaluationOnClicked");
        call.setAccessible(true);
        call.invoke(bridge);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseListenedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u1", ((User) started.getParcelableExtra("com.talsarel.schoollive.10")).id);
    }
}
