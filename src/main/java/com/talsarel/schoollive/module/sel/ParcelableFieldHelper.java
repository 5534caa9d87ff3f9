/*
 * Finds and reads a Parcelable's id and name fields by reflection, so the picker can list any item
 * class without knowing its type. Fields are found by a substring match on the upper-cased field
 * name, and their values are read back as strings.
 */
package com.talsarel.schoollive.module.sel;

import android.os.Parcelable;
import android.util.Pair;

import java.lang.reflect.Field;
import java.util.Locale;

class ParcelableFieldHelper {
    static Pair<String, String> getIdAndNameFields(Parcelable item) {
        Field[] fields = item.getClass().getDeclaredFields();
        String idField = null;
        String nameField = null;
        for (Field field : fields) {
            String name = field.getName().toUpperCase(Locale.ROOT);
            // Later matching fields overwrite earlier ones until both slots are filled. For fields
            // "id", "parentId", "name", the id slot ends as "parentId", and the loop stops once
            // "name" fills the name slot.
            if (name.contains("ID")) {
                idField = field.getName();
            }
            if (name.contains("NAME")) {
                nameField = field.getName();
            }
            if (null != idField && null != nameField) {
                break;
            }
        }
        // Either half is null when no declared field matches.
        return Pair.create(idField, nameField);
    }

    public static String getFieldValue(Parcelable obj, String fieldName) {
        Class<? extends Parcelable> claz = obj.getClass();
        try {
            // getDeclaredField looks only at fields declared on the runtime class itself, not
            // inherited ones, so a missing field yields null.
            Field field = claz.getDeclaredField(fieldName);
            Object value = field.get(obj);
            return (String) value;
        } catch (IllegalAccessException | IllegalArgumentException
                | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }
}
