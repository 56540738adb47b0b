/*
 * Shows a RecyclerView list whose rows display only the "name" entry of each map in the supplied
 * list.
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

public class PlanListAdapter extends
        RecyclerView.Adapter<PlanListAdapter.PlanListViewHolder> {
    private List<Map<String, String>> list;
    private Context context;

    public PlanListAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public PlanListViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself
        // and the root's layout params are kept.
        return new PlanListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanListViewHolder holder, int position) {
        // A map without "name" gives null, which TextView shows as empty text.
        String name = list.get(position).get("name");
        holder.title.setText(name);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return list.size();
    }

    public class PlanListViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public PlanListViewHolder(View itemView) {
            super(itemView);
            // The title view is looked up once per holder and reused on every bind.
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
