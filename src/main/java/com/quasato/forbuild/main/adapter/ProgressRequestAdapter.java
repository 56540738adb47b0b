/*
 * Binds progress request rows in a RecyclerView by copying the "title", "create_time" and
 * "speed_name" values of each map into three text views. The adapter keeps the caller's list
 * reference, so later changes to that list show after the adapter is notified.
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

public class ProgressRequestAdapter extends
        RecyclerView.Adapter<ProgressRequestAdapter.ProgressRequestViewHolder> {
    private List<Map<String, String>>list;
    private Context context;

    public ProgressRequestAdapter(List<Map<String, String>> list, Context
            context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ProgressRequestViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // attachToRoot false lets the RecyclerView attach the row while the parent still supplies
        // the layout params.
        return new ProgressRequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_request_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProgressRequestViewHolder holder, int
            position) {
        // Each line repeats list.get(position); a missing key gives null, which TextView shows as
        // empty text.
        holder.textview_title.setText(list.get(position).get("title"));
        holder.textview_date.setText(list.get(position).get("create_time"));
        // The state text comes from the speed_name key.
        holder.textView_state.setText(list.get(position).get("speed_name"));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, and the list must be non-null.
        return list.size();
    }

    public class ProgressRequestViewHolder extends RecyclerView.ViewHolder {
        private TextView textview_title, textview_date, textView_state;

        public ProgressRequestViewHolder(View itemView) {
            super(itemView);
            textview_title = (TextView) itemView.findViewById(R.id.textview_title);
            textview_date = (TextView) itemView.findViewById(R.id.textview_date);
            // The three lookups run once per holder, so binding only calls setText.
            textView_state = (TextView) itemView.findViewById(R.id.textview_state);

        }
    }
}
