/*
 * Shows a list of image or video paths in a RecyclerView, loading each one into the row's image
 * with Glide. A path ending in mp4 also shows the if_show image, and det stays hidden in both
 * cases. Row taps are passed to a listener together with the adapter position.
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

import java.util.ArrayList;

public class ShowPicAdapter extends RecyclerView.Adapter<ShowPicAdapter.ShowPicViewHolder> {
    private ArrayList<String> piclist;
    private Context context;

    public ShowPicAdapter(ArrayList<String> piclist,Context context){
        this.piclist = piclist;
        this.context  =context;
    }

    public class ShowPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView tupian,det,if_show;
        public ShowPicViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tupian = (ImageView) itemView.findViewById(R.id.iv_img);
            det = (ImageView) itemView.findViewById(R.id.det);
            if_show = (ImageView) itemView.findViewById(R.id.if_show);
        }
        @Override
        public void onClick(View v) {
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
    /**
     * The field uses the listener interface from ImageAdapter rather than the one declared in this
     * class, so callers must pass an ImageAdapter.OnItemClickListener.
     */
    private ImageAdapter.OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(ImageAdapter.OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    @Override
    public ShowPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_det_image,parent,false);
        ShowPicViewHolder holder = new ShowPicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShowPicViewHolder holder, int position) {
        // The suffix is the last three characters, compared case-sensitively. "a/b.mp4" gives
        // "mp4", "a/b.MP4" does not match, and a path shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String hz = piclist.get(position).substring(piclist.get(position).length()-3,piclist.get(position).length());
        if(hz.equals("mp4")){
            // Both branches load the same path in the same way; only the overlay visibility
            // differs.
            Glide.with(context).load(piclist.get(position)).into(holder.tupian);
            holder.if_show.setVisibility(View.VISIBLE);
            holder.det.setVisibility(View.GONE);
        }else{
            Glide.with(context).load(piclist.get(position)).into(holder.tupian);
            // Visibility is set in both branches because holders are recycled and may still show
            // the overlay from an earlier mp4 row.
            holder.det.setVisibility(View.GONE);
            holder.if_show.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return piclist.size();
    }
}
