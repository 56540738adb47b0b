/*
 * Fills a RecyclerView with one row per string map. Each row shows an avatar that Glide loads from
 * the "create_user_avatar" URL, plus a user name, a time and the "title" value. The row's hongdian
 * image is hidden when the map's "num" equals "1" and shown otherwise. Holders look up their views
 * once, and each bind sets every view it uses, so recycled rows carry nothing over.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView的适配器
 *
 */
public class JiaoDiAdapter extends RecyclerView.Adapter<JiaoDiAdapter.JiaoDiViewHolder> {
    /**
     * The caller's list is held by reference, not copied, so later changes appear only after the
     * caller notifies the adapter.
     */
    private List<Map<String,String>> list;
    private Context context;
    public JiaoDiAdapter(List<Map<String,String>> list, Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public JiaoDiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JiaoDiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jiaodi_item, parent, false));
    }

    @Override
    public void onBindViewHolder(JiaoDiViewHolder holder, int position) {
        // Each map must carry a "num" value, because equals is called on it below and a missing
        // key would throw there.
        String picurl= list.get(position).get("create_user_avatar");
        String body= list.get(position).get("body");
        String num= list.get(position).get("num");
        String title= list.get(position).get("title");
        String create_user_name= list.get(position).get("create_user_name");
        String create_time= list.get(position).get("create_time");

        Glide.with(context).load(picurl).into(holder.pic);
        holder.text_username.setText(create_user_name);
        holder.text_time.setText(create_time);
        holder.text_huifu.setText(title);
        // Both branches set the visibility, so a recycled holder never keeps the red-dot state of
        // the row it showed before.
        if (num.equals("1")){
            holder.hongdian.setVisibility(View.GONE);
        }else{
            holder.hongdian.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class JiaoDiViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic,hongdian;
        private TextView text_overtime,text_username,text_time,text_huifu;
        public JiaoDiViewHolder(View itemView) {
            super(itemView);
            pic= (ImageView) itemView.findViewById(R.id.user_pic);
            text_username= (TextView) itemView.findViewById(R.id.text_username);
            text_time= (TextView) itemView.findViewById(R.id.text_time);
            text_huifu= (TextView) itemView.findViewById(R.id.text_huifu);
            hongdian= (ImageView) itemView.findViewById(R.id.hongdian);
        }
    }
}
