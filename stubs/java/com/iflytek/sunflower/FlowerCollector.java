// Stand-in for iFlytek's usage statistics (com.iflytek.sunflower), which no registry serves:
// events are only counted, nothing is sent.
package com.iflytek.sunflower;

import android.content.Context;

import java.util.HashMap;

public class FlowerCollector {
    private static final HashMap<String, Integer> events = new HashMap<>();

    public static void onEvent(Context context, String eventId) {
        synchronized (events) {
            Integer count = events.get(eventId);
            events.put(eventId, count == null ? 1 : count + 1);
        }
    }
}
