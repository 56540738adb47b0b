/*
 * Lists a record's recipients inside one row of TypeInfoAdapter, with title plus name on the left
 * and a bracketed reply state on the right. It reads the user_name, user_title and reply_status
 * maps that the outer adapter builds from the row's JSON.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

public class TypeInfoUserAdapter extends RecyclerView.Adapter<TypeInfoUserAdapter.TypeInfoUserViewHolder> {

    /**
     * Built new by the outer adapter for each bind, so rows do not share this list.
     */
    private List<Map<String, String>> list;
    private Context context;
    private String color;

    public TypeInfoUserAdapter(List<Map<String, String>> list, Context context, String color) {
        this.list = list;
        this.context = context;
        this.color = color;
    }


    @Override
    public TypeInfoUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeInfoUserViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.typeinfo_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeInfoUserViewHolder holder, final int position) {

        String user_name = list.get(position).get("user_name");
        String user_title = list.get(position).get("user_title");
        // The title comes first with no separator: for example, title "A" and name "B" show "AB".
        // A missing value appears as "null".
        holder.left_text.setText(user_title + user_name);

        // reply_status 1 shows passed, 2 not passed, 3 unread, 4 read and 0 pending review, all in
        // grey. Any other value, including a missing one that becomes "null", shows as timed out
        // in red.
        if (String.valueOf(list.get(position).get("reply_status")).equals("1")) {
            holder.right_text.setText("(已通过)");
            holder.right_text.setTextColor(context.getResources().getColor(R.color.color_grey_888888));
        } else if (String.valueOf(list.get(position).get("reply_status")).equals("2")) {
            holder.right_text.setText("(未通过)");
            holder.right_text.setTextColor(context.getResources().getColor(R.color.color_grey_888888));
        } else if (String.valueOf(list.get(position).get("reply_status")).equals("3")) {
            holder.right_text.setText("(未    读)");
            holder.right_text.setTextColor(context.getResources().getColor(R.color.color_grey_888888));
        } else if (String.valueOf(list.get(position).get("reply_status")).equals("4")) {
            holder.right_text.setText("(已    读)");
            holder.right_text.setTextColor(context.getResources().getColor(R.color.color_grey_888888));
        } else if (String.valueOf(list.get(position).get("reply_status")).equals("0")) {
            holder.right_text.setText("(待审核)");
            holder.right_text.setTextColor(context.getResources().getColor(R.color.color_grey_888888));
        } else {
            holder.right_text.setText("(超    时)");
            holder.right_text.setTextColor(context.getResources().getColor(R.color.red));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TypeInfoUserViewHolder extends RecyclerView.ViewHolder {

        private TextView left_text;
        private TextView right_text;

        public TypeInfoUserViewHolder(View itemView) {
            super(itemView);
            left_text = (TextView) itemView.findViewById(R.id.left_text);
            right_text = (TextView) itemView.findViewById(R.id.right_text);
        }
    }
}
