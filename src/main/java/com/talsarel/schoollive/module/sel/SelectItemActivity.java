/*
 * Shows a picker list of the Parcelable items passed in the launching Intent and returns the
 * tapped item to the caller. The list is sorted by the pinyin of each item's name field, with a
 * letter header before each group. onCreate wires the views, then loadItemsFromIntent copies the
 * items, finds the id and name fields from the first item, inserts SectionHeader entries, sorts,
 * and hands the list to SelectItemAdapter. Typing in the search box filters by name, and the
 * letter index bar jumps the list to a header. The microphone button checks record-audio
 * permission and writes recognized speech into the search box, which refilters the list.
 */
package com.talsarel.schoollive.module.sel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.SimpleTextWatcher;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.drasalin.android.base.dialog.MessageDialog;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * 从list选择对象的界面。
 * <p>
 * 传入 Parcelable list，以其名称字段作汉字拼音排序和模糊搜索，选中的对象通过 {@code onActivityResult()} 返回。
 */
public class SelectItemActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Twenty-seven labels, one per letter plus "#". The bar height is split evenly among them, and
     * the y position of a touch is mapped back to an index into this array.
     */
    private static final String[] INDEX_LETTERS =
            {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                    "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Requested with request code 100, which onRequestPermissionsResult matches.
     */
    private static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    // core
    private ArrayList<Parcelable> items;
    /**
     * A reused buffer for search matches. It stays null until the first non-empty search, and
     * findLetterPosition treats null as "showing all items".
     */
    private ArrayList<Parcelable> filteredItems;

    /**
     * Taken from the first item only, then used by field name for every item. It stays null when
     * the Intent carries no items.
     */
    private Pair<String, String> fieldNames;// 1st=id, 2nd=name
    /**
     * Maps each item and each SectionHeader to the string the comparator sorts by: the pinyin from
     * PinyinUtil for items and the bare letter for headers. Each sortItems call rebuilds it.
     */
    private HashMap<Parcelable, String> sortKeys;

    // widgets
    private EditText searchInput;
    private View emptyView;
    private ListView listView;
    /**
     * Created on the first showItems call and reused afterwards.
     */
    private SelectItemAdapter adapter;

    // index bar
    private int indexItemHeight;
    private LinearLayout indexBar;
    private TextView letterOverlay;


    // speech recognition
    private VoiceRecognizer voiceRecognizer;

    /**
     * Opens the picker for a result. On a pick the result is RESULT_OK with the item under
     * "com.drasalin.tpk.item". Cancel gives RESULT_CANCELED.
     */
    public static <T extends Parcelable> void start(Activity activity, int requestCode, ArrayList<T> items) {
        Intent intent = buildIntent(activity, items);
        activity.startActivityForResult(intent, requestCode);
    }

    private static <T extends Parcelable> Intent buildIntent(Activity activity, ArrayList<T> items) {
        Intent intent = new Intent(activity, SelectItemActivity.class);
        // This key must match the one read in loadItemsFromIntent.
        intent.putParcelableArrayListExtra("com.talsarel.schoollive.data_args", items);
        return intent;
    }

    /**
     * Rebuilds the visible list on every edit by walking all of items. Key and name are compared
     * upper-cased, so "ab" finds "xABy". An empty key shows the full list again.
     */
    private TextWatcher searchWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The key is trimmed, so a key of only spaces counts as empty and restores the full
            // list.
            String key = s.toString().trim();
            if (!TextUtils.isEmpty(key)) {
                key = key.toUpperCase(Locale.getDefault());
                if (null == filteredItems) {
                    filteredItems = new ArrayList<Parcelable>();
                }
                filteredItems.clear();
                Iterator<Parcelable> iterator = items.iterator();
                while (iterator.hasNext()) {
                    Parcelable item = iterator.next();
                    // A null or empty name value never matches.
                    String matchValue = ParcelableFieldHelper.getFieldValue(item, fieldNames.second);
                    if (!TextUtils.isEmpty(matchValue) && matchValue.toUpperCase(Locale.getDefault()).contains(key)) {
                        filteredItems.add(item);
                    }
                }
                // The same filteredItems list is cleared and refilled in place, then passed to the
                // adapter again.
                adapter.setItems(filteredItems);
            } else {
                adapter.setItems(items);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 100 is the request code that checkRecordPermission passes to requestPermissions.
            case 100: {
                // An interrupted request returns empty result arrays; nothing happens in that
                // case.
                if (grantResults.length == 0) {
                    break;
                }
                // Only the first entry is read, since AUDIO_PERMISSIONS holds a single permission.
                boolean yes = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (yes) {
                    startVoiceRecognition();
                } else {
                    showPermissionDeniedDialog();
                }
                break;
            }
            default:
                break;
        }

    }

    private void checkRecordPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        boolean yes = result == PackageManager.PERMISSION_GRANTED;
        if (yes) {
            startVoiceRecognition();
        } else {
            // When the system reports that a rationale should be shown, the denied-permission
            // dialog path is taken instead of a new request.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            if (!shouldShow) {
                ActivityCompat.requestPermissions(this, AUDIO_PERMISSIONS, 100);
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * VoiceRecognizer already shows a toast for errors, and this callback adds nothing to that.
     */
    private VoiceRecognizer.ErrorCallback recognizerErrorListener = new VoiceRecognizer.ErrorCallback() {
        @Override
        public void onError(int code) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoollive_select_item);
        // initViews must run before loadItemsFromIntent, because showItems uses listView.
        initViews();
        loadItemsFromIntent();
    }

    private void initViews() {
        initTitleBar();
        searchInput = (EditText) findViewById(R.id.search);
        searchInput.addTextChangedListener(searchWatcher);
        listView = (ListView) findViewById(R.id.list);
        indexBar = (LinearLayout) findViewById(R.id.letters_index_bar);
        letterOverlay = (TextView) findViewById(R.id.letter_1);

        TextView mMicBtn = (TextView) findViewById(R.id.title_item_button);
        mMicBtn.setOnClickListener(voiceClickListener);

        // Posted so that it runs after layout, when indexBar.getHeight() returns the measured
        // height rather than 0.
        indexBar.post(indexBarLayoutRunnable);
    }

    private void loadItemsFromIntent() {
        ArrayList<Parcelable> intentItems = getIntent().getParcelableArrayListExtra("com.talsarel.schoollive.data_args");

        int len = (ListUtil.isNullOrEmpty(intentItems)) ? 0 : intentItems.size();
        this.items = new ArrayList<Parcelable>(len);
        if (ListUtil.isNotEmpty(intentItems)) {
            items.addAll(intentItems);
            // Reached only for a non-empty list.
            fieldNames = ParcelableFieldHelper.getIdAndNameFields(items.get(0));// give the 1st key to adapter
        }

        // sortItems adds the headers to items before showItems runs, so the adapter receives the
        // list with headers included.
        sortItems();
        showItems(items);
    }

    private void buildIndexBar(int totalHeight) {
        final int len = INDEX_LETTERS.length;
        // Integer division: a 540 px bar gives 540 / 27 = 20 px per letter, and any remainder is
        // left unused at the bottom.
        indexItemHeight = totalHeight / len;
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, indexItemHeight);
        // init the bar
        for (String letter : INDEX_LETTERS) {
            // Inflated with no parent, so the LayoutParams set next decide the label's size.
            TextView label = (TextView) View.inflate(this, R.layout.item_check_letter, null);
            label.setLayoutParams(params);
            label.setText(letter);
            indexBar.addView(label);
        }

        indexBar.setOnTouchListener(indexTouchListener);
    }

    private int findLetterPosition(String targetLetter) {
        // Searches the list the adapter currently shows, chosen the same way searchWatcher chooses
        // it: items when the search box is blank, otherwise filteredItems.
        ArrayList<Parcelable> shown = TextUtils.isEmpty(searchInput.getText().toString().trim()) || null == filteredItems
                ? items : filteredItems;
        for (int i = 0; i < shown.size(); i++) {
            Parcelable obj = shown.get(i);
            if (obj instanceof SectionHeader) {
                if (((SectionHeader) obj).letter.equals(targetLetter)) {
                    return i;
                }
            }
        }
        // Returns -1 when the shown list has no header for the letter.
        return -1;
    }

    private void onVoiceClick(View view) {
        checkRecordPermission();
    }

    private void onItemClick(View view) {
        // The tag is the item object that SelectItemAdapter.getView stored on the row's TextView.
        Parcelable tag = (Parcelable) view.getTag();
        // The result has to be set before finish() for the caller to receive it.
        returnResult(tag);
        finish();
    }

    private void onCancelClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private VoiceRecognizer.ResultCallback recogCallback = new VoiceRecognizer.ResultCallback() {
        @Override
        public void onResult(String recognized) {
            // Each recognized string, partial or joined, replaces the search text, which fires
            // searchWatcher and refilters the list.
            setSearchText(recognized);
        }
    };

    private View.OnClickListener voiceClickListener = view -> onVoiceClick(view);

    private View.OnClickListener adapterClickListener = view -> onItemClick(view);

    private Runnable indexBarLayoutRunnable = new Runnable() {

        @Override
        public void run() {
            int indexBarHeight = indexBar.getHeight();// include padding
            buildIndexBar(indexBarHeight);
        }
    };

    private View.OnTouchListener indexTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Maps the touch to a letter slot: y = 250 with 20 px slots gives slot 12, label "M".
            // The cast truncates toward zero, so a y slightly above the bar, such as -5, still
            // maps to slot 0.
            int letter_position = (int) (motionEvent.getY() / indexItemHeight);
            if (letter_position > -1 && letter_position < INDEX_LETTERS.length) {
                String targetLetter = INDEX_LETTERS[letter_position];
                int pos = findLetterPosition(targetLetter);
                // ListView header views come before the adapter rows, so their count is added to
                // reach the adapter position.
                if (listView.getHeaderViewsCount() > 0) {
                    listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), 0);
                } else {
                    listView.setSelectionFromTop(pos, 0);
                }
                // The overlay shows the touched letter while the finger moves and is hidden again
                // on up or cancel.
                letterOverlay.setVisibility(View.VISIBLE);
                letterOverlay.setText(INDEX_LETTERS[letter_position]);
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    indexBar.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    indexBar.setPressed(false);
                    letterOverlay.setVisibility(View.GONE);
                    // Calls performClick on release, which the ClickableViewAccessibility
                    // suppression relies on.
                    view.performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    indexBar.setPressed(false);
                    letterOverlay.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so move events keep arriving during a drag.
            return true;
        }
    };

    private Comparator<Parcelable> comparator = new Comparator<Parcelable>() {

        @Override
        public int compare(Parcelable lhs, Parcelable rhs) {
            return compareBySortKey(lhs, rhs);
        }
    };

    /**
     * Compares sort keys without regard to case. A header key such as "M" sorts before a pinyin
     * key starting with "m", because a prefix compares as smaller, so each header lands just ahead
     * of its group.
     */
    private int compareBySortKey(Parcelable lhs, Parcelable rhs) {
        String left = sortKeys.get(lhs);
        String right = sortKeys.get(rhs);
        return left.compareToIgnoreCase(right);
    }

    private void setSearchText(String result) {
        searchInput.setText(result);
    }

    /**
     * 系统设置页面跳转到当前应用的详情页
     */
    private static void openAppSettings(Activity activity) {
        // Opens the system app-details screen for this package, where permissions can be changed.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(localIntent);
    }

    private void showItems(ArrayList<Parcelable> items) {
        if (null == adapter) {
            // fieldNames must already be set here, because the adapter keeps this reference to
            // read names.
            adapter = new SelectItemAdapter(context, fieldNames);
            listView.setAdapter(adapter);
            adapter.setItemClickListener(adapterClickListener);
        }

        // The empty view is attached only when the list is empty at the time it is shown.
        if (ListUtil.isNullOrEmpty(items)) {
            if (null == emptyView) {
                emptyView = findViewById(R.id.empty);
            }
            listView.setEmptyView(emptyView);
        }
        adapter.setItems(items);
    }

    private void returnResult(Parcelable item) {
        Intent resultIntent = new Intent();
        // This key matches the one documented on start(). The item travels in the Intent as a
        // Parcelable.
        resultIntent.putExtra("com.drasalin.tpk.item", item);
        setResult(RESULT_OK, resultIntent);
    }

    private void initTitleBar() {
        TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.im_title_bar);
        titleBar.setMessage(getString(R.string.label_select_item));
        titleBar.setCancelButton("", -1, (view) -> onCancelClick(view));
        titleBar.setOkButtonVisibility(View.INVISIBLE);
    }

    private void showPermissionDeniedDialog() {
        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(this);
        builder.setCancelText("取消");
        builder.setOkText("去设置");
        builder.setTitle("帮助");
        MessageDialog dialog = builder.create();
        // The OK button leads to the app settings page through onSettingsClick.
        dialog.setOkListener(view -> onSettingsClick(view));
        dialog.setMessageText("当前应用缺少【录音】权限。\n请点击\"设置\"-\"应用权限\"-打开所需权限");
    }

    private void onSettingsClick(View view) {
        openAppSettings(this);
    }

    private void sortItems() {
        // collect the distinct initial letters and add a section header for each
        final ArrayList<String> ALPHABET = new ArrayList<String>(27);
        sortKeys = new HashMap<Parcelable, String>(items.size());
        for (Parcelable item : items) {
            String value = ParcelableFieldHelper.getFieldValue(item, fieldNames.second);
            // The pinyin string for the name value becomes this item's sort key.
            String initials = PinyinUtil.convertToPinyin(context, value);
            sortKeys.put(item, initials);

            // The upper-cased first character of the key becomes the group letter, so a key
            // starting with "z" goes under header "Z".
            String letter = initials.substring(0, 1).toUpperCase(Locale.getDefault());
            if (!ALPHABET.contains(letter)) {
                ALPHABET.add(letter);
            }
        }

        ArrayList<SectionHeader> sections = new ArrayList<SectionHeader>(ALPHABET.size());
        for (int i = 0; i < ALPHABET.size(); i++) {
            SectionHeader header = new SectionHeader();
            header.letter = ALPHABET.get(i);
            sections.add(header);

            // A header gets its bare letter as its key, so it sorts directly ahead of the items in
            // its group.
            sortKeys.put(header, header.letter);
        }
        // Headers are added to items itself, so later code sees them mixed with real entries and
        // tells them apart with instanceof SectionHeader.
        items.addAll(sections);
        Collections.sort(items, comparator);
    }

    private void startVoiceRecognition() {
        // Created once and reused on later microphone clicks.
        if (null == voiceRecognizer) {
            voiceRecognizer = new VoiceRecognizer(context, recogCallback, recognizerErrorListener);
        }
        voiceRecognizer.start();
    }

}// class
