/*
 * Menu row bean with public fields and read-only getters; pic and background are ints, title and
 * content strings.
 */
package com.quasato.forbuild.main.model;

/**
 * 办公菜单的一行：图标和背景（资源 id）、标题和说明。
 */
public class Item {
    public int pic;
    public int background;
    public String title;
    public String content;

    public int getPic() {
        return pic;
    }

    public int getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
