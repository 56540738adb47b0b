/*
 * Intent that opens Preview2Activity with an ImgVideo list and a starting index as extras.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.Intent;

import com.quasato.forbuild.main.Preview2Activity;
import com.quasato.forbuild.main.model.ImgVideo;

import java.util.ArrayList;

/**
 * 图片预览栏图操作工具类
 */
public class PhotoIntent extends Intent {
    public PhotoIntent(Context packageContext) {
        super(packageContext, Preview2Activity.class);
    }

    /**
     * 给图片预览控件设置图片资源的方法
     *
     * @param paths 图片地址集合
     */
    public void setPhotoPaths(ArrayList<ImgVideo> paths) {
        // An ArrayList matches putExtra's Serializable overload; the key is the same one that the
        // string-based preview intents use.
        putExtra("extra_photos", paths);
    }

    /**
     * 设置显示默认的图片下标
     */
    public void setCurrentItem(int currentItem) {
        putExtra("extra_current_item", currentItem);
    }
}
