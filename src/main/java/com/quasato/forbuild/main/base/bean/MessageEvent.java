/*
 * Immutable event object carrying a count of selected people, fixed when it is constructed.
 */
package com.quasato.forbuild.main.base.bean;

/**
 * EventBus 事件：选中的人数。
 */
public class MessageEvent {
    private final int count;

    public MessageEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
