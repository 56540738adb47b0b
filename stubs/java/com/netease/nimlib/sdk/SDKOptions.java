/* Stand-in for the NetEase IM SDK (its servers can't be had): the options the app starts the SDK with. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public ServerAddresses serverConfig;
}
