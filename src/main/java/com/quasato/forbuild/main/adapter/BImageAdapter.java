/*
 * Shows picture thumbnails from ImgVideo items, loading each picurl through Glide. Each row has an
 * indicator icon that shows only for items whose path is non-empty. It also has a delete icon that
 * binding always hides. Taps on a row go through the holder to the listener the host registers
 * with setOnItemClickListener, together with the row's adapter position.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.ImgVideo;

import java.util.ArrayList;

public class BImageAdapter extends RecyclerView.Adapter<BImageAdapter.BImageViewHolder>{
    private ArrayList<ImgVideo> list;
    private Context context;
    public BImageAdapter(ArrayList<ImgVideo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public BImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item,parent,false));
    }

    @Override
    public void onBindViewHolder(BImageViewHolder holder, int position) {
        String picurl = list.get(position).getPicurl();
        Glide.with(context).load(picurl).into(holder.tupian);
        // Visibility is set on every bind because a recycled holder could otherwise keep the state
        // of the item it showed before.
        holder.det.setVisibility(View.GONE);

        // items with a local path show the extra indicator
        if(!(list.get(position).getPath()).equals("")){
            Glide.with(context).load(list.get(position).getPicurl()).into(holder.tupian);
            holder.if_show.setVisibility(View.VISIBLE);
        }else{
            Glide.with(context).load(list.get(position).getPicurl()).into(holder.tupian);
            // This branch resets the indicator, so a recycled row that last showed an item with a
            // path does not keep it.
            holder.if_show.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class BImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView tupian;
        private ImageView det;
        private ImageView if_show;
        public BImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tupian = (ImageView)itemView.findViewById(R.id.pic);
            det = (ImageView)itemView.findViewById(R.id.det);
            if_show = (ImageView)itemView.findViewById(R.id.if_show);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, so listeners should check it before indexing the list.
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }




}
