/*
 * Base adapter whose bind step hands the work to the row: each holder fills itself in setData.
 * Because setData receives no position, a subclass's holder must already hold whatever it
 * displays.
 */
package com.quasato.forbuild.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 适配器的基类：绑定时交给行自己的 setData。
 */
public abstract class MyBaseAdapter<VH extends MyBaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.setData();
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData();
    }
}
