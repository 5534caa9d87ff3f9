/*
 * Drives a campus tour screen: the user picks a school organisation from an action sheet, then a
 * building and a floor from two cascading spinners, and sees that floor's rooms in a
 * pull-to-refresh list filtered by three radio buttons. Data comes from TourPresenter: the
 * fragment asks it to load organisations, courses, status counts and video details, and results
 * come back through the ScheduleView callbacks such as onClass, onSubjectList, onQuizList, onVideo
 * and onLiveType. Choosing an org refills the buildings, a building refills the floors, and a
 * floor loads the rooms. Tapping a room runs queryVideo, then onVideo, queryLiveType and
 * onLiveType, which opens either a stream or a forward activity. selectedOrg, selectedFloor and
 * selectedRoom carry the current choice between these asynchronous steps.
 */
package com.talsarel.schoollive.module.tour;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.Building;
import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.talsarel.schoollive.model.Floor;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.RoomLocation;
import com.talsarel.schoollive.model.SchoolOrg;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.view.ScheduleView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.TourPresenter;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.UserInfoResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.setting.SettingActivity;
import com.talsarel.schoollive.ui.DialogUtils;
import com.talsarel.schoollive.util.PrefsManager;
import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.TimeAgoUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

public class TourFragment extends BaseFragment implements ScheduleView {


    private TitleNavBarView titleBar;
    private ActionSheetDialog<SchoolOrg> orgDialog;
    private TourPresenter presenter;

    private Spinner buildingSpinner;
    private Spinner floorSpinner;
    private ArrayAdapter<Building> buildingAdapter;
    private ArrayAdapter<Floor> floorAdapter;

    private RelativeLayout emptyLayout;
    private PullToRefreshListView pullListView;

    private CourseAdapter roomAdapter;
    private ArrayList<Floor> floorList;
    private SchoolOrg selectedOrg;
    private Floor selectedFloor;
    private ClassRoomSchedule selectedRoom;
    private ZfipListResponse streamResponse;

    private RadioGroup radioGroup;
    private RadioButton radioFirst, radioSecond, radioThird;


    /**
     * Looks up the building by spinner position in the presenter's list for the current org, so
     * positions must match the list given to updateBuildings. If the presenter has no buildings,
     * floors are requested with a null building. The resulting floors replace the floor spinner's
     * content.
     */
    private final AdapterView.OnItemSelectedListener buildingSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<Building> buildings = presenter.getBuildings(selectedOrg);
            Building selectedBuilding = null;
            if (buildings != null) {
                selectedBuilding = buildings.get(position);
            }

            floorList = presenter.getFloors(selectedOrg, selectedBuilding);
            updateFloors(floorList);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Shows cached courses for the floor at once when the presenter already has some; otherwise
     * shows the refresh indicator and loads them. For any non-null floor it resets the radio
     * labels to their plain text until onQuizList supplies counts, requests courses of type "3",
     * and stores the floor list with the chosen position in the presenter. A null item clears the
     * room list.
     */
    private final AdapterView.OnItemSelectedListener floorSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedFloor = floorAdapter.getItem(position);

