/*
 * Binds maps of task fields to rows. The title, number, start time, end time and body go into five
 * TextViews, and the hongdian image shows only when the map's "status" is "1". Each value is cast
 * to String, so the caller must store these fields as strings. Views are found once per holder,
 * and all of them are reset on each bind, so recycled rows keep nothing from their last position.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView的适配器
 *
 */
public class NewTaskAdapter extends RecyclerView.Adapter<NewTaskAdapter.NewTaskViewHolder> {
    private List<Map<String,Object>> list;
    private Context context;

    public NewTaskAdapter(List<Map<String,Object>> list, Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public NewTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewTaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewTaskViewHolder holder, int position) {
        // A non-String value under any of these keys throws ClassCastException at its cast. A
        // missing key gives null, which setText shows as empty text.
        String title= (String) list.get(position).get("title");
        holder.text_jibie.setText(title);

        String num= (String) list.get(position).get("num");
        holder.text_number.setText(num);

        String start_time= (String) list.get(position).get("start_time");
        holder.text_huifu_date.setText(start_time);

        String end_time= (String) list.get(position).get("end_time");
        holder.text_overtime.setText(end_time);

        String content= (String) list.get(position).get("body");
        holder.text_content.setText(content);

        // Unlike the other fields, status must be present, because a null here would throw at
        // equals. Any value other than "1", for example "0", hides the image.
        if (((String) list.get(position).get("status")).equals("1")){
            holder.hongdian.setVisibility(View.VISIBLE);
        }else {
            holder.hongdian.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NewTaskViewHolder extends RecyclerView.ViewHolder {
        private TextView text_jibie,text_huifu_date,text_number,text_overtime,text_content;
        private ImageView hongdian;
        public NewTaskViewHolder(View itemView) {
            super(itemView);
            // Each field is bound to the view with the same id in task_fragment_item.
            text_jibie= (TextView) itemView.findViewById(R.id.text_jibie);
            text_huifu_date= (TextView) itemView.findViewById(R.id.text_huifu_date);
            text_number= (TextView) itemView.findViewById(R.id.text_number);
            hongdian= (ImageView) itemView.findViewById(R.id.hongdian);
            text_overtime= (TextView) itemView.findViewById(R.id.text_overtime);
            text_content= (TextView) itemView.findViewById(R.id.text_content);
        }
    }
}
