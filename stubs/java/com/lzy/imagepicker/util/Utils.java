/* Stand-in for the imagepicker library (not served): device checks. */
package com.lzy.imagepicker.util;

import android.os.Environment;

public class Utils {
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
