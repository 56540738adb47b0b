/*
 * Builds the JSON string sent as a custom message attachment.
 */
package com.quasato.forbuild.main.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息附件的打包：{"type": 类型, "data": 内容}。
 */
public class CustomAttachParser {

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        // With null data the key is left out entirely, so type 3 with no data packs to {"type":3}.
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }
}
