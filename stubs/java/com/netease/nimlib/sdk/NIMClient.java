/*
 * Stand-in for the NetEase IM SDK (its servers can't be had): hands out the services; answers come on
 * the main thread as a working server's would.
 */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, (AuthService) info -> callback -> new Handler(Looper.getMainLooper()).post(() -> {
            if (isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                callback.onFailed(302);
            } else {
                callback.onSuccess(info);
            }
        }));
    }

    /** Nothing to set up: there is no SDK process to start. */
    public static void init(Context appContext, LoginInfo info, SDKOptions sdkOptions) {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
