/*
 * Builds five schools whose id and name are the same string, opens the picker with them as a
 * parcelable list, and reads back what its list shows: headers by their letter and schools by
 * their name. It checks the order and grouping, then types a lowercase filter and checks that only
 * the matching school remains.
 */
package com.talsarel.schoollive.module.sel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.SchoolConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The school picker sorts names by pinyin under letter headers; a character with several readings takes the one its word needs. */
@RunWith(RobolectricTestRunner.class)
public class SelectItemActivityTest {

    @Test
    public void schoolsSortedByPinyinUnderLetterHeaders() {
        ArrayList<SchoolConfig> schools = new ArrayList<>();
        // Three of the Chinese names begin with a character that has more than one reading, and
        // one name is in Latin letters, which must still land under its own first letter.
        for (String name : new String[]{"厦门大学", "重庆大学", "北京大学", "长沙学院", "Eastwood College"}) {
            SchoolConfig school = new SchoolConfig();
            school.schoolId = name;
            school.schoolName = name;
            schools.add(school);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectItemActivity.class);
        intent.putParcelableArrayListExtra("com.talsarel.schoollive.data_args", schools);
        SelectItemActivity activity = Robolectric.buildActivity(SelectItemActivity.class, intent).setup().get();

        // 长 (chang/zhang), 重 (chong/zhong) and 厦 (xia/sha) are read by their word in the dictionary
        assertEquals(Arrays.asList("B", "北京大学", "C", "长沙学院", "重庆大学", "E", "Eastwood College", "X", "厦门大学"),
                shown(activity));
        // the filter ignores case
        ((EditText) activity.findViewById(R.id.search)).setText("east");
        // The list is read right after setText with no idling, so the filter has to apply
        // synchronously.
        assertEquals(Arrays.asList("Eastwood College"), shown(activity));
    }

    /**
     * Every adapter item must be either a SectionHeader or a SchoolConfig; any other type would
     * throw ClassCastException in the cast below.
     */
    private static List<String> shown(SelectItemActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            shown.add(item instanceof SectionHeader ? ((SectionHeader) item).letter : ((SchoolConfig) item).schoolName);
        }
        return shown;
    }
}
