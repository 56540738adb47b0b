/*
 * Keeps the newest publish time seen for each pair of event type and publisher account, and drops
 * events older than that time. One shared instance holds the map, so a time recorded by one call
 * to filterOlderEvent also filters every later call. KeyModel is the map key and matches on both
 * fields; a null account is allowed.
 */
package com.quasato.forbuild.main.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件过滤器
 */

public class EventFilter {

    /**
     * Never cleared, so it grows by one entry for each new type and account pair, for the life of
     * the instance.
     */
    private Map<KeyModel, Long> timeFilter = new HashMap<>();


    private EventFilter() {
    }

    public static EventFilter getInstance() {
        return Instance.instance;
    }

    /**
     * 过滤较旧的事件, 即只保存同类型同id下最新的事件，调用本方法时请保证事件要按时间戳降序排序
     */
    public List<Event> filterOlderEvent(List<Event> events) {
        // Null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (events == null || events.isEmpty())
            return null;

        List<Event> newList = new ArrayList<>();
        for (Event e : events) {
            KeyModel key = new KeyModel(e.getEventType(), e.getPublisherAccount());
            long time = e.getPublishTime();
            if (timeFilter.containsKey(key)) {
                // Only a strictly older time is dropped, so an event with an equal time still
                // passes. Example: times 300 then 200 for one key keep 300 and drop 200, and a
                // later call with 250 is dropped as well.
                if (time < timeFilter.get(key)) {
                    continue;
                }
            }

            timeFilter.put(key, time);
            newList.add(e);
        }

        return newList;
    }


    private static class KeyModel {
        private int eventType;
        private String id = "";

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            if (id == null) {
                return eventType;
            } else {
                // Type 1 with an id whose hash is 2 gives 1 + 64 = 65. Keys that are equal under
                // equals always get equal hashes.
                return eventType + id.hashCode() * 32;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof KeyModel)) {
                return false;
            }

            KeyModel k = (KeyModel) obj;
            if (eventType != k.eventType) {
                return false;
            }

            if (id == null) {
                if (k.id == null) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return id.equals(k.id);
            }
        }
    }


    /**
     * Holder class: the instance is created when getInstance first reads this field.
     */
    private static class Instance {
        private static EventFilter instance = new EventFilter();
    }
}
