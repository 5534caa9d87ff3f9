/*
 * Hosts two statistics tabs in one container and switches between a StatisticsDataFragment and a
 * StatisticsFragment when their radio buttons are checked. onCreateView wires both buttons to
 * onTabChecked and sets up the title bar; onActivityCreated then takes the child fragment manager
 * and shows the data tab. A switch hides the current child and then adds or shows the target, so
 * each tab's fragment is created when first needed and then kept.
 */
package com.talsarel.schoollive.module.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;

public class StatisticsTabFragment extends com.talsarel.schoollive.module.base.BaseFragment {

    private StatisticsDataFragment statisticsFragment;
    private StatisticsFragment rankingFragment;
    private RadioButton overviewRadio;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * Tags given to children when they are first added, indexed by the position switchFragment
     * receives.
     */
    private String[] tabTags = new String[]{"a", "b", "c"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.fragment_statistics_tab, null);

        overviewRadio = (RadioButton) root.findViewById(R.id.st_shuju);
        RadioButton demandRadionButton = (RadioButton) root.findViewById(R.id.st_xuqiu);

        overviewRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onTabChecked(buttonView, isChecked));
        demandRadionButton.setOnCheckedChangeListener((buttonView, isChecked) -> onTabChecked(buttonView, isChecked));

        initTitleBar(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fragmentManager has to be set before any tab switch, because switchFragment uses it.
        fragmentManager = getChildFragmentManager();
        showDefaultTab();
    }

    private void onTabChecked(CompoundButton button, boolean isChecked) {
        // Unchecking a button also fires this listener; only the button that became checked acts.
        if (!isChecked) {
            return;
        }

        BaseFragment fragment;
        int index;

        if (button.getId() == R.id.st_shuju) {
            if (statisticsFragment == null) {
                statisticsFragment = new StatisticsDataFragment();
            }

            fragment = statisticsFragment;
            index = 0;
        } else if (button.getId() == R.id.st_xuqiu) {
            if (rankingFragment == null) {
                rankingFragment = new StatisticsFragment();
            }
            fragment = rankingFragment;
            index = 1;
        } else {
            fragment = null;
            index = 0;
        }

        switchFragment(currentFragment, fragment, index);
    }

    private void showDefaultTab() {
        if (getView() == null) {
            return;
        }

        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // statisticsFragment and currentFragment are set before setChecked, so if checking fires
        // onTabChecked it finds the same fragment as both current and target, and switchFragment
        // does nothing.
        statisticsFragment = new StatisticsDataFragment();
        trans.replace(R.id.st_content, statisticsFragment);
        trans.commit();
        currentFragment = statisticsFragment;

        overviewRadio.setChecked(true);
    }

    private void initTitleBar(View view) {
        TitleNavBarView titleNavBarView = (TitleNavBarView) view.findViewById(R.id.usermgr_frag_header);
        titleNavBarView.setMessage("数据统计");
        titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    private void switchFragment(final Fragment current, final Fragment target, int position) {
        if (current == null) {
            return;
        }

        // Choosing the tab that is already shown changes nothing.
        if (currentFragment != target) {
            currentFragment = target;
            FragmentTransaction trans = fragmentManager.beginTransaction();

            // The current fragment is hidden in both branches. When target.isAdded() is false, target
            // is added with its tag; otherwise it is shown again.
            if (!target.isAdded()) {
                trans.hide(current);
                trans.add(R.id.st_content, target, tabTags[position]);
                trans.commit();
            } else {
                trans.hide(current);
                trans.show(target);
                trans.commit();
            }
        }
    }
}
