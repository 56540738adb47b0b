/*
 * Static readers of the device's Android release string and model name, taken from Build with no
 * caching or formatting.
 */
package com.quasato.forbuild.main.util;

import android.os.Build;

public class AppUtils {

    /** 系统版本号，如 "9" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
