/*
 * Lists Item entries, each with a title, content text, an icon and a background resource, on top
 * of MyBaseAdapter. The holder fills itself: its setData override reads the item at its own
 * adapter position. Row taps go to the OnItemClickListener given to the constructor, together with
 * that position.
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

public class ChooseAdapter extends MyBaseAdapter<ChooseAdapter.ItemViewHolder>{

    private OnItemClickListener mClickListener;
    private List<Item> list;
    private Context context;

    /**
     * The listener may be null, in which case taps are ignored.
     */
    public ChooseAdapter(List<Item> list, OnItemClickListener mClickListener, Context context) {
        this.list = list;
        this.mClickListener = mClickListener;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_item,parent,false));
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Extends MyBaseAdapter.BaseViewHolder and supplies the setData method it overrides.
     */
    public class ItemViewHolder extends MyBaseAdapter.BaseViewHolder implements View.OnClickListener{

        private TextView title;
        private TextView info;
        private ImageView img_icon;
        private LinearLayout item_background;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView)itemView.findViewById(R.id.title_text);
            info = (TextView)itemView.findViewById(R.id.info_text);
            img_icon = (ImageView)itemView.findViewById(R.id.img_icon);
            item_background = (LinearLayout)itemView.findViewById(R.id.item_background);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onItemClick(v,getAdapterPosition());
            }
        }

        @Override
        public void setData() {
            // Every line reads getAdapterPosition again, so this must run while the holder is
            // bound; at NO_POSITION (-1), list.get would throw.
            title.setText(list.get(getAdapterPosition()).getTitle());
            info.setText(list.get(getAdapterPosition()).getContent());
            // getPic and getBackground must return resource ids, since they go to setImageResource
            // and setBackgroundResource.
            img_icon.setImageResource(list.get(getAdapterPosition()).getPic());
            item_background.setBackgroundResource(list.get(getAdapterPosition()).getBackground());

        }
    }

}
