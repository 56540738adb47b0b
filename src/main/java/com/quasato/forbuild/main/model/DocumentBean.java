/*
 * Document list entry whose string fields are public, so they can be read directly as well as set.
 * title_time is the only field with a getter.
 */
package com.quasato.forbuild.main.model;

/**
 * 文档条目：分组日期 title_time、时间、文件名、大小、发送人。
 */
public class DocumentBean {
    public String title_time;
    public String time;
    public String title;
    public String size;
    public String fromSb;

    public String getTitle_time() {
        return title_time;
    }

    public void setTitle_time(String title_time) {
        this.title_time = title_time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setFromSb(String fromSb) {
        this.fromSb = fromSb;
    }
}
