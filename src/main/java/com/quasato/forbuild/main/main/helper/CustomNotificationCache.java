/*
 * Process-wide singleton keeping received custom notifications in a list, in arrival order.
 */
package com.quasato.forbuild.main.main.helper;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的自定义通知，按到达顺序保存在内存中。
 */
public class CustomNotificationCache {
    private static final CustomNotificationCache instance = new CustomNotificationCache();
    private final List<CustomNotification> notifications = new ArrayList<>();

    public static CustomNotificationCache getInstance() {
        return instance;
    }

    /**
     * synchronized on the singleton, so appends from different threads run one at a time.
     */
    public synchronized void addCustomNotification(CustomNotification notification) {
        notifications.add(notification);
    }
}
