/* Stand-in for the NetEase IM SDK (its servers can't be had): the private-cloud server addresses. */
package com.netease.nimlib.sdk;

public class ServerAddresses {
    public String lbs;
    public String defaultLink;
}
