/*
 * Opens the tour tab and checks, floor by floor, which rooms are listed and the counts on its
 * three radio filters. It then taps two rooms and checks which player each one starts and the JSON
 * arguments it passes. roomNames reads the list's rows through MediaTestHelper into one
 * space-separated string. openRoom clicks the matching row, waits for a started activity, consumes
 * it, and parses its args extra into the requested class. The test sets the rooms field before
 * either helper is used.
 */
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
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.util.PrefsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tour tab's floor counts and rooms, and a room opening its player. */
@RunWith(RobolectricTestRunner.class)
public class TourFragmentTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();
    private MainActivity main;
    private ListView rooms;

    private String roomNames() {
        StringBuilder names = new StringBuilder();
        for (ClassRoomSchedule room : MediaTestHelper.rows(rooms, ClassRoomSchedule.class)) {
            names.append(room.room_name).append(' ');
        }
        // trim drops the space appended after the last name, so an empty list gives an empty
        // string.
        return names.toString().trim();
    }

    /** Taps a room, checks the player it opens and gives the player's arguments. */
    private <T> T openRoom(String name, Class<?> player, Class<T> args) throws InterruptedException {
        // Every row with that name is clicked; if none matches, the wait below never sees a
        // started activity.
        for (ClassRoomSchedule room : MediaTestHelper.rows(rooms, ClassRoomSchedule.class)) {
            if (name.equals(room.room_name)) {
                MediaTestHelper.clickRow(rooms, room);
            }
        }
        // peek waits without consuming the intent, and the next line takes it, so a later openRoom
        // sees only its own start.
        StartHelper.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        return JsonUtil.fromJson(started.getStringExtra("com.talsarel.schoollive.args"), args);
    }

    @Test
    public void floorShowsCountsAndRoomsAndRoomsOpenTheirPlayer() throws Exception {
        main = MediaTestHelper.openTab(R.id.rbtn_tour);
        Spinner floors = main.findViewById(R.id.spinner_floor);
        RadioButton all = main.findViewById(R.id.radio_first);
        RadioButton teaching = main.findViewById(R.id.radio_second);
        RadioButton onBreak = main.findViewById(R.id.radio_third);
        rooms = ((PullToRefreshListView) main.findViewById(R.id.pull_list_view)).getRefreshableView();

        // the first building's first floor loads by itself; the second has one room on break. A floor's
        // rooms are asked for twice and an answer fills the floor selected when it comes: wait for both.
        StartHelper.idleUntil(() -> "1-101 1-102".equals(roomNames()) && StartHelper.nothingInFlight());
        // Position 1 is the second floor, whose counts are 2 rooms in all, 1 in class and 1 on
        // break.
        floors.setSelection(1);
        StartHelper.idleUntil(() -> "On break (1)".contentEquals(onBreak.getText()) && roomNames().contains("1-201")
                && StartHelper.nothingInFlight());
        assertEquals("All (2)", all.getText().toString());
        assertEquals("In class (1)", teaching.getText().toString());
        assertEquals("1-201 1-202", roomNames());
        // A positive time stored under tour_last_update_time_f2 shows that the second floor's load
        // was recorded.
        assertTrue(PrefsManager.getInstance().getLong("tour_last_update_time_f2") > 0);
        // Each filter click is checked at once without idling, so filtering the loaded rows has to
        // happen synchronously.
        onBreak.performClick();
        assertEquals("1-201", roomNames());
        teaching.performClick();
        assertEquals("1-202", roomNames());

        // a live-stream room opens the stream player, a forward room the forward player
        all.performClick();
        floors.setSelection(0);
        StartHelper.idleUntil(() -> "1-101 1-102".equals(roomNames()) && StartHelper.nothingInFlight());
        TourStreamMediaActivity.StreamInfo info =
                openRoom("1-101", TourStreamMediaActivity.class, TourStreamMediaActivity.StreamInfo.class);
        assertEquals("r101", info.courseId);
        assertEquals("L31", info.liveId);

        TourForwardActivity.ForwardInfo item =
                openRoom("1-102", TourForwardActivity.class, TourForwardActivity.ForwardInfo.class);
        assertEquals("r102", item.schoolId);
        assertEquals("L32", item.courseId);
        // The forward info carries the video record as a JSON string, which is parsed here to read
        // its zfip field.
        assertEquals("127.0.0.1", JsonUtil.fromJson(item.json, ZfipListResponse.class).zfip);
    }
}
