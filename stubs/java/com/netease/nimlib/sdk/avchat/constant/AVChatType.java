/* Stand-in for the NetEase IM SDK (its servers can't be had): the kind of a call. */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO(1);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
