/* Stand-in for the NetEase IM uikit (never published): its date helper, formatting a picked date. */
package com.netease.nim.uikit.common.util.sys;

import java.util.Locale;

public class TimeUtil {

    /** The date as "yyyy-MM-dd"; month counts from 0 as in Calendar and DatePicker. */
    public static String getFormatDatetime(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
