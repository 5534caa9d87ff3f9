/*
 * Backs the classroom tour screens. It requests the building tree, room schedules and building
 * status through ApiRequester for the ScheduleView set in attachView. It keeps the organisation
 * tree handed over through setOrgs, so buildings and floors can be looked up locally. Fetched
 * schedules are cached in memory under a caller-chosen key and can be split into teaching and
 * non-teaching rooms. Two builder methods copy ClassRoomSchedule fields into the info objects used
 * by the forward and stream activities. setOrgs must run before getBuildings or getFloors, which
 * iterate orgs.
 */
package com.talsarel.schoollive.module.presenter;

import android.text.TextUtils;

import com.talsarel.schoollive.model.Building;
import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.talsarel.schoollive.model.Floor;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.SchoolOrg;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.ScheduleView;
import com.talsarel.schoollive.module.tour.TourForwardActivity;
import com.talsarel.schoollive.module.tour.TourStreamMediaActivity;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.response.UserInfoResponse;
import com.talsarel.schoollive.util.PrefsManager;
import com.drasalin.android.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TourPresenter extends BasePresenter {
    private ScheduleView scheduleView;
    private ArrayList<SchoolOrg> orgs;
    private HashMap<ArrayList<Floor>, Integer> floorPositions = new HashMap<>(32);
    /**
     * Entries are only added or replaced, never removed in this class.
     */
    private HashMap<String, ArrayList<ClassRoomSchedule>> scheduleCache = new HashMap<>(64);

    @Override
    public <T extends BaseView> void attachView(T v) {
        super.attachView(v);
        this.scheduleView = (ScheduleView) v;
    }

    public void loadOrgs(String userId) {
        ApiRequester.getInstance().queryBuildingsTree(userId, scheduleView);
    }

    public void loadCourses(String userId, String roomId, String type) {
        // The room filter is sent as a one-element JSON array built by concatenation; roomId "r1"
        // and type "1" give [{"roomId":"r1","type":"1"}]. Values are inserted as-is.
        String roomJson = "[{\"roomId\":\"" + roomId +
                "\",\"type\":\"" + type + "\"}]";
        ApiRequester.getInstance().queryCourseRecord(userId, roomJson, scheduleView);
    }

    public void loadStatus(String userId, String floorId) {
        ApiRequester.getInstance().queryBuildData(userId, floorId, scheduleView);
    }

    public TourForwardActivity.ForwardInfo buildForwardItem(String json, ClassRoomSchedule item) {
        TourForwardActivity.ForwardInfo info = new TourForwardActivity.ForwardInfo();
        // The mapping is fixed: item_id becomes courseId, teacher_name the message, room_id
        // schoolId and course_id playUrl.
        info.courseId = item.item_id;
        info.message = item.teacher_name;
        info.json = json;
        info.schoolId = item.room_id;
        info.playUrl = item.course_id;
        return info;
    }

    public TourStreamMediaActivity.StreamInfo buildStreamItem(ClassRoomSchedule item, MediaUrls urls) {
        TourStreamMediaActivity.StreamInfo info = new TourStreamMediaActivity.StreamInfo();
        // roomId and liveId both get item_id.
        info.roomId = info.liveId = item.item_id;
        info.streamId = item.course_id;
        info.title = item.teacher_name;
        info.courseId = item.room_id;
        // A null MediaUrls gives empty strings for all three URLs rather than nulls.
        info.firstUrl = urls == null ? "" : urls.teacher_url;
        info.secondUrl = urls == null ? "" : urls.student_url;
        info.thirdUrl = urls == null ? "" : urls.courseware_url;
        return info;
    }

    public ArrayList<Building> getBuildings(SchoolOrg org) {
        // An org matches only when both org_id and org_name are equal; the first match wins, and
        // no match returns null.
        for (SchoolOrg o : orgs)
            if (o.org_id.equals(org.org_id)
                    && o.org_name.equals(org.org_name)) {
                return o.building;
            }
        return null;
    }

    public ArrayList<SchoolOrg> getOrgs() {
        return orgs;
    }

    /**
     * Returns null if the org or building is not found, or if selectedBuilding is null.
     */
    public ArrayList<Floor> getFloors(SchoolOrg org, Building selectedBuilding) {
        ArrayList<Building> buildings = getBuildings(org);
        if (buildings == null || selectedBuilding == null)
            return null;

        // Buildings match on building_id alone, while orgs need both id and name.
        for (Building building : buildings)
            if (building.building_id.equals(selectedBuilding.building_id))
                return building.floor;
        return null;
    }

    public String buildUpdateKey(String sortKey) {
        // For sortKey "week" the key is "tour_last_update_time_week", and saveUpdateTime writes
        // the current epoch milliseconds under it.
        return "tour_last_update_time" + "_" + sortKey;
    }

    public void saveUpdateTime(String sortKey) {
        String key = buildUpdateKey(sortKey);
        PrefsManager.getInstance().putLong(key, System.currentTimeMillis());
    }

    public void putFloors(ArrayList<Floor> floors, Integer position) {
        floorPositions.put(floors, position);
    }

    public void putCourses(String key, ArrayList<ClassRoomSchedule> schedules) {
        scheduleCache.put(key, schedules);
    }

    public ArrayList<ClassRoomSchedule> getCourses(String key) {
        // A key stored with a null list and an unknown key both yield null.
        return scheduleCache.containsKey(key) ? scheduleCache.get(key) : null;
    }

    /**
     * When teaching is true, keeps items whose course_id is non-empty; otherwise keeps those with a
     * null or empty course_id. Returns null when nothing is cached or the list is empty, and a new
     * list otherwise. The cached list is left untouched.
     */
    public ArrayList<ClassRoomSchedule> filterCourses(String key, boolean teaching) {
        ArrayList<ClassRoomSchedule> original = getCourses(key);
        if (ListUtil.isNullOrEmpty(original)) return null;

        ArrayList<ClassRoomSchedule> filtered = new ArrayList<>(original.size());
        // Example: cached course_ids "c1", "" and null keep only the first when teaching is true,
        // and the other two when it is false.
        for (ClassRoomSchedule item : original) {
            if (teaching) {
                if (!TextUtils.isEmpty(item.course_id))
                    filtered.add(item);
            } else if (TextUtils.isEmpty(item.course_id))
                filtered.add(item);
        }
        return filtered;
    }

    public void setOrgs(UserInfoResponse result) {
        // Stores the response's result list, replacing any earlier tree; a null response throws.
        this.orgs = result.result;
    }
}
