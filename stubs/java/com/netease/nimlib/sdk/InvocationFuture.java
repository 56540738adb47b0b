/* Stand-in for the NetEase IM SDK (its servers can't be had): a call whose answer comes later. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
