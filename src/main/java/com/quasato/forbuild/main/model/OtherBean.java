/*
 * One list row held in two public fields; the constructor fills them and any caller may change
 * them later.
 */
package com.quasato.forbuild.main.model;

/**
 * 列表条目：type 1 为日期标题行，0 为内容行。
 */
public class OtherBean {
    public int type;
    public String text;

    public OtherBean(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
