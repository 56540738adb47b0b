/*
 * Relative path constants: RECORD_PATH nests the record folder under ROOT_PATH, and RECORD_DIR
 * omits the root.
 */
package com.quasato.forbuild.main.util;

public class Constant {
    public static class FilePath{
        public static final String ROOT_PATH = "wxr/";
        public static final String RECORD_PATH = ROOT_PATH + "record/";

        public static final String RECORD_DIR = "record/";
    }
}
