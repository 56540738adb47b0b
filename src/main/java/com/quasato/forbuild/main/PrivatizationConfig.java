/*
 * Supplies a private app key and server addresses; both methods here return null.
 */
package com.quasato.forbuild.main;

import com.netease.nimlib.sdk.ServerAddresses;

class PrivatizationConfig {


    static String getAppKey() {
        // 从官网申请的私有APPKEY
        return null;
    }

    static ServerAddresses getServerAddresses() {
        // 私有云配置的ServerAddresses
        return null;
    }
}
