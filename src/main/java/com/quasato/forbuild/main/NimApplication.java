/*
 * Initializes the NIM client once per process when the application is created, taking the app key
 * and server addresses from PrivatizationConfig.
 */
package com.quasato.forbuild.main;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

/**
 * 启动时初始化云信 SDK（私有化配置见 PrivatizationConfig）。
 */
public class NimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // DemoCache receives the application context before NIMClient.init runs.
        DemoCache.setContext(this);
        NIMClient.init(this, null, getOptions());
    }

    /**
     * Builds fresh options on each call. Only appKey and serverConfig are set; every other field
     * keeps its SDKOptions default.
     */
    private SDKOptions getOptions() {
        SDKOptions options = new SDKOptions();
        options.appKey = PrivatizationConfig.getAppKey();
        options.serverConfig = PrivatizationConfig.getServerAddresses();
        return options;
    }
}
