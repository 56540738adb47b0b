/*
 * Thin static wrapper that passes the context and account straight to NimUIKit to open a
 * one-to-one chat.
 */
package com.quasato.forbuild.main.session;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

/**
 * 打开与某个云信账号的单聊界面。
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
