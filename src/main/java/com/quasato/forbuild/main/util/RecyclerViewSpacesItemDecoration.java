/*
 * Gives every list item the same space on each side, read from the map by key each time offsets
 * are asked for; a missing key counts as zero.
 */
package com.quasato.forbuild.main.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * 列表项间距：键 top_decoration / bottom_decoration / left_decoration / right_decoration，值为像素
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final HashMap<String, Integer> spaces;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaces) {
        // The map is held, not copied, so changes to it take effect on the next layout pass.
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space("left_decoration"), space("top_decoration"), space("right_decoration"), space("bottom_decoration"));
    }

    private int space(String key) {
        Integer value = spaces.get(key);
        // Unboxing is guarded: a key mapped to null also yields 0 instead of throwing.
        return value == null ? 0 : value;
    }
}
