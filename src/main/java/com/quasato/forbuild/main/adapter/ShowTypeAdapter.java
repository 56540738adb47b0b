/*
 * Lists string maps for a bottom picker, with each row showing the map's name value. Rows are
 * recycled through convertView.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

/**
 * 底部选择框的列表：每行显示 map 的 "name"
 */
public class ShowTypeAdapter extends BaseAdapter {
    private final List<Map<String, String>> list;
    private final Context context;

    /** flag ("0" or "1") does not change the rows. */
    public ShowTypeAdapter(List<Map<String, String>> list, Context context, String flag) {
        // Keeps the caller's list rather than a copy, so changes to it appear after
        // notifyDataSetChanged.
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled row is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.type_name)).setText(list.get(position).get("name"));
        return convertView;
    }
}
