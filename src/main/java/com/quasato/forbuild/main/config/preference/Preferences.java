/*
 * Static helpers that store the account and token strings in the private "Demo" shared-preferences
 * file, reached through the context returned by DemoCache.
 */
package com.quasato.forbuild.main.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.quasato.forbuild.main.DemoCache;

/**
 * 保存云信账号和 token。
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        SharedPreferences sp = DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
        // commit writes synchronously, so the calling thread waits until the value has been
        // written.
        sp.edit().putString(key, value).commit();
    }
}
