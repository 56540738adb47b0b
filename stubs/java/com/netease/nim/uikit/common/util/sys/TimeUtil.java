/* Stand-in for the NetEase IM uikit (never published): time helpers. */
package com.netease.nim.uikit.common.util.sys;

import java.util.Locale;

public class TimeUtil {
    /** "yyyy-MM-dd" from a year, a zero-based month and a day. */
    public static String getFormatDatetime(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
