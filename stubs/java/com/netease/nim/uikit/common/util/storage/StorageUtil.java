/* Stand-in for the NetEase IM uikit (never published): storage helpers. */
package com.netease.nim.uikit.common.util.storage;

import java.io.File;

public class StorageUtil {
    /** True when the file is a usable video: it exists and is not empty. */
    public static boolean isInvalidVideoFile(String path) {
        return path != null && new File(path).length() > 0;
    }
}
