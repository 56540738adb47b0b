/*
 * Shows a tree as a flat list. setDatas copies the top-level items and, after each expanded group,
 * that group's expanded children, then gives every shown item the same ItemManager. In SHOW_ALL
 * mode every top-level group is forced open first. Each item's layout id serves as its view type,
 * so onCreateViewHolder inflates that layout directly. Clicking a group row flips its expand flag,
 * and under a GridLayoutManager every row spans the full width.
 */
package com.quasato.forbuild.main.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.main.base.ViewHolder;
import com.quasato.forbuild.main.item.ItemManager;
import com.quasato.forbuild.main.item.TreeItem;
import com.quasato.forbuild.main.item.TreeItemGroup;
import com.quasato.forbuild.main.wrapper.TreeRecyclerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表：显示顶层行和已展开的组的子项，点击组行展开或收起；每行占满整行。
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final TreeRecyclerType type;
    /**
     * Holds the flattened rows in display order. getDatas returns this same live list.
     */
    private final List<TreeItem> datas = new ArrayList<>();
    /**
     * One manager, built with this adapter, shared by every row.
     */
    private final ItemManager itemManager = new ItemManager(this);

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public void setDatas(List<TreeItem> items) {
        datas.clear();
        for (TreeItem item : items) {
            datas.add(item);
            if (item instanceof TreeItemGroup) {
                TreeItemGroup group = (TreeItemGroup) item;
                // SHOW_ALL opens every top-level group before its children are added.
                if (type == TreeRecyclerType.SHOW_ALL) group.setExpand(true);
                // getExpandChild decides which children appear, and they are inserted right after
                // their group.
                if (group.isExpand()) datas.addAll(group.getExpandChild());
            }
        }
        // A second pass, so the children added above receive the manager as well.
        for (TreeItem item : datas) {
            item.setItemManager(itemManager);
        }
        notifyDataSetChanged();
    }

    public List<TreeItem> getDatas() {
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so items with the same layout share recycled
        // holders.
        return datas.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TreeItem item = datas.get(position);
        // A new listener is created on each bind to capture this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof TreeItemGroup) {
                    TreeItemGroup group = (TreeItemGroup) item;
                    // Only the group's flag changes here; datas is not rebuilt in this method.
                    group.setExpand(!group.isExpand());
                }
            }
        });
        item.onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Under a grid, every position returns the full span count, 3 of 3 for example, so each
        // row fills the width.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return manager.getSpanCount();
                }
            });
        }
    }
}
