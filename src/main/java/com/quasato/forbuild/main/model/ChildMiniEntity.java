/*
 * Read-only contact bean: six string fields, exposed through getters, with no setters or
 * constructor, so a plain new instance holds only nulls.
 */
package com.quasato.forbuild.main.model;

/**
 * 旧通讯录列表的一个联系人：姓名、职务、颜色、云信账号、电话和头像地址。
 */
public class ChildMiniEntity {
    private String title;
    private String content;
    private String color;
    private String id;
    private String phone;
    private String imageResource;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageResource() {
        return imageResource;
    }
}
