/*
 * Generic row holder for the tree list. It is created from a layout id, finds each child view by
 * id once and caches it. Its setters write to those views and return the holder, so calls can be
 * chained.
 */
package com.quasato.forbuild.main.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 树形列表的行：按 id 找到并缓存子控件，提供常用的赋值方法。
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to view, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // On a miss, the row is searched and the result cached. An id that is not found is cached
        // as null and searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // This cast is unchecked: the caller's expected type must match the actual view, or a
        // ClassCastException is thrown where the view is used.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** 把网络图片地址加载到 ImageView。 */
    public ViewHolder setUrlImageView(int viewId, String url) {
        ImageView view = getView(viewId);
        // Loading goes through Glide using the row's context, so it is bound to that context's
        // lifecycle.
        Glide.with(itemView.getContext()).load(url).into(view);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * The view must implement Checkable, as a CheckBox does.
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views are set to GONE, so they take up no space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
