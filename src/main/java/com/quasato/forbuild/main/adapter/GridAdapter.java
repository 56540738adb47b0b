/*
 * Feeds a GridView with one cell per GridBean, showing its image resource, name and count. Cells
 * are reused through convertView, and their child views are looked up by id on each call.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.GridBean;

import java.util.List;

/**
 * GridView 的格子：图标、名称和条数。
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private List<GridBean> list;

    public GridAdapter(Context context, List<GridBean> list) {
        this.context = context;
        this.list = list;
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when the grid offers no recycled cell; a reused cell has all
        // three fields overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.safe_info_grid_item, parent, false);
        }
        // getImage must return a drawable resource id, because it goes straight to
        // setImageResource.
        GridBean bean = list.get(position);
        ((ImageView) convertView.findViewById(R.id.grid_image)).setImageResource(bean.getImage());
        ((TextView) convertView.findViewById(R.id.grid_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.grid_num)).setText(bean.getNum());
        return convertView;
    }
}
