/*
 * Keeps a process-wide list of activities so that finishAll can close them all at once. Callers
 * push an activity when it is created and remove it when it is destroyed.
 */
package com.drasalin.android.util;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
    private final static ArrayList<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        // Duplicates are skipped, so pushing the same activity twice still leaves a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void finishAll() {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

}
