/*
 * Filters a teacher list as the user types and opens the tapped teacher's lessons in
 * TeacherCourseActivity. The list passed in through start is the list shown while the box is
 * empty. Any keyword is answered by presenter.searchRooms. onCreate also asks the presenter for
 * the server's list, and onIndexedList stores a non-empty reply through saveRooms. The adapter is
 * refilled only when the text changes. The presenter is shared by every step, so it has to be
 * created before onCreate uses it.
 */
package com.talsarel.schoollive.module.back;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.callback.IndexedListCallback;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.SimpleTextWatcher;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.listener.ItemClickListener;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.RoomSearchPresenter;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;

import java.util.ArrayList;

/**
 * Searches the recorded lessons' teachers saved in the local database by teacher name, course
 * name or task number; a result opens that teacher's lessons.
 */
public class SearchPlayBackActivity extends BaseActivity implements IndexedListCallback {
    private ArrayList<TeacherInfo> allTeachers;
    private ImageView clearButton;
    private TextView emptyHint;
    private EditText searchInput;
    private PullToRefreshListView listView;
    private TeacherAdapter adapter;
    private User currentUser;
    private RoomSearchPresenter presenter;

    /**
     * @param list the teachers shown before a keyword is typed.
     */
    public static void start(Fragment fragment, ArrayList<TeacherInfo> list, User user, int reqCode) {
        // The extra keys "list" and "mCurrUser" have to match the ones onCreate reads back.
        Intent intent = new Intent(fragment.getActivity(), SearchPlayBackActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("mCurrUser", user);
        // Started through the fragment, so any result comes back to that fragment's
        // onActivityResult with reqCode.
        fragment.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_search);
        allTeachers = getIntent().getParcelableArrayListExtra("list");
        currentUser = getIntent().getParcelableExtra("mCurrUser");
        // presenter is created only in attachPresenter when it is passed null, and it has to exist
        // by this line.
        presenter.setTarget(currentUser);
        initViews();
        // Refreshes the saved teachers, so the search runs over the server's latest list.
        presenter.loadRoom(currentUser.id);
    }

    @Override
    public void attachPresenter(BasePresenter p) {
        // Only a null argument does anything: it builds the RoomSearchPresenter, keeps it in
        // presenter and registers it with the base class.
        if (p == null) {
            super.attachPresenter(presenter = new RoomSearchPresenter(this));
        }
    }

    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.x_det_clear);
        emptyHint = (TextView) findViewById(R.id.tv_empty_hint);
        searchInput = (EditText) findViewById(R.id.et_keywords);
        listView = (PullToRefreshListView) findViewById(R.id.recycler_view);
        // DISABLED makes the wrapper ignore pull gestures, so the list only scrolls.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new TeacherAdapter(context, allTeachers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position) {
                // The item is taken from the adapter, so it comes from whichever list the last
                // keyword set, not always from allTeachers.
                TeacherInfo item = adapter.getItem(position);
                TeacherCourseActivity.start(context, item.cpersoncode, currentUser, item.cpersonname);
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For an empty box, the clear button is hidden, emptyHint is shown and the full
                // list comes back; typed text swaps these around.
                boolean empty = s.length() == 0;
                clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
                emptyHint.setVisibility(empty ? View.VISIBLE : View.GONE);
                String keywords = s.toString();
                // Only the text typed now is searched; clearing the box shows allTeachers again,
                // never an earlier search result.
                adapter.setItems(TextUtils.isEmpty(keywords) ? allTeachers : presenter.searchRooms(keywords));
            }
        });
    }

    @Override
    public void onIndexedList(ArrayList<TeacherInfo> list, int index, ErrorResponse error) {
        // Like PlayBackFragment's loader: an empty or failed result keeps the saved rows.
        if (ListUtil.isNotEmpty(list)) {
            // The adapter is not touched here, so the rows shown change only at the next keyword.
            presenter.saveRooms(list);
        }
    }
}
