/*
 * Lets the user filter a list of live courses passed in by a fragment and start playback of the
 * chosen one. onCreate reads the intent before building views, because the adapter is created
 * around the list that readIntent stores in allLessons. Each edit to the keyword box re-filters
 * allLessons into filteredList and hands it to the adapter. A row click stores selectedItem and
 * starts a chain of presenter queries. onVideo saves resultData and asks for the live type.
 * onLiveType either asks for live URLs, answered in onLiveItem, or opens the forward player with
 * resultData as JSON. Every step reads the same selectedItem.
 */
package com.talsarel.schoollive.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.listener.ItemClickListener;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.player.PlayForwardActivity;
import com.talsarel.schoollive.module.player.PlayStreamMediaActivity;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.EmptyPresenter;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * Search live course listed
 */
public class SearchActivity extends BaseActivity {
    /**
     * Rebuilt on every text change; never holds items that are not in allLessons.
     */
    private ArrayList<CourseSignInfo> filteredList = new ArrayList<>();
    /**
     * Starts empty but is replaced in readIntent by the list from the intent's "list" extra.
     */
    private ArrayList<CourseSignInfo> allLessons = new ArrayList<>();
    private ImageView clearButton;
    private TextView emptyHint;
    private EditText searchInput;
    private PullToRefreshListView listView;
    private SearchResultAdapter adapter;
    private TextView backButton;
    private User currentUser;
    private CourseSignInfo selectedItem;
    private EmptyPresenter presenter;
    /**
     * Set in onVideo and read later in onLiveType for the FORWARD case, so it belongs to the most
     * recent successful video query.
     */
    private ZfipListResponse resultData;

    /**
     * Start this activity.
     *
     * @param fragment The source fragment.
     * @param list     A collection search results source. {@link CourseSignInfo}
     * @param user     The current user.
     * @param reqCode  The request code.
     */
    public static void start(Fragment fragment, ArrayList<CourseSignInfo> list, User user, int reqCode) {
        // The extra keys "list" and "mCurrUser" must match the ones readIntent reads.
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("mCurrUser", user);
        fragment.startActivityForResult(intent, reqCode);
    }

    /**
     * Matching is case-sensitive substring search over teacher name, classroom id, course name and
     * classroom, and null fields are skipped. For example, "Ma" matches a teacher named "Ma Li"
     * but not "ma li". An empty keyword restores every course in original order.
     */
    private void filterResults(String keywords) {
        filteredList.clear();
        if (TextUtils.isEmpty(keywords)) {
            filteredList.addAll(allLessons);
        } else {
            int size = allLessons.size();
            for (int i = 0; i < size; i++) {
                CourseSignInfo item = allLessons.get(i);
                if ((item.teacherName != null && item.teacherName.contains(keywords))
                        || (item.classRoomId != null && item.classRoomId.contains(keywords))
                        || (item.courseName != null && item.courseName.contains(keywords))
                        || (item.classRoom != null && item.classRoom.contains(keywords))) {
                    filteredList.add(item);
                }
            }
        }
        adapter.setItems(filteredList);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_search);
        // Must come before initViews, which builds the adapter from allLessons.
        readIntent();
        initViews();
        bindListeners();
    }

    @Override
    public void attachPresenter(BasePresenter presenter) {
        // A new EmptyPresenter is created and stored only when none is given. The item click and
        // callback handlers call this.presenter.
        if (presenter == null) {
            super.attachPresenter(this.presenter = new EmptyPresenter());
        }
    }

    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.x_det_clear);
        emptyHint = (TextView) findViewById(R.id.tv_empty_hint);
        backButton = (TextView) findViewById(R.id.tv_back);
        searchInput = (EditText) findViewById(R.id.et_keywords);
        // The hint is shown only if the box starts empty, so the screen looks the same as after
        // the user clears the text.
        String input = searchInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            emptyHint.setVisibility(View.VISIBLE);
        }
        listView = (PullToRefreshListView) findViewById(R.id.recycler_view);
        // Pull-to-refresh is turned off because the list comes only from the intent and is never
        // reloaded.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new SearchResultAdapter(context, allLessons);
        listView.setAdapter(adapter);
    }

    private void readIntent() {
        Intent intent = getIntent();//接受到上一个页面传过来的信息
        allLessons = intent.getParcelableArrayListExtra("list");
        currentUser = intent.getParcelableExtra("mCurrUser");
    }

    private void onBackClicked(View view) {
        goBack();
    }

    private void onClearClicked(View view) {
        // Setting empty text fires afterTextChanged, which hides this button, shows the hint and
        // restores the full list.
        searchInput.setText("");
    }

    private void goBack() {
        finish();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position) {
                // adapter.getItem works on the list the adapter currently holds, which may be
                // filtered. Saving the row here is what the later callbacks rely on.
                selectedItem = adapter.getItem(position);
                presenter.queryVideo(selectedItem.classRoomId);
            }
        });
        backButton.setOnClickListener(v -> onBackClicked(v));
        clearButton.setOnClickListener(v -> onClearClicked(v));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button and the empty hint are never visible together: an empty box
                // shows only the hint, and any text shows only the button.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    emptyHint.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                }
                filterResults(s.toString());
            }
        });
    }

    @Override
    public void onLiveItem(MediaUrls response, ErrorResponse error) {
        // A null response ends the chain quietly here, unlike onLiveType and onVideo, which show a
        // toast on failure.
        if (response != null) {
            PlayStreamMediaActivity.PlayInfo playInfo = new PlayStreamMediaActivity.PlayInfo();
            playInfo.lessonId = selectedItem.courseId;
            playInfo.statusCode = selectedItem.courseId;
            playInfo.noticeText = selectedItem.teacherName;
            playInfo.deviceId = selectedItem.classRoomId;
            playInfo.liveId = selectedItem.courseId;
            playInfo.teacherUrl = response.teacher_url;
            playInfo.courseUrl = response.courseware_url;
            playInfo.studentUrl = response.student_url;
            PlayStreamMediaActivity.launch(this, playInfo, currentUser, 0);
        }
    }

    @Override
    public void onLiveType(String str, ErrorResponse error) {
        if (str != null) {
            // STREAM_MEDIA and JYD_STREAM_MEDIA share one path through a live URL query. FORWARD
            // opens the forward player right away with resultData from onVideo. Any other type
            // shows its value in an error toast.
            switch (str) {
                case STREAM_MEDIA:
                case JYD_STREAM_MEDIA:
                    presenter.queryLiveUrls(selectedItem.classRoomId);
                    break;
                case FORWARD:
                    String json = JsonUtil.toJson(resultData);
                    PlayForwardActivity.ForwardArgs args = new PlayForwardActivity.ForwardArgs();
                    args.deviceId = selectedItem.courseId;
                    args.message = selectedItem.teacherName;
                    args.schoolId = selectedItem.classRoomId;
                    args.resultJson = json;
                    args.recordId = selectedItem.courseId;
                    PlayForwardActivity.startFromActivity(this, args, currentUser, 0);
                    break;
                default:
                    ToastUtil.showLongFormat(R.string.hint_live_notice_error, str);
                    break;
            }
        } else {
            ToastUtil.showLong(R.string.hint_live_notice_nodata);
        }
    }

    @Override
    public void onVideo(ZfipListResponse response, ErrorResponse error) {
        // Continues only when both the response and its result are present; either one being null
        // stops the chain with a toast.
        if (response != null && response.result != null) {
            resultData = response;
            presenter.queryLiveType(selectedItem.classRoomId);
        } else {
            ToastUtil.showLong(R.string.game_null);
        }
    }
}
