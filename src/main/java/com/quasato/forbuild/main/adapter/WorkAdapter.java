/*
 * Lists work items from maps and forwards taps, with the tapped adapter position, to the listener
 * passed to the constructor. Binding writes only the title. The holder looks up the date, project,
 * person, finish text, image and two buttons once per inflated row, and those views keep whatever
 * the layout gives them.
 */
package com.quasato.forbuild.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkItemHolder> {


    private List<Map<String, Object>> list;
    private OnItemClickListener mClickListener;

    public WorkAdapter(List<Map<String, Object>> list, OnItemClickListener mClickListener) {
        this.list = list;
        this.mClickListener = mClickListener;
    }

    @Override
    public WorkItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new WorkItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.work_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WorkItemHolder holder, int position) {
        // title must be a String or absent; any other type throws ClassCastException.
        holder.work_title.setText((String)list.get(position).get("title"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class WorkItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView work_title;
        private TextView work_date;
        private TextView project_name;
        private TextView fuzeren_name;
        private TextView over;
        private ImageView src;
        private Button work_state;
        private Button work_name;

        public WorkItemHolder(View itemView) {
            super(itemView);
            // One listener per inflated row. The position is resolved at tap time, not bind time,
            // so a recycled row reports the item it currently shows.
            itemView.setOnClickListener(this);
            work_title = (TextView) itemView.findViewById(R.id.work_title);
            work_date = (TextView)itemView.findViewById(R.id.work_date);
            project_name=(TextView)itemView.findViewById(R.id.project_name);
            fuzeren_name=(TextView)itemView.findViewById(R.id.fuzeren_name);
            over=(TextView)itemView.findViewById(R.id.over);
            src=(ImageView)itemView.findViewById(R.id.src);
            // These casts must match the view types in work_fragment_item, or the constructor
            // throws ClassCastException.
            work_state=(Button)itemView.findViewById(R.id.work_state);
            work_name=(Button)itemView.findViewById(R.id.work_name);
        }


        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // Can pass RecyclerView.NO_POSITION (-1) while an update is pending.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
