/*
 * Wraps a TreeRecyclerAdapter so rows can edit the list it shows. Groups insert their children
 * right after themselves and remove them again, and every change is followed by a full refresh.
 */
package com.quasato.forbuild.main.item;

import com.quasato.forbuild.main.adapter.TreeRecyclerAdapter;

import java.util.List;

/**
 * 行对列表的操作：取列表、整体替换、在组下插入或移除子项、刷新。
 */
public class ItemManager {
    private final TreeRecyclerAdapter adapter;

    public ItemManager(TreeRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public TreeRecyclerAdapter getAdapter() {
        return adapter;
    }

    public void replaceAllItem(List<TreeItem> items) {
        adapter.setDatas(items);
    }

    public void addItems(TreeItem after, List<TreeItem> items) {
        for (TreeItem item : items) {
            // New rows get this manager before they are inserted, so they can later expand their
            // own children.
            item.setItemManager(this);
        }
        // indexOf(after)+1 places the block right below after; if after is absent, indexOf gives
        // -1 and the block goes to the top.
        adapter.getDatas().addAll(adapter.getDatas().indexOf(after) + 1, items);
        adapter.notifyDataSetChanged();
    }

    public void removeItems(List<TreeItem> items) {
        // removeAll matches by equals, so every entry equal to any of items is removed.
        adapter.getDatas().removeAll(items);
        adapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
