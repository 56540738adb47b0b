/*
 * Stand-in for the NetEase IM SDK (its servers can't be had): keeps the options it is started with
 * and hands out the services; answers come on the main thread as a working server's would.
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
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo loginInfo;

    static {
        services.put(AuthService.class, new AuthService() {
            @Override
            public InvocationFuture<LoginInfo> login(final LoginInfo info) {
                return callback -> new Handler(Looper.getMainLooper()).post(() -> {
                    if (isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                        callback.onFailed(302);
                    } else {
                        loginInfo = info;
                        callback.onSuccess(info);
                    }
                });
            }

            @Override
            public void logout() {
                loginInfo = null;
            }
        });
    }

    public static void init(Context appContext, LoginInfo info, SDKOptions sdkOptions) {
        context = appContext;
        loginInfo = info;
        options = sdkOptions;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    /** The account logged in, or null. */
    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
