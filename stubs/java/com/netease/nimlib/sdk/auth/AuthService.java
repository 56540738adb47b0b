/* Stand-in for the NetEase IM SDK (its servers can't be had): logging in to the IM service. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
