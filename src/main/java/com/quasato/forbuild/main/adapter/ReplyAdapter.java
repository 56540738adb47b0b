/*
 * Lists replies held as string maps. Each row shows the reply's ordinal, its creation time and a
 * review status text derived from a code, and rows are recycled through convertView.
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
 * 回复列表：第几次回复、回复时间、审核状态
 */
public class ReplyAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Map<String, String>> list;

    public ReplyAdapter(Context mContext, List<Map<String, String>> list) {
        this.mContext = mContext;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reply_item, parent, false);
        }
        // The row reads the keys order, create_time and reply_status. A missing order value is
        // concatenated as the text null inside the label.
        Map<String, String> row = list.get(position);
        ((TextView) convertView.findViewById(R.id.reply_order)).setText("第" + row.get("order") + "次回复");
        ((TextView) convertView.findViewById(R.id.reply_time)).setText(row.get("create_time"));
        ((TextView) convertView.findViewById(R.id.reply_status)).setText(status(row.get("reply_status")));
        return convertView;
    }

    /**
     * Code 1 maps to passed and 2 to rejected. Any other value, including null, maps to pending
     * review.
     */
    private static String status(String code) {
        if ("1".equals(code)) return "已通过";
        if ("2".equals(code)) return "未通过";
        return "待审核";
    }
}
