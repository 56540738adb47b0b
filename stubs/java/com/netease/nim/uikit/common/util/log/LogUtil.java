/* Stand-in for the NetEase IM uikit (never published): its log helper, writing to the Android log. */
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
