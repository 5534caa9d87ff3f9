package com.talsarel.schoollive.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.NameHolder;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.back.PlayBackFragment;
import com.talsarel.schoollive.module.base.BaseFragmentActivity;
import com.talsarel.schoollive.module.live.CollegeLiveFragment;
import com.talsarel.schoollive.module.mine.MineWebFragment;
import com.talsarel.schoollive.module.presenter.LogoutPresenter;
import com.talsarel.schoollive.module.statistics.StatisticsTabFragment;
import com.talsarel.schoollive.module.tour.TourFragment;
import com.talsarel.schoollive.module.view.LogoutView;
import com.talsarel.schoollive.util.AppSettings;

import java.util.ArrayList;

/**
 * The main screen after login: one tab each for the home page, live, playback, tour and
 * statistics. A tab's fragment is made the first time it is chosen and kept while the others show.
 * The school's own names for the four module tabs (live, playback, tour, statistics) are kept per
 * school and fetched anew at each start.
 */
public class MainActivity extends BaseFragmentActivity implements LogoutView {
    private static final String EXTRA_COLLEGES = "colleges";
    private static final String EXTRA_USER = "user";
    private static final int[] MODULE_TABS = {R.id.rbtn_live, R.id.rbtn_back, R.id.rbtn_tour, R.id.rbtn_data};
    private ArrayList<College> colleges;
    private User user;
    private Fragment currentFragment;
    /** The stored school's id, which keeps its module names; a link login stores no school. */
    private String schoolId;

    public static void start(Context context, ArrayList<College> colleges, User user) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_COLLEGES, colleges);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    /**
     * The logged-in user. Not named getUser: Context.getUser() (a UserHandle) is in the way.
     */
    public User getLoginUser() {
        return user;
    }

    public ArrayList<College> getColleges() {
        return colleges;
    }

    /**
     * The first of the user's colleges.
     */
    public College getCurrentCollege() {
        return colleges == null || colleges.isEmpty() ? null : colleges.get(0);
    }

    private Fragment createTab(int tabId) {
        if (tabId == R.id.rbtn_live) {
            return new CollegeLiveFragment();
        } else if (tabId == R.id.rbtn_back) {
            return new PlayBackFragment();
        } else if (tabId == R.id.rbtn_tour) {
            return new TourFragment();
        } else if (tabId == R.id.rbtn_data) {
            return new StatisticsTabFragment();
        }
        return new MineWebFragment();
    }

    private void showTab(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = String.valueOf(tabId);
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        if (fragment == null) {
            fragment = createTab(tabId);
            transaction.add(R.id.fl_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        currentFragment = fragment;
    }

    /**
     * Puts the school's module names on their tabs; an empty or missing name keeps the built-in label.
     */
    private void showModuleNames(NameHolder names) {
        if (names == null) {
            return;
        }
        String[] labels = {names.name1, names.name2, names.name3, names.name4};
        for (int i = 0; i < MODULE_TABS.length; i++) {
            if (!TextUtils.isEmpty(labels[i])) {
                ((RadioButton) findViewById(MODULE_TABS[i])).setText(labels[i]);
            }
        }
    }

    @Override
    public void onSession(NameHolder session, NetworkError error) {
        if (session != null) {
            if (schoolId != null) {
                AppSettings.saveRecovery(this, schoolId, session);
            }
            showModuleNames(session);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        colleges = getIntent().getParcelableArrayListExtra(EXTRA_COLLEGES);
        user = getIntent().getParcelableExtra(EXTRA_USER);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        RadioGroup tabs = findViewById(R.id.rg_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        tabs.check(R.id.rbtn_mine);
        SchoolConfig school = AppSettings.getSchool();
        schoolId = school == null ? null : school.schoolId;
        if (schoolId != null) {
            showModuleNames(AppSettings.loadRecovery(this, schoolId));
        }
        LogoutPresenter namesPresenter = new LogoutPresenter();
        attachPresenter(namesPresenter);
        namesPresenter.loadModuleNames();
    }
}
