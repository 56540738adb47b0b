/* Stand-in for the nohttp library (not served): its logger, writing to the Android log. */
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    public static void e(Throwable e) {
        Log.e("NoHttp", String.valueOf(e), e);
    }
}
