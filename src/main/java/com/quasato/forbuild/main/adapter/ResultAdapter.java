/*
 * Binds inspection records, each held as a string map, to cards. Each card shows the title, the
 * status name, the body, and the sender together with the time on one line.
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

/**
 * The records behind a tapped pie slice (the step-3 answer): title, status, content, sender and time
 * of each inspection.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private List<Map<String, String>> list;
    private Context context;

    public ResultAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Reads the keys title, status_name, body, create_user_name and create_time.
        Map<String, String> map = list.get(position);
        holder.title.setText(map.get("title"));
        holder.status.setText(map.get("status_name"));
        holder.body.setText(map.get("body"));
        // Sender and time are joined with two spaces, and a missing key appears as the word null.
        holder.info.setText(map.get("create_user_name") + "  " + map.get("create_time"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView title, status, body, info;

        public ResultViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.result_title);
            status = (TextView) itemView.findViewById(R.id.result_status);
            body = (TextView) itemView.findViewById(R.id.result_body);
            info = (TextView) itemView.findViewById(R.id.result_info);
        }
    }
}
