/*
 * File attachment for burn-after-reading messages that writes its path, md5, url and size into the
 * shared type-plus-data envelope, and restores them from such JSON through the data constructor.
 */
package com.quasato.forbuild.main.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {

    }

    public SnapChatAttachment(JSONObject data) {
        load(data);
    }

    /**
     * 使用 CustomAttachParser 统一格式：
     *
     * {
     *     "type":容器类型,
     *     "data":容器数据（内容开发者自定义）
     * }
     */
    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // 发送方不需要本地路径信息
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }

            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }

            // url and size are put unconditionally, even when url is empty or null.
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wraps the data with the SnapChat type code from CustomAttachmentType.
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject data) {
        path = data.getString(KEY_PATH);
        md5 = data.getString(KEY_MD5);
        url = data.getString(KEY_URL);
        // A missing size key sets size to 0 rather than keeping the previous value, while the
        // other three keys are read as given and come back null when absent.
        if (data.containsKey(KEY_SIZE)) {
            size = data.getLong(KEY_SIZE);
        } else {
            size = 0;
        }
    }
}
