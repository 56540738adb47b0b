/*
 * Serializable bean for one person in the contact book. Equality and hashing depend only on u_id,
 * so instances with the same u_id count as one in sets, maps and List contains or remove, whatever
 * their other fields hold.
 */
package com.quasato.forbuild.main.base.bean;

import java.io.Serializable;

/**
 * 通讯录中的一个人：姓名、职务、电话、云信账号 id、头像地址、颜色、用户编号 u_id 和是否选中。
 * 同一个人（u_id 相同）视为相等。
 */
public class InfoItem implements Serializable {
    private String title;
    private String content;
    private String phone;
    private String id;
    private String imageResource;
    private String color;
    private String u_id;
    /**
     * Selection flag read by isIfa; it is left out of equals and hashCode, so toggling it never
     * changes an item's identity.
     */
    private boolean ifa;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageResource() {
        return imageResource;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public boolean isIfa() {
        return ifa;
    }

    public void setIfa(boolean ifa) {
        this.ifa = ifa;
    }

    @Override
    public boolean equals(Object o) {
        // True only when u_id is non-null and the other object is an InfoItem with an equal u_id;
        // e.g. two items with u_id "7" but different titles and phones are equal.
        return o instanceof InfoItem && u_id != null && u_id.equals(((InfoItem) o).u_id);
    }

    @Override
    public int hashCode() {
        // A null u_id hashes to 0. This stays consistent with equals, because an item with a null
        // u_id is never reported equal to anything.
        return u_id == null ? 0 : u_id.hashCode();
    }
}
