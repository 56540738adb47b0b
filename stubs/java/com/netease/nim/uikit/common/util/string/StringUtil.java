/* Stand-in for the NetEase IM uikit (never published): string helpers. */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
