/*
 * Static holders for an application Context and an account string, readable from anywhere in the
 * process. There is no synchronization, and the values last until the process ends or they are set
 * again.
 */
package com.quasato.forbuild.main;

import android.content.Context;

/**
 * 当前登录的云信账号。
 */
public class DemoCache {

    private static Context context;

    private static String account;

    public static void setContext(Context context) {
        // Keeping only the application context means an Activity passed in is not held by this
        // static field.
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
