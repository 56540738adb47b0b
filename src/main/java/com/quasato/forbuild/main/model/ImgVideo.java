/*
 * Serializable thumbnail bean with two mutable strings; a picture is told from a video by whether
 * path is empty.
 */
package com.quasato.forbuild.main.model;

import java.io.Serializable;

/**
 * 一张缩略图：picurl 是显示的图片地址，path 是视频地址（图片为 ""）
 */
public class ImgVideo implements Serializable {
    private String picurl;
    private String path;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
