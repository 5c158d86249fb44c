// Stand-in for the Umeng analytics SDK: records events and page sessions in memory, sends nothing.
// For tests: MobclickAgent.events lists every event in order (Event.id, Event.params; a label is
// kept under the "label" key); count(id) counts one id; resumedPage is the page between onResume
// and onPause, else null. Clear with MobclickAgent.events.clear().
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, Object> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public static PageMode pageMode;
    public static String resumedPage;

    public static int count(String id) {
        int n = 0;
        synchronized (events) {
            for (Event e : events) {
                if (e.id.equals(id)) {
                    n++;
                }
            }
        }
        return n;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, Collections.emptyMap()));
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, Collections.singletonMap("label", label)));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(new Event(eventId, new HashMap<>(params)));
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** Pages between onPageStart and onPageEnd, in start order. */
    public static final List<String> openPages = Collections.synchronizedList(new ArrayList<>());

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumedPage = null;
    }
}
