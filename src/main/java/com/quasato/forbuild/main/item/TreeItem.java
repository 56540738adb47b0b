/*
 * Base class for one row of the tree list. It holds a data object, gets its layout id from
 * initLayoutId, binds itself to a ViewHolder, and keeps the ItemManager it uses to change the
 * list.
 */
package com.quasato.forbuild.main.item;

import com.quasato.forbuild.main.base.ViewHolder;

/**
 * 树形列表的一行，持有一份数据 D；列表管理器由列表设置。
 */
public abstract class TreeItem<D> {
    protected D data;
    /**
     * Null until set; while it is null, TreeItemGroup changes only its flag and leaves the list
     * alone.
     */
    private ItemManager itemManager;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    protected abstract int initLayoutId();

    public int getLayoutId() {
        return initLayoutId();
    }

    public abstract void onBindViewHolder(ViewHolder viewHolder);

    public ItemManager getItemManager() {
        return itemManager;
    }

    public void setItemManager(ItemManager itemManager) {
        this.itemManager = itemManager;
    }
}
