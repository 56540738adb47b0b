/*
 * Serializable bean for one top-level contact-book group: a title, three display ints, the people
 * listed directly under it, and its sub-groups as TextItem rows.
 */
package com.quasato.forbuild.main.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录的顶层组（常用联系人或一个公司）：直接的联系人 infoItems 和部门 items。
 */
public class FirstItem implements Serializable {
    private String title;
    private int left_jt;
    private int tubiao;
    private int tag;
    /**
     * Both lists are held by reference: each getter returns the very list its setter received, so
     * a caller's later changes to that list show through here.
     */
    private List<InfoItem> infoItems;
    private List<TextItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLeft_jt(int left_jt) {
        this.left_jt = left_jt;
    }

    public void setTubiao(int tubiao) {
        this.tubiao = tubiao;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public List<InfoItem> getInfoItems() {
        return infoItems;
    }

    public void setInfoItems(List<InfoItem> infoItems) {
        this.infoItems = infoItems;
    }

    public List<TextItem> getItems() {
        return items;
    }

    public void setItems(List<TextItem> items) {
        this.items = items;
    }
}
