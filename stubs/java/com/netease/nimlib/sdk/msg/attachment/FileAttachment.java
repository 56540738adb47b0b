/* Stand-in for the NetEase IM SDK (its servers can't be had): a message attachment that is a file. */
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public abstract String toJson(boolean send);
}
