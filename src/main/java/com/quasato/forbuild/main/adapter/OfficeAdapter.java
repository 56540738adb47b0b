/*
 * Shows a list of Item entries as cards, each with a title, a description, an icon and a
 * background drawable taken from the Item. It builds on MyBaseAdapter: the holder overrides
 * setData to fill its views. Taps are forwarded to the OnItemClickListener passed to the
 * constructor. Both setData and the click handler find their row through getAdapterPosition rather
 * than a stored position.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.Item;
import com.quasato.forbuild.main.util.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView的适配器
 *
 */
public class OfficeAdapter extends MyBaseAdapter<OfficeAdapter.ItemViewHolder> {
    private List<Item> list;
    /**
     * Fixed at construction with no setter; if it is null, taps are ignored.
     */
    private OnItemClickListener mClickListener;
    private Context context;

    public OfficeAdapter(List<Item> list, OnItemClickListener clickListener, Context context) {
        this.list = list;
        this.mClickListener = clickListener;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so the parent's layout
        // params apply.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemViewHolder extends MyBaseAdapter.BaseViewHolder implements View.OnClickListener {
        private TextView title, info;
        private ImageView img_icon;
        private LinearLayout item_background;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.title_text);
            info = (TextView) itemView.findViewById(R.id.info_text);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            item_background = (LinearLayout) itemView.findViewById(R.id.item_background);
        }

        @Override
        public void onClick(View v) {
            // The null check lets the adapter work without a listener.
            if (mClickListener != null) {
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        /**
         * 复写setData方法，绑定到ViewHolder
         */
        @Override
        public void setData() {
            // getAdapterPosition is -1 for a holder that is not bound to a row, so setData must
            // only run on a bound holder.
            title.setText(list.get(getAdapterPosition()).getTitle());
            info.setText(list.get(getAdapterPosition()).getContent());

            // getPic and getBackground must return drawable resource ids, because both are passed
            // in as resources.
            img_icon.setImageResource(list.get(getAdapterPosition()).getPic());
            item_background.setBackgroundResource(list.get(getAdapterPosition()).getBackground());
        }
    }
}
