/*
 * Immutable description of one module tile. The constructor stores the name, unread count, icon
 * drawable id and background color once, and the getters only return them, so a changed tile means
 * building a new one.
 */
package com.quasato.forbuild.main.model;

/**
 * 一个模块格子：名称、未读数、图标（drawable id）和背景色（可为 null）。
 */
public class ProductListBean {
    private String name;
    private int num;
    private int pic;
    private String backgroundcolor;

    public ProductListBean(String name, int num, int pic, int type, String backgroundcolor) {
        this.name = name;
        this.num = num;
        this.pic = pic;
        this.backgroundcolor = backgroundcolor;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPic() {
        return pic;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }
}
