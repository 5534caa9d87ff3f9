/*
 * Checks the pull-to-refresh list's gesture handling with synthetic touch streams on a 480 by 800
 * view holding three rows. Every pull-event state change and every refresh callback is logged as a
 * string in calls, so each test compares the exact sequence. drag sends one down event, then
 * moves, then one up event, all at a fixed x, so its list of y values is the finger's path.
 */
package com.talsarel.schoollive.module.base.view.pullview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plain Application keeps the app's own startup from running for these view-only tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    /**
     * Fresh for each test, because JUnit builds a new instance for every test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        view = new PullToRefreshListView(context);
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        // Logs each state with its direction as "STATE DIRECTION", for example "RELEASE_TO_REFRESH
        // PULL_DOWN_TO_REFRESH".
        view.setOnPullEventListener((refreshView, state, direction) -> calls.add(state + " " + direction));
        // Measuring and laying out gives the view a real size; without this it would be 0 by 0
        // when touches arrive.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * The first y becomes the down event, the last becomes the up, and every value between is a
     * move 20 ms after the previous one. All events share one down time, so they form one gesture.
     * With only two values there are no moves.
     */
    private void drag(float... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x stays at 200, so only the vertical distance changes across the gesture.
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, 200, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pullDownRefreshesUntilComplete() {
        view.setMode(PullToRefreshBase.Mode.BOTH);
        // The finger travels 400 pixels down, from 100 to 500. The repeated 500 makes the last
        // move and the release land at the same point, so the release happens at full pull.
        drag(100, 130, 160, 500, 500);
        assertEquals(Arrays.asList("PULL_TO_REFRESH PULL_DOWN_TO_REFRESH",
                "RELEASE_TO_REFRESH PULL_DOWN_TO_REFRESH", "REFRESHING PULL_DOWN_TO_REFRESH", "down"), calls);

        // a pull while refreshing is ignored; onRefreshComplete ends the refresh
        calls.clear();
        // The same gesture made while refreshing logs nothing, so the only entry afterwards comes
        // from onRefreshComplete.
        drag(100, 130, 160, 500, 500);
        view.onRefreshComplete();
        assertEquals(Arrays.asList("RESET PULL_DOWN_TO_REFRESH"), calls);
    }

    @Test
    public void pullUpRefreshesOnlyWhenTheModeAllowsIt() {
        view.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // y falling from 700 to 300 moves the finger upward, a pull up from the end of the
        // three-row list. With only pull-down allowed, nothing at all is logged.
        drag(700, 670, 640, 300, 300);
        assertEquals(Arrays.asList(), calls);

        view.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        drag(700, 670, 640, 300, 300);
        // Only the last entry is checked, because the state events logged before it end with the
        // up-refresh callback.
        assertEquals("up", calls.get(calls.size() - 1));
    }

    @Test
    public void shortPullDoesNotRefresh() {
        // Uses the view's default mode. The finger moves 60 pixels, from 100 to 160, which reaches
        // the pull state but not release, so lifting resets without any refresh callback.
        drag(100, 130, 160, 160);
        assertEquals(Arrays.asList("PULL_TO_REFRESH PULL_DOWN_TO_REFRESH", "RESET PULL_DOWN_TO_REFRESH"), calls);
    }
}
