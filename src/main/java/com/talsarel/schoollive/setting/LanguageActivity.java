/*
 * Lets the user pick the app language from a two-entry list and restart with it. onCreate loads
 * the saved locale first, then fills the list and preselects the matching entry. Item taps only
 * move selectedIndex and the adapter's checked row. The nav bar's OK button applies the locale at
 * selectedIndex through LocaleHelper, finishes all tracked activities and starts InitActivity;
 * cancel just closes this screen.
 */
package com.talsarel.schoollive.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.init.InitActivity;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.LocaleHelper;
import com.drasalin.android.util.ActivityStack;
import com.drasalin.android.util.ListUtil;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleNavBarView titleNavBar;
    private ListView listView;
    private final ArrayList<LanguageItem> languages = new ArrayList<>();
    private Locale currentLocale;
    private LanguageAdapter adapter;
    /**
     * Position of the checked row, shared by onItemClick and okClickListener.
     */
    private int selectedIndex;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LanguageActivity.class));
    }

    /**
     * Locale.equals needs language, country and variant to be equal, so a saved en_US does not
     * match Locale.ENGLISH. No match, or no saved locale, selects index 0, the first entry.
     */
    private int findSelectedIndex() {
        if (currentLocale != null) {
            final int count = languages.size();
            for (int i = 0; i < count; i++) {
                final LanguageItem item = languages.get(i);
                if (item.locale.equals(currentLocale)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void onCancelClick(View region) {
        finish();
    }

    private final View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View region) {
            // Applies whichever row was tapped last, or the preselected row if none was tapped.
            final LanguageItem item = adapter.getItem(selectedIndex);
            LocaleHelper.changeLocale(LanguageActivity.this, item.locale, true);
            restartApp();
        }
    };

    private void loadCurrentLocale() {
        currentLocale = AppSettings.getLocale();
    }

    private void restartApp() {
        // All tracked activities are finished first, then InitActivity is started from the
        // application instance, because this activity is among those being finished.
        ActivityStack.finishAll();
        InitActivity.start(SchoolApplication.getInstance());
    }

    private void initDialog() {
        titleNavBar.setMessage(R.string.more_language);
        titleNavBar.setCancelButtonVisibility(View.VISIBLE);
        titleNavBar.setOkButtonVisibility(View.VISIBLE);

        final String okTag = getString(R.string.restart);
        titleNavBar.setOkButton(okTag, -1, okClickListener);
        titleNavBar.setCancelButton("", 0, region -> onCancelClick(region));
    }

    private void initLanguages() {
        languages.clear();
        languages.add(new LanguageItem("简体中文", Locale.SIMPLIFIED_CHINESE));
        languages.add(new LanguageItem("English", Locale.ENGLISH));
    }

    private void setupList() {
        // Entries are added only when the list is empty, so a second call does not duplicate them.
        if (ListUtil.isNullOrEmpty(languages)) {
            initLanguages();
        }
        adapter = new LanguageAdapter(this);
        // Depends on currentLocale, which onCreate loads before calling this method.
        selectedIndex = findSelectedIndex();
        adapter.setItemsAndSelection(languages, selectedIndex);
        listView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Locale locale = config.locale;
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_language);

        // The saved locale is read before setupList, whose preselection depends on it.
        loadCurrentLocale();
        titleNavBar = findViewById(R.id.tnb_title_navbar);
        listView = findViewById(R.id.lv_list_view);
        listView.setOnItemClickListener(this);

        initDialog();
        setupList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
        // Only records the choice; nothing is applied until OK is pressed.
        selectedIndex = position;
        adapter.setItemsAndSelection(languages, position);
    }
}
