/*
 * Shows a RecyclerView of log rows, one row per map in the list. The adapter inflates
 * anquan_rizhi_item rows, and the holder caches their two TextViews once per inflated row. Binding
 * then copies the map's two strings into those views.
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

public class AnQuanRiZhiAdapter extends RecyclerView.Adapter<AnQuanRiZhiAdapter.AnQuanRiZhiViewHolder>{
    private List<Map<String,String>> list;
    private Context context;
    public AnQuanRiZhiAdapter(List<Map<String ,String>> list, Context context){
        this.list = list;
        this.context = context;
    }


    @Override
    public AnQuanRiZhiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnQuanRiZhiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.anquan_rizhi_item,parent,false));
    }

    @Override
    public void onBindViewHolder(AnQuanRiZhiViewHolder holder, int position) {
        // Rows read the "time" and "body" keys, and the body text goes into the view named title.
        holder.time.setText(list.get(position).get("time"));
        holder.title.setText(list.get(position).get("body"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the views once per inflated row, so rebinding while scrolling skips findViewById.
     */
    public class AnQuanRiZhiViewHolder extends RecyclerView.ViewHolder{
        private TextView time;
        private TextView title;

        public AnQuanRiZhiViewHolder(View itemView) {
            super(itemView);
            time = (TextView)itemView.findViewById(R.id.text_time);
            title = (TextView)itemView.findViewById(R.id.text_title);
        }
    }




}
