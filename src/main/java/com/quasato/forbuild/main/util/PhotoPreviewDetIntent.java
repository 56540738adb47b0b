/*
 * Intent that opens PreviewDetActivity, carrying image paths as a string list extra and the index
 * to show first.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.Intent;

import com.quasato.forbuild.main.PreviewDetActivity;

import java.util.ArrayList;

/**
 * 图片预览控件工具类
 */

public class PhotoPreviewDetIntent extends Intent {

    public PhotoPreviewDetIntent(Context packageContext) {
        super(packageContext, PreviewDetActivity.class);
    }

    /**
     * 给图片预览控件设置图片资源的方法
     *
     * @param paths 图片地址集合
     */
    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra("extra_photos", paths);
    }

    /**
     * 设置显示默认的图片下标
     */
    public void setCurrentItem(int currentItem) {
        // Uses the same two extra keys as PhotoPreviewIntent, so only the target activity differs.
        putExtra("extra_current_item", currentItem);
    }
}
