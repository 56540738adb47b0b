/*
 * Serializable data for one second-level group. It holds a name shown by ParentItem and
 * ParentItem2, an int left_image, and the InfoItem list that becomes those rows' children and that
 * ChildItem2 scans for checked ids.
 */
package com.quasato.forbuild.main.base.bean;

import com.quasato.forbuild.main.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class TextItem extends BaseItemData implements Serializable {
    private String name;

    private int left_image;

    private List<InfoItem> infoItems;

    public List<InfoItem> getInfoItems() {
        return infoItems;
    }

    public void setInfoItems(List<InfoItem> infoItems) {
        this.infoItems = infoItems;
    }

    public int getLeft_image() {
        return left_image;
    }

    public void setLeft_image(int left_image) {
        this.left_image = left_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
