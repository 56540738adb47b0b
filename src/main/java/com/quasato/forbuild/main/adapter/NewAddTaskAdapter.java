/*
 * Lists plain strings, one per row in a single TextView. The first three rows are cut to one
 * ellipsized line, and later rows are shown in full. The holder looks up its TextView once.
 * Binding sets the text and the line limits every time, because holders are recycled across
 * positions.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;

/**
 * RecyclerView的适配器
 */
public class NewAddTaskAdapter extends RecyclerView.Adapter<NewAddTaskAdapter.NewAddTaskViewHolder> {
    /**
     * The caller's list is held by reference, and its size is the item count.
     */
    private List<String> list;
    private Context mContext;

    public NewAddTaskAdapter(List<String> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public NewAddTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so RecyclerView adds it
        // itself and the parent's layout params still apply.
        return new NewAddTaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_add_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewAddTaskViewHolder holder, int position) {
        holder.left_text.setText(list.get(position));
        // The first three rows are limited to one line with a trailing ellipsis. Later rows lift
        // the limit again, since their holder may have shown one of the first three.
        if (position == 0 || position == 1 || position == 2) {
            holder.left_text.setMaxLines(1);
            holder.left_text.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.left_text.setMaxLines(Integer.MAX_VALUE);
            holder.left_text.setEllipsize(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class NewAddTaskViewHolder extends RecyclerView.ViewHolder {
        private TextView left_text;

        public NewAddTaskViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, not on every bind.
            left_text = (TextView) itemView.findViewById(R.id.left_text);
        }
    }
}
