/* Stand-in for the NetEase IM SDK (its servers can't be had): the kind of a session. */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
