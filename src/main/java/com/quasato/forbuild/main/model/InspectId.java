/*
 * Static holder shared across the process; the last id set stays until clear or another set
 * replaces it.
 */
package com.quasato.forbuild.main.model;

/**
 * 当前查看的检查的 id，供回复界面读取
 */
public class InspectId {
    private static String inspectid;

    public static String getInspectid() {
        return inspectid;
    }

    public static void setInspectid(String id) {
        inspectid = id;
    }

    public static void clear() {
        inspectid = null;
    }
}
