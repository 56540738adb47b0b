/*
 * Shows a list of ImgVideo items as image tiles. Each tile loads the item's picurl with Glide and
 * keeps the det image hidden. The if_show marker appears only when the item's path is non-empty.
 * Taps go to the adapter's own OnItemClickListener, set with setOnItemClickListener, which
 * receives the tapped view and its current adapter position.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.ImgVideo;

import java.util.ArrayList;

/**
 * RecyclerView的适配器
 */
public class NewImageAdapter extends RecyclerView.Adapter<NewImageAdapter.NewImageViewHolder> {
    private ArrayList<ImgVideo> list;
    private Context context;


    public NewImageAdapter(Context context, ArrayList<ImgVideo> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Callback for tile taps; pos comes from getAdapterPosition at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private NewImageAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public NewImageAdapter.NewImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NewImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewImageViewHolder holder, int position) {
        String picurl = list.get(position).getPicurl();
        Glide.with(context).load(picurl).into(holder.tupian);
        // det is hidden on every bind, so no tile in this adapter shows it.
        holder.det.setVisibility(View.GONE);
        // getPath must not return null, because equals is called on it. An empty path hides the
        // if_show marker, and any other value shows it.
        if (!list.get(position).getPath().equals("")) {
            Log.d("", list.get(position).getPicurl());
            Glide.with(context).load(list.get(position).getPicurl()).into(holder.tupian);
            // Both branches set if_show, so a recycled tile drops the previous item's marker.
            holder.if_show.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(list.get(position).getPicurl()).into(holder.tupian);
            holder.if_show.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NewImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView tupian, det, if_show;

        public NewImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tupian = (ImageView) itemView.findViewById(R.id.pic);
            det = (ImageView) itemView.findViewById(R.id.det);
            if_show = (ImageView) itemView.findViewById(R.id.if_show);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }
}
