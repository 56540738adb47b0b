/*
 * Intent that opens PreviewActivity with a string list of image paths and a starting index, under
 * the same extra keys as PhotoPreviewDetIntent.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.Intent;

import com.quasato.forbuild.main.PreviewActivity;

import java.util.ArrayList;

/**
 * 图片预览控件工具类
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PreviewActivity.class);
    }

    /**
     * 给图片预览控件设置图片资源的方法
     *
     * @param paths 图片地址集合
     */
    public void setPhotoPaths(ArrayList<String> paths) {
        // putStringArrayListExtra stores the list as strings, unlike PhotoIntent's ImgVideo list.
        putStringArrayListExtra("extra_photos", paths);
    }

    /**
     * 设置显示默认的图片下标
     */
    public void setCurrentItem(int currentItem) {
        putExtra("extra_current_item", currentItem);
    }
}
