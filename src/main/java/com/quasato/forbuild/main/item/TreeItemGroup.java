/*
 * Expandable row. setData builds the children through initChildList, and setExpand inserts or
 * removes the visible descendants through the ItemManager while keeping the flag in step.
 * getExpandChild walks the children depth first, including the descendants of expanded sub-groups,
 * so collapsing a group removes its whole open subtree.
 */
package com.quasato.forbuild.main.item;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的一行：子项由 initChildList 从数据生成，展开时插到列表中它的下面，收起时移除。
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> child;
    private boolean isExpand;

    @Override
    public void setData(D data) {
        super.setData(data);
        // Children are rebuilt on every setData call, replacing any earlier list.
        child = initChildList(data);
    }

    protected abstract List<TreeItem> initChildList(D data);

    @Nullable
    public List<TreeItem> getChild() {
        return child;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isCanExpand() {
        return true;
    }

    public void setExpand(boolean expand) {
        // Nothing happens when the requested state already holds or when isCanExpand returns
        // false.
        if (!isCanExpand() || expand == isExpand) {
            return;
        }
        ItemManager manager = getItemManager();
        if (expand) {
            isExpand = true;
            // Without a manager only the flag changes; e.g. a group not yet given a manager is
            // marked open, but no rows are inserted.
            if (manager != null) manager.addItems(this, getExpandChild());
        } else {
            if (manager != null) manager.removeItems(getExpandChild());
            isExpand = false;
        }
    }

    /** 子项，以及其中已展开的组的子项（按显示顺序）。 */
    public List<TreeItem> getExpandChild() {
        List<TreeItem> items = new ArrayList<>();
        if (child == null) {
            return items;
        }
        for (TreeItem item : child) {
            items.add(item);
            // Sub-groups recurse only while they are expanded; e.g. children A and B, with B
            // expanded over child C, give A, B, C.
            if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
                items.addAll(((TreeItemGroup) item).getExpandChild());
            }
        }
        return items;
    }
}
