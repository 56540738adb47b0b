/*
 * Online states with their integer codes 0, 1 and 2. getValue gives a state's code, and
 * getOnlineStateCode maps a code back to its state.
 */
package com.quasato.forbuild.main.event;

public enum OnlineStateCode {
    Online(0), // 在线
    Busy(1), // 忙碌
    Offline(2); // 离线

    private int value;

    private OnlineStateCode(int netState) {
        this.value = netState;
    }

    public int getValue() {
        return value;
    }

    public static OnlineStateCode getOnlineStateCode(int value) {
        // Any value other than 0, 1 or 2 matches no case and leaves code null, so the lookup
        // returns null.
        OnlineStateCode code = null;
        switch (value) {
            case 0:
                code = Online;
                break;
            case 1:
                code = Busy;
                break;
            case 2:
                code = Offline;
                break;
        }
        return code;
    }
}
