/*
 * Tile bean whose three values are set once in the constructor and only read afterwards; the count
 * is kept as a string.
 */
package com.quasato.forbuild.main.model;

/**
 * 安全信息格子：名称、条数和图标。
 */
public class GridBean {
    private String name;
    private String num;
    private int image;

    public GridBean(String name, String num, int image) {
        this.name = name;
        this.num = num;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public int getImage() {
        return image;
    }
}
