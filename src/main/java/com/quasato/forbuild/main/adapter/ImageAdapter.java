/*
 * Displays a list of image or video paths as thumbnails loaded with Glide and marks paths ending
 * in "mp4" with an overlay icon. Each tap on a row is passed to an optional OnItemClickListener
 * with the row's adapter position. The caller owns the path list and decides what a tap does.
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

public class ImageAdapter extends  RecyclerView.Adapter<ImageAdapter.ImageViewHolder>{
    private ArrayList<String> piclist;
    private Context context;

    public ImageAdapter(ArrayList<String> piclist, Context context) {
        this.piclist = piclist;
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
    }
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String path = piclist.get(position);
        // Takes the last three characters, so each path must be at least three characters long or
        // substring throws. For example, "clip.mp4" gives "mp4", while "clip.MP4" gives "MP4" and
        // is treated as an image.
        String substring = path.substring(path.length() - 3, path.length());
        if (substring.equals("mp4")){
            Glide.with(context).load(piclist.get(position)).into(holder.tupian);
            holder.if_show.setVisibility(View.VISIBLE);
            // The det icon is hidden for both kinds of path.
            holder.det.setVisibility(View.GONE);
        }else {
            Glide.with(context).load(piclist.get(position)).into(holder.tupian);
            holder.det.setVisibility(View.GONE);
            holder.if_show.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return piclist.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView tupian,det,if_show;
        public ImageViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, not only the thumbnail.
            itemView.setOnClickListener(this);
            tupian=itemView.findViewById(R.id.pic);
            det=itemView.findViewById(R.id.det);
            if_show=itemView.findViewById(R.id.if_show);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) when the row is tapped while the
                // adapter's data is being updated, and the listener receives that value unchanged.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
    public interface OnItemClickListener {
        /**
         * 回调接口
         */
        void onItemClick(View view, int position);
    }
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
