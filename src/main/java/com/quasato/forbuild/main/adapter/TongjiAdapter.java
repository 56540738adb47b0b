/*
 * Binds a list of string maps into tongji_item rows, putting top_text into text_top and
 * choose_text into change_text.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

public class TongjiAdapter extends RecyclerView.Adapter<TongjiAdapter.TongjiViewHolder> {
     /**
      * The values are already Strings, so nothing is converted; a missing key yields null, which
      * TextView.setText shows as empty text.
      */
     private List<Map<String,String>> list;
     private Context context;

    public TongjiAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public class TongjiViewHolder extends RecyclerView.ViewHolder{
        private TextView text_top,change_text;
        private LinearLayout choose_layout;
        public TongjiViewHolder(View itemView) {
            super(itemView);
            text_top = (TextView) itemView.findViewById(R.id.text_top);
            choose_layout = (LinearLayout) itemView.findViewById(R.id.choose_layout);
            change_text = (TextView) itemView.findViewById(R.id.change_text);
        }
    }

    @Override
    public TongjiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tongji_item,parent,false);
        TongjiViewHolder viewHolder = new TongjiViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TongjiViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled holder never keeps text from an earlier
        // row.
        holder.text_top.setText(list.get(position).get("top_text"));
        holder.change_text.setText(list.get(position).get("choose_text"));
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so any change to it must be followed by a
        // notify call before the next layout.
        return list.size();
    }
}
