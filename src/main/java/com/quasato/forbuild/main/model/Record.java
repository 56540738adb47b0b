/*
 * Serializable mutable bean for one voice note: clip length, file path and a played flag, each
 * read and set directly.
 */
package com.quasato.forbuild.main.model;

import java.io.Serializable;

/**
 * 一条语音：文件路径、秒数、是否已播放
 */
public class Record implements Serializable {
    /**
     * Whole seconds as given; nothing here rejects zero or negative values.
     */
    private int second;
    private String path;
    private boolean played;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
