/*
 * Builds the live page against local server addresses without a server rule, and checks the
 * address its WebView shows. It then opens the share dialog and taps the third grid item.
 * ShareAction keeps a static RECORD list, cleared in setUp, whose single entry must begin with the
 * platform, page address, app name and page title, separated by tabs. The tap must also start the
 * app's wxapi entry activity.
 */
package com.talsarel.schoollive.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.ui.ShareDialog;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The live page and a share through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Before
    public void setUp() throws Exception {
        StartHelper.freshPrefs();
        // The second address is the base the live page is loaded from, which is why live.jsp is
        // asserted under /ve/ below.
        ServerUrls.getInstance().initServers("http://127.0.0.1:8080/", "http://127.0.0.1:8080/ve/", "http://127.0.0.1:8080/");
        // RECORD is static, so it is cleared to keep shares from other tests out of the count.
        ShareAction.RECORD.clear();
    }

    @Test
    public void livePageLoadedAndShared() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = live.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:8080/ve/live.jsp", webView.getUrl());

        live.findViewById(R.id.ll_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gridView1);
        // Position 2 is the item recorded as WEIXIN. Its view is built so that performItemClick
        // gets a real view.
        View weChat = grid.getAdapter().getView(2, null, grid);
        grid.performItemClick(weChat, 2, 2);

        assertEquals(1, ShareAction.RECORD.size());
        // startsWith allows further tab-separated fields after the title, and the full entry
        // serves as the failure message.
        assertTrue(ShareAction.RECORD.get(0), ShareAction.RECORD.get(0).startsWith(
                "WEIXIN\thttp://127.0.0.1:8080/ve/live.jsp\t" + live.getString(R.string.app_name) + "\t"
                        + live.getString(R.string.title_activity_live)));
        Intent done = shadowOf(live).getNextStartedActivity();
        assertEquals("com.talsarel.schoollive.wxapi.WXEntryActivity", done.getComponent().getClassName());
    }
}
