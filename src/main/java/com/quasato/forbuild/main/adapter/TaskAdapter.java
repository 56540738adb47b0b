/*
 * Binds task maps into task_item rows showing title, create_time and end_time, with a dot shown
 * only when status is "1". Each row's button always shows the same short toast and opens nothing;
 * rows have no item click listener.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    private List<Map<String,Object>> list;
    private Context mContext;

    public TaskAdapter(List<Map<String, Object>> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder{
        private TextView text_jibie,text_date,text_overtime;
        private Button bt_look_reply;
        private ImageView pic_dian;
        public TaskViewHolder(View itemView) {
            super(itemView);
            pic_dian = (ImageView) itemView.findViewById(R.id.hongdian);
            text_jibie = (TextView) itemView.findViewById(R.id.text_jibie);
            text_date = (TextView) itemView.findViewById(R.id.text_date);
            text_overtime = (TextView) itemView.findViewById(R.id.text_overtime);
            bt_look_reply = (Button) itemView.findViewById(R.id.bt_look_reply);
        }
    }
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item,parent,false);
        TaskViewHolder viewHolder = new TaskViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.text_jibie.setText(String.valueOf(list.get(position).get("title")));
        holder.text_date.setText(String.valueOf(list.get(position).get("create_time")));
        // status goes through String.valueOf, so a String "1" and an Integer 1 both show the dot;
        // a missing or any other value hides it.
        if(String.valueOf(list.get(position).get("status")).equals("1")){
            holder.pic_dian.setVisibility(View.VISIBLE);
        }else{
            // The dot is hidden explicitly rather than left as it was, since a recycled holder may
            // still show the dot from a previous row.
            holder.pic_dian.setVisibility(View.GONE);
        }
        // A missing end_time is shown as the text "null".
        holder.text_overtime.setText(String.valueOf(list.get(position).get("end_time")));
        // A new listener is set on every bind, but it uses nothing from the row, so every row's
        // button behaves alike.
        holder.bt_look_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(mContext,"尚未开启回复");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
