/*
 * Reuses the parent's gallery and counter, but takes the photo list from a serialized list of
 * ImgVideo items and shows each item's picture URL.
 */
package com.quasato.forbuild.main;

import com.quasato.forbuild.main.model.ImgVideo;

import java.util.ArrayList;

/**
 * 网络图片预览："extra_photos" 是 ImgVideo 列表，显示每项的 picurl
 */
public class Preview2Activity extends PreviewActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected ArrayList<String> loadPhotos() {
        ArrayList<String> list = new ArrayList<>();
        // This is an unchecked cast. If the extra is missing, the list stays empty, so the pager
        // has no pages and the counter text is blank.
        ArrayList<ImgVideo> items = (ArrayList<ImgVideo>) getIntent().getSerializableExtra("extra_photos");
        if (items != null) {
            for (ImgVideo item : items) list.add(item.getPicurl());
        }
        return list;
    }
}