            if (selectedFloor != null) {
                ArrayList<ClassRoomSchedule> courses = presenter.getCourses(selectedFloor.floor_id);
                if (ListUtil.isNullOrEmpty(courses)) {
                    pullListView.setRefreshing(true);
                    // Marks this load as a pull-down refresh; onSubjectList sets refreshMode back
                    // to null when the result arrives.
                    refreshMode = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
                    loadFloorRooms(selectedFloor);
                } else {
                    updateRooms(courses);
                }
                updateRadioLabels();
                presenter.loadCourses(getUser().id, selectedFloor.floor_id, "3");
                presenter.putFloors(floorList, position);
            } else {
                updateRooms(null);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * The tapped room is kept because onVideo, onLiveType and onLiveItem all read selectedRoom
     * later to build what they launch.
     */
    private final AdapterView.OnItemClickListener roomClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedRoom = roomAdapter.getItem(position);
            presenter.queryVideo(selectedRoom.room_id);
        }
    };

    private final PullToRefreshBase.OnRefreshListener<ListView> refreshListener =
            base -> onPullRefresh(base);

    /**
     * Pulling the list reloads the currently selected floor; with no floor selected,
     * loadFloorRooms only ends the refresh animation.
     */
    private void onPullRefresh(PullToRefreshBase base) {
        refreshMode = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
        loadFloorRooms(selectedFloor);
    }

    /**
     * While the list is being pulled or is refreshing, shows a "time ago" label from the timestamp
     * stored in PrefsManager under the presenter-built key for this floor; updateRooms writes that
     * time through saveUpdateTime.
     */
    private final PullToRefreshBase.OnPullEventListener<ListView> pullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ListView> base, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            if (PullToRefreshBase.State.REFRESHING == state || PullToRefreshBase.State.PULL_TO_REFRESH == state) {
                if (selectedFloor != null) {
                    long lastTs = PrefsManager.getInstance().getLong(presenter.buildUpdateKey(selectedFloor.floor_id));
                    pullListView.setLastUpdatedLabel(TimeAgoUtil.getTimeAgo(getContext(), lastTs));
                }
            }
        }
    };

    private final ActionSheetDialog.ItemClickListener<SchoolOrg> orgChangeListener = new ActionSheetDialog.ItemClickListener<SchoolOrg>() {
        @Override
        public void onItemClick(SchoolOrg item, int position) {
            // Reference comparison: picking the org that is already selected changes nothing; any
            // other pick updates the title and rebuilds the building spinner, which cascades to
            // floors and rooms.
            if (selectedOrg == item) {
                return;
            }

            selectedOrg = item;
            // Update title label
            titleBar.setMessage(selectedOrg.org_name);
            // Refresh Building and Floor Spinner
            ArrayList<Building> buildings = presenter.getBuildings(selectedOrg);
            updateBuildings(buildings);
        }
    };

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both the newly checked and the unchecked button fire this listener, so only the
            // checked one acts. The first button shows all of the floor's courses, the second
            // filterCourses with true and the third with false, matching the all, teaching and
            // break labels set in updateRadioLabels.
            if (isChecked) {
                int checkedId = buttonView.getId();

                if (checkedId == radioFirst.getId()) {
                    if (selectedFloor != null) {
                        ArrayList<ClassRoomSchedule> courses = presenter.getCourses(selectedFloor.floor_id);
                        updateRooms(courses);
                    } else {
                        updateRooms(null);
                    }
                } else if (checkedId == radioSecond.getId()) {
                    if (selectedFloor != null) {
                        ArrayList<ClassRoomSchedule> courses = presenter.filterCourses(selectedFloor.floor_id, true);
                        updateRooms(courses);
                    } else {
                        updateRooms(null);
                    }
                } else if (checkedId == radioThird.getId()) {
                    if (selectedFloor != null) {
                        ArrayList<ClassRoomSchedule> courses = presenter.filterCourses(selectedFloor.floor_id, false);
                        updateRooms(courses);
                    } else {
                        updateRooms(null);
                    }
                }
            }
        }
    };

    /**
     * The adapter, its drop-down layout and the selection listener are set up only on the first
     * call; every call reattaches the adapter and replaces its content, leaving the spinner empty
     * for a null or empty list.
     */
    private void updateBuildings(ArrayList<Building> buildings) {
        if (buildingAdapter == null) {
            buildingAdapter = new ArrayAdapter(getActivity(), 2131492996);
            // setDropDownViewResource定义下拉项的布局
            buildingAdapter.setDropDownViewResource(2131493075);
            buildingSpinner.setOnItemSelectedListener(buildingSelectListener);
            buildingSpinner.setDropDownVerticalOffset(4);
        }
        buildingSpinner.setAdapter(buildingAdapter);

        buildingAdapter.clear();
        if (ListUtil.isNotEmpty(buildings)) {
            buildingAdapter.addAll(buildings);
        }
    }

    /**
     * Same pattern as updateBuildings; floorSelectListener reads its floor from this adapter by
     * position.
     */
    private void updateFloors(ArrayList<Floor> floors) {
        if (floorAdapter == null) {
            floorAdapter = new ArrayAdapter(getContext(), 2131492996);
            floorAdapter.setDropDownViewResource(2131493075);
            floorSpinner.setOnItemSelectedListener(floorSelectListener);
            floorSpinner.setDropDownVerticalOffset(4);
        }
        floorSpinner.setAdapter(floorAdapter);

        floorAdapter.clear();
        if (ListUtil.isNotEmpty(floors)) {
            floorAdapter.addAll(floors);
        }
    }

    /**
     * The first call creates the room adapter and hooks up the click, refresh and pull listeners,
     * so none of them act before the first room update. Every call ends any running refresh and,
     * when a floor is selected, records the update time that the pull header later shows.
     */
    private void updateRooms(ArrayList<ClassRoomSchedule> rooms) {
        if (roomAdapter == null) {
            // Adapter
            roomAdapter = new CourseAdapter(getContext());
            pullListView.setAdapter(roomAdapter);
            // Listeners
            pullListView.setOnItemClickListener(roomClickListener);
            pullListView.setOnRefreshListener(refreshListener);
            pullListView.setOnPullEventListener(pullEventListener);
        }
        roomAdapter.setItems(rooms);
        pullListView.onRefreshComplete();
        if (selectedFloor != null) {
            presenter.saveUpdateTime(selectedFloor.floor_id);
        }

        // The empty view is looked up and attached once, the first time an empty result arrives
        // while the fragment's view exists.
        if (ListUtil.isNullOrEmpty(rooms)) {
            View view = getView();
            if (emptyLayout == null && view != null) {
                emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
                pullListView.setEmptyView(emptyLayout);
            }
        }
        // Resets the list to pull-down refresh after each update.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    private void updateRadioLabels() {
        radioFirst.setText(R.string.campus_course_status_all);
        radioSecond.setText(R.string.campus_course_status_teaching);
        radioThird.setText(R.string.campus_course_status_break);
    }

    /**
     * The dialog is built lazily. If no orgs are known yet, it requests them and returns without
     * showing anything, so the picker opens only on a later tap after onClass has filled the org
     * list.
     */
    private void showOrgDialog() {
        if (orgDialog == null) {
            ArrayList<SchoolOrg> orgs = presenter.getOrgs();
            if (ListUtil.isNullOrEmpty(orgs)) {
                presenter.loadOrgs(getUser().id);
                return;
            }
            createOrgDialog();
        }
        orgDialog.show();
    }

    /**
     * Hides the empty view before loading so it does not show during the reload, then requests
     * both the courses of type "3" and the status counts for the floor.
     */
    private void loadFloorRooms(Floor f) {
        if (f == null) {
            pullListView.onRefreshComplete();

        } else {

            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            presenter.loadCourses(getUser().id, f.floor_id, "3");
            presenter.loadStatus(getUser().id, f.floor_id);
        }
    }

    /**
     * The dialog's items are the presenter's orgs at creation time; showOrgDialog creates it once
     * and reuses it afterwards.
     */
    private void createOrgDialog() {
        ActionSheetDialog.ActionSheetBuilder builder =
                new ActionSheetDialog.ActionSheetBuilder(getContext());
        builder.setTitleRes(R.string.title_school_org);
        orgDialog = (ActionSheetDialog<SchoolOrg>) builder.create();
        orgDialog.setOnItemSelectedListener(orgChangeListener);
        orgDialog.setItems(presenter.getOrgs());
    }

    /**
     * The title shows the selected org's name, or a "no org" message when none is selected;
     * tapping the message opens the org picker and the OK button opens the settings screen.
     */
    private void showNoOrgMessage() {
        String message = "";
        if (selectedOrg == null) {
            message = getString(R.string.title_no_org_message);
        } else {
            message = selectedOrg.org_name;
        }
        this.titleBar.setMessage(message, 2131231094, view -> onMessageClick(view));
        this.titleBar.setOkButton(null, 2131230945, view -> onSettingClick(view));
    }

    private void onMessageClick(View view) {
        showOrgDialog();
    }

    private void onSettingClick(View view) {
        SettingActivity.start(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_campus, container, false);

        titleBar = view.findViewById(R.id.title_nav_bar);
        buildingSpinner = view.findViewById(R.id.spinner_building);
        floorSpinner = view.findViewById(R.id.spinner_floor);
        pullListView = view.findViewById(R.id.pull_list_view);

        radioGroup = view.findViewById(R.id.radio_group);
        radioFirst = view.findViewById(R.id.radio_first);
        radioSecond = view.findViewById(R.id.radio_second);
        radioThird = view.findViewById(R.id.radio_third);

        radioFirst.setOnCheckedChangeListener(checkedChangeListener);
        radioSecond.setOnCheckedChangeListener(checkedChangeListener);
        radioThird.setOnCheckedChangeListener(checkedChangeListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // Creates the TourPresenter only when the base class passes null and keeps it in
        // this.presenter, which every other method uses.
        if (presenter == null) {
            super.attachPresenter(this.presenter = new TourPresenter());
        }
    }

    /**
     * Uses the first entry whose type is "3", the same type passed to loadCourses, to put counts
     * into the three labels; for example zskNo 12, skNo 5 and wskNo 7 are formatted into the all,
     * teaching and break labels. The labels are changed only while the view exists.
     */
    @Override
    public void onQuizList(ArrayList<RoomLocation> items, ErrorResponse error) {
        if (ListUtil.isNotEmpty(items)) {
            for (RoomLocation loc : items) {
                if ("3".equals(loc.type)) {
                    if (getView() != null) {
                        radioFirst.setText(getString(R.string.campus_course_status_all_num, loc.zskNo));
                        radioSecond.setText(getString(R.string.campus_course_status_teaching_num, loc.skNo));
                        radioThird.setText(getString(R.string.campus_course_status_break_num, loc.wskNo));
                    }
                    break;
                }
            }
        }
    }

    /**
     * On failure shows the error text, or a generic message, in a loading dialog; on success hands
     * the response to the presenter. Either way, if any orgs are known the first becomes selected
     * and its buildings are loaded, and then the title bar is set up.
     */
    @Override
    public void onClass(UserInfoResponse response, ErrorResponse error) {
        if (response == null) {
            if (!TextUtils.isEmpty(error.ERRMSG)) {
                DialogUtils.createLoadingDialog(getContext()).setMessageText(error.ERRMSG);
            } else {
                DialogUtils.createLoadingDialog(getContext()).setMessage(R.string.unknown_error);
            }
        } else {
            presenter.setOrgs(response);
        }

        ArrayList<SchoolOrg> orgs = presenter.getOrgs();
        if (ListUtil.isNotEmpty(orgs)) {
            selectedOrg = orgs.get(0);
            ArrayList<Building> buildings = presenter.getBuildings(selectedOrg);
            updateBuildings(buildings);
        }
        showNoOrgMessage();
    }

    @Override
    public void onLiveType(String type, ErrorResponse error) {
        if (type != null) {
            switch (type) {
                case STREAM_MEDIA:
                case JYD_STREAM_MEDIA:
                    presenter.queryLiveUrls(selectedRoom.room_id);
                    break;
                case FORWARD:
                    String json = JsonUtil.toJson(streamResponse);
                    TourForwardActivity.launch(this, presenter.buildForwardItem(json, selectedRoom), getUser(), 0);
                    break;
                default:
                    ToastUtil.showLongFormat(R.string.campus_live_type_unsupport, type);
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(error.ERRMSG)) {
                ToastUtil.showLong(error.ERRMSG);
            } else {
                ToastUtil.showLong(2131689655);
            }
        }
    }

    /**
     * Stores the fetched courses under the selected floor only when no error text came back, then
     * rebuilds the list from the presenter for whichever radio button is checked; with none
     * checked the list is shown empty. Clearing refreshMode ends the refresh state set before the
     * load.
     */
    @Override
    public void onSubjectList(ArrayList<ClassRoomSchedule> items, ErrorResponse error) {
        if (!TextUtils.isEmpty(error.ERRMSG)) {
            ToastUtil.showLong(error.ERRMSG);
        } else {
            presenter.putCourses(selectedFloor.floor_id, items);
        }
        ArrayList<ClassRoomSchedule> rooms = null;
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == radioFirst.getId()) {
            rooms = presenter.getCourses(selectedFloor.floor_id);
        } else if (checkedId == radioSecond.getId()) {
            rooms = presenter.filterCourses(selectedFloor.floor_id, true);
        } else if (checkedId == radioThird.getId()) {
            rooms = presenter.filterCourses(selectedFloor.floor_id, false);
        }

        updateRooms(rooms);
        refreshMode = null;
    }

    /**
     * Organisations are requested once the activity exists; the result arrives in onClass, which
     * starts the org, building and floor cascade.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadOrgs(getUser().id);
    }

    /**
     * Opens the stream activity with an item built from the selected room and the fetched media
     * URLs.
     */
    @Override
    public void onLiveItem(MediaUrls mediaUrl, ErrorResponse responseErrorMessage) {
        TourStreamMediaActivity.launch(this,
                presenter.buildStreamItem(selectedRoom, mediaUrl),
                getUser(), 0);
    }

    /**
     * Only when the room has at least one video result is the response kept for a later FORWARD
     * launch and the live type requested; otherwise a toast says the room is empty.
     */
    @Override
    public void onVideo(ZfipListResponse response, ErrorResponse error) {
        if (response != null && ListUtil.isNotEmpty(response.result)) {
            streamResponse = response;
            presenter.queryLiveType(selectedRoom.room_id);
        } else {
            ToastUtil.showLong(R.string.campus_room_empty);
        }
    }

}
