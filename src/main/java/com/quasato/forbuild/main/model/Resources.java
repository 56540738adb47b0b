/*
 * Mutable bean that carries one inspection's content between screens and into the draft store. It
 * holds the text, picture paths, voice records, picked images, an upload path, a type, save and
 * deadline times and recipient lists; no field is checked or derived from another.
 */
package com.quasato.forbuild.main.model;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * 一次检查的内容（发送或存为草稿）
 */
public class Resources {
    /**
     * Kept as a string, so it stays exactly as it was stored.
     */
    private String id;
    private String explain;
    private ArrayList<String> piclist;
    /**
     * Voice clips; each Record holds its own path, length in seconds and played flag.
     */
    private ArrayList<Record> mRecords;
    /**
     * Image-picker items as the picker returned them, kept next to piclist, which holds plain path
     * strings.
     */
    private ArrayList<ImageItem> selImageList;
    private String url_path;
    private String type;
    /**
     * Both times are free-form strings; nothing here parses or checks their format.
     */
    private String save_time;
    private String over_time;
    private ArrayList<String> notice_list;
    private ArrayList<String> user_pic_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public ArrayList<String> getPiclist() {
        return piclist;
    }

    /**
     * Every list setter stores the caller's list itself, not a copy, so later edits to that list
     * change this object as well.
     */
    public void setPiclist(ArrayList<String> piclist) {
        this.piclist = piclist;
    }

    /**
     * The accessor names keep the field's m prefix: getmRecords and setmRecords.
     */
    public ArrayList<Record> getmRecords() {
        return mRecords;
    }

    public void setmRecords(ArrayList<Record> mRecords) {
        this.mRecords = mRecords;
    }

    public ArrayList<ImageItem> getSelImageList() {
        return selImageList;
    }

    public void setSelImageList(ArrayList<ImageItem> selImageList) {
        this.selImageList = selImageList;
    }

    public String getUrl_path() {
        return url_path;
    }

    public void setUrl_path(String url_path) {
        this.url_path = url_path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public ArrayList<String> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(ArrayList<String> notice_list) {
        this.notice_list = notice_list;
    }

    public ArrayList<String> getUser_pic_list() {
        return user_pic_list;
    }
}
