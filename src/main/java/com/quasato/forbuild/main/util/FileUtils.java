package com.quasato.forbuild.main.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录工具
 */
public class FileUtils {

    /** The shared storage root the app's folders ("epm", ...) are made under. */
    public static File getRootPath() {
        return Environment.getExternalStorageDirectory();
    }

    /** Creates the folder (and its parents) if it is missing. */
    public static void initDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
