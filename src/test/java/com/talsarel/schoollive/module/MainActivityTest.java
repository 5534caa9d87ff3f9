/*
 * Drives the main screen from a login-like start. A plain activity calls MainActivity.start with
 * one college and one user, and the intent it tries to launch is used to build MainActivity. Each
 * bottom-tab click is then checked by finding the single visible fragment. After requests settle,
 * the tab labels are read. The server is then stopped, and a second MainActivity built from the
 * same intent must still show the labels. The StartHelper.Server rule supplies the server the
 * screens talk to.
 */
package com.talsarel.schoollive.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.back.PlayBackFragment;
import com.talsarel.schoollive.module.live.CollegeLiveFragment;
import com.talsarel.schoollive.module.mine.MineWebFragment;
import com.talsarel.schoollive.module.statistics.StatisticsTabFragment;
import com.talsarel.schoollive.module.tour.TourFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs, each showing its own page under the school's names for it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Before
    public void setUp() {
        // Runs before each test, so every screen built here starts with the application's SDK
        // setup already done.
        SchoolApplication.getInstance().initSdks();
    }

    /**
     * Returns the one visible fragment after queued main-looper work is drained. It fails the test
     * if zero or several are visible, so a switch that leaves the old page showing is caught.
     */
    private static Fragment shownTab(MainActivity main) {
        // Fragment transactions from a click are committed asynchronously, so the looper is idled
        // first; otherwise the previous tab would still count as visible.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /**
     * Reads a tab's current text. The cast assumes the view under tabId is a TextView or a
     * subclass of it.
     */
    private static String label(MainActivity main, int tabId) {
        return ((TextView) main.findViewById(tabId)).getText().toString();
    }

    @Test
    public void tabsShowTheirPages() throws Exception {
        User user = new User();
        user.id = "u1";
        user.username = "zhangwei";
        College college = new College();
        college.collegeId = "c1";
        college.collegeName = "信息工程学院";
        ArrayList<College> colleges = new ArrayList<>();
        colleges.add(college);
        // A bare activity serves only as the caller of MainActivity.start, so the intent it tries
        // to launch can be captured.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(login, colleges, user);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Building from the captured intent gives MainActivity the same colleges and user that
        // start put into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // The mine tab is the page shown on first start. The clicks then visit every tab and
        // return to it.
        assertTrue(shownTab(main) instanceof MineWebFragment);
        main.findViewById(R.id.rbtn_live).performClick();
        assertTrue(shownTab(main) instanceof CollegeLiveFragment);
        main.findViewById(R.id.rbtn_back).performClick();
        assertTrue(shownTab(main) instanceof PlayBackFragment);
        main.findViewById(R.id.rbtn_tour).performClick();
        assertTrue(shownTab(main) instanceof TourFragment);
        main.findViewById(R.id.rbtn_data).performClick();
        assertTrue(shownTab(main) instanceof StatisticsTabFragment);
        main.findViewById(R.id.rbtn_mine).performClick();
        assertTrue(shownTab(main) instanceof MineWebFragment);
        // The user and college handed to start come back unchanged through the getters.
        assertEquals("u1", main.getLoginUser().id);
        assertEquals("c1", main.getCurrentCollege().collegeId);

        // Waits until no requests are pending, so the names fetched from the server have been
        // applied to the labels before they are read.
        StartHelper.idleUntil(StartHelper::nothingInFlight);
        assertEquals("直播", label(main, R.id.rbtn_live));
        assertEquals("统计", label(main, R.id.rbtn_data));
        // a later start shows the kept names at once, and keeps them when the request fails
        school.server.stop();
        // Uses the same intent but with the server stopped, so any label seen here must come from
        // what the first start kept.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StartHelper.idleUntil(StartHelper::nothingInFlight);
        assertEquals("回放", label(main, R.id.rbtn_back));
        assertEquals("巡课", label(main, R.id.rbtn_tour));
    }
}
