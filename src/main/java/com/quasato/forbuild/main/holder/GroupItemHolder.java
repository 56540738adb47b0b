/*
 * Row holder for the first row of a group: it binds everything NormalItemHolder binds, with the
 * same click listeners, and also looks up the group_item_time TextView.
 */
package com.quasato.forbuild.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.CustomClickListener;
import com.quasato.forbuild.main.util.CustomItemLongClickListener;

/**
 * 分组的第一行：普通行的内容再加上分组日期 group_item_time。
 */
public class GroupItemHolder extends NormalItemHolder {
    /**
     * Public so callers can set its text directly; it is null if the inflated layout has no view
     * with that id.
     */
    public TextView group_item_time;

    public GroupItemHolder(Context context, View itemView, CustomClickListener listener, CustomItemLongClickListener longClickListener) {
        super(context, itemView, listener, longClickListener);
        group_item_time = (TextView) itemView.findViewById(R.id.group_item_time);
    }
}
