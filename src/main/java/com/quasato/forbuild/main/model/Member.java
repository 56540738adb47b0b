/*
 * Mutable bean for one member that can be picked as a notification or receiving target. It holds
 * an int id plus name, title and url strings, each read and set through its own accessor with no
 * checks.
 */
package com.quasato.forbuild.main.model;

/**
 * 可选的通知/接收对象
 */
public class Member {
    private int id;
    private String name;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
