/*
 * Fills a grid of tiles from maps, each tile showing an image, a caption and a number. Taps go to
 * the listener given at construction, along with the tapped adapter position.
 */
package com.quasato.forbuild.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class UseGridAdapter extends RecyclerView.Adapter<UseGridAdapter.GridItemViewHolder> {

    private List<Map<String, Object>> list;
    private OnItemClickListener mClickListener;

    public UseGridAdapter(List<Map<String, Object>> list, OnItemClickListener mClickListener) {
        this.list = list;
        this.mClickListener = mClickListener;
    }

    @Override
    public GridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new GridItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.use_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GridItemViewHolder holder, int position) {

        // pic must be an Integer drawable resource id: another type throws ClassCastException, and
        // a missing one throws NullPointerException on unboxing. pictext and num must be Strings.
        holder.image.setImageResource((Integer) list.get(position).get("pic"));
        holder.lianxiren.setText((String) list.get(position).get("pictext"));
        holder.index.setText((String) list.get(position).get("num"));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class GridItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView lianxiren;
        private TextView index;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per inflated view, and the position is looked up at
            // tap time, so a recycled tile reports the item it currently shows.
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.image);
            lianxiren = (TextView) itemView.findViewById(R.id.lianxiren);
            index = (TextView) itemView.findViewById(R.id.index);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is
                // pending, so the receiver should check for it before indexing.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
