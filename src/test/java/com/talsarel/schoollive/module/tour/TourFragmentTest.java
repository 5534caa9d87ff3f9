package com.talsarel.schoollive.module.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.drasalin.android.util.JsonUtil;
import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** J16: the tour tab's floor counts and rooms, and a room opening its player. */
@RunWith(RobolectricTestRunner.class)
public class TourFragmentTest {
    private SchoolServer server;
    private MainActivity main;
    private ListView rooms;

    @Before
    public void setUp() throws Exception {
        server = MediaTestHelper.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String roomNames() {
        StringBuilder names = new StringBuilder();
        for (ClassRoomSchedule room : MediaTestHelper.rows(rooms, ClassRoomSchedule.class)) {
            names.append(room.room_name).append(' ');
        }
        return names.toString().trim();
    }

    private Intent openRoom(String name) throws InterruptedException {
        for (ClassRoomSchedule room : MediaTestHelper.rows(rooms, ClassRoomSchedule.class)) {
            if (name.equals(room.room_name)) {
                MediaTestHelper.clickRow(rooms, room);
            }
        }
        MediaTestHelper.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void floorShowsCountsAndRoomsAndRoomsOpenTheirPlayer() throws Exception {
        main = MediaTestHelper.openTab(R.id.rbtn_tour);
        Spinner floors = main.findViewById(R.id.spinner_floor);
        RadioButton all = main.findViewById(R.id.radio_first);
        RadioButton teaching = main.findViewById(R.id.radio_second);
        RadioButton onBreak = main.findViewById(R.id.radio_third);
        rooms = ((PullToRefreshListView) main.findViewById(R.id.pull_list_view)).getRefreshableView();

        // the first building's first floor loads by itself; the second has one room on break
        MediaTestHelper.idleUntil(() -> "1-101 1-102".equals(roomNames()));
        floors.setSelection(1);
        MediaTestHelper.idleUntil(() -> "On break (1)".contentEquals(onBreak.getText()) && roomNames().contains("1-201"));
        assertEquals("All (2)", all.getText().toString());
        assertEquals("In class (1)", teaching.getText().toString());
        assertEquals("1-201 1-202", roomNames());
        assertTrue(PrefsManager.getInstance().getLong("tour_last_update_time_f2") > 0);
        onBreak.performClick();
        assertEquals("1-201", roomNames());
        teaching.performClick();
        assertEquals("1-202", roomNames());

        // a live-stream room opens the stream player, a forward room the forward player
        all.performClick();
        floors.setSelection(0);
        MediaTestHelper.idleUntil(() -> "1-101 1-102".equals(roomNames()));
        Intent stream = openRoom("1-101");
        assertEquals(TourStreamMediaActivity.class.getName(), stream.getComponent().getClassName());
        TourStreamMediaActivity.StreamInfo info = JsonUtil.fromJson(
                stream.getStringExtra("com.talsarel.schoollive.args"), TourStreamMediaActivity.StreamInfo.class);
        assertEquals("r101", info.courseId);
        assertEquals("L31", info.liveId);

        Intent forward = openRoom("1-102");
        assertEquals(TourForwardActivity.class.getName(), forward.getComponent().getClassName());
        TourForwardActivity.ForwardInfo item = JsonUtil.fromJson(
                forward.getStringExtra("com.talsarel.schoollive.args"), TourForwardActivity.ForwardInfo.class);
        assertEquals("r102", item.schoolId);
        assertEquals("L32", item.courseId);
        assertEquals("127.0.0.1", JsonUtil.fromJson(item.json, ZfipListResponse.class).zfip);
    }
}
