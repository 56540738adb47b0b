/*
 * Renders plan rows from a list of string maps. Each row shows start and end times, a duration, a
 * work name, and the names of the preceding and following entries, with an optional
 * actual-end-time section. An empty or missing neighbour name shows a fixed placeholder text, and
 * the end-time section is hidden when that value is empty. Tapping a row opens FeedbackActivity
 * with the row's "id" value as an intent extra.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.FeedbackActivity;

import java.util.List;
import java.util.Map;

public class PlanAdapter
        extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    private Context context;
    private List<Map<String, String>> list;

    public PlanAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the row root keeps its layout params
        // and the RecyclerView adds the row itself.
        return new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, final int position) {

        // Each key is read from the map at this position; a missing key gives null.
        String start_time = list.get(position).get("start_time");
        String end_time = list.get(position).get("end_time");
        String duration = list.get(position).get("duration");
        String name = list.get(position).get("name");
        String front_name = list.get(position).get("front_name");
        String after_name = list.get(position).get("after_name");
        String actual_end_time = list.get(position).get("actual_end_time");
//        手动赋值
        holder.left_time.setText(start_time);
        holder.right_time.setText(end_time);
        // A unit suffix is appended to the duration, so a value of "5" shows as 5 followed by the
        // suffix.
        holder.tian.setText(duration + "天");
        holder.text_work.setText(name);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing key also gets the
        // placeholder.
        if (TextUtils.isEmpty(front_name)) {
            holder.jinqian_text.setText("暂无");
        } else {
            holder.jinqian_text.setText(front_name);
        }

        if (TextUtils.isEmpty(after_name)) {
            holder.jinhou_text.setText("暂无");
        } else {
            holder.jinhou_text.setText(after_name);
        }
        // Visibility is set in both branches because a recycled holder may carry the state of
        // another row.
        if (TextUtils.isEmpty(actual_end_time)) {
            holder.if_show_layout.setVisibility(View.GONE);
        } else {
            holder.if_show_layout.setVisibility(View.VISIBLE);
            holder.over_time.setText(actual_end_time);
        }
        // A new listener is set on every bind and captures this bind's position.
        holder.click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                // The id is read from the list at click time using the captured position, so the
                // list must still hold that index.
                intent.putExtra("id",list.get(position).get("id"));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return list.size();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {

        private TextView left_time, right_time, tian;

        private TextView text_work, jinqian_text, jinhou_text;

        private LinearLayout if_show_layout;
        private TextView over_time, if_show_text;

        private LinearLayout click_layout;
        private TextView text_show;

        public PlanViewHolder(View itemView) {
            super(itemView);

            // All lookups run once per holder, so binding only sets text, visibility and
            // listeners.
            left_time = (TextView) itemView.findViewById(R.id.left_time);
            right_time = (TextView) itemView.findViewById(R.id.right_time);
            tian = (TextView) itemView.findViewById(R.id.tian);
            text_work = (TextView) itemView.findViewById(R.id.text_work);
            jinqian_text = (TextView) itemView.findViewById(R.id.jinqian_text);
            jinhou_text = (TextView) itemView.findViewById(R.id.jinhou_text);
            if_show_layout = (LinearLayout) itemView.findViewById(R.id.if_show_layout);
            over_time = (TextView) itemView.findViewById(R.id.over_time);
            if_show_text = (TextView) itemView.findViewById(R.id.if_show_text);
            click_layout = (LinearLayout) itemView.findViewById(R.id.click_layout);
            text_show = (TextView) itemView.findViewById(R.id.text_show);

        }
    }
}
