/*
 * Feeds a RecyclerView from a list of OtherBean items, and each item picks one of two row layouts
 * through its type field. getItemViewType returns that type, onCreateViewHolder inflates the
 * matching layout and records the type in the holder. onBindViewHolder and the holder's click
 * handler then branch on the recorded type, not on the bean. Type 1 rows show only a title, and
 * every other type value gets the second layout with the image, text and download widgets.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.OtherBean;

import java.util.List;

public class OtherAdapter extends RecyclerView.Adapter<OtherAdapter.OtherViewHolder> {
    /**
     * Read only to show the toast when a row is clicked.
     */
    private Context context;
    private List<OtherBean> mDataList;

    public OtherAdapter(Context context, List<OtherBean> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public OtherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        OtherViewHolder picViewHolder;
        // Any viewType other than 1, not just 0, falls through to the second layout and is stored
        // as type 0, so later branches treat it as the plain row.
        if (viewType == 1) {
            // With a null root the inflater does not resolve the row root's layout attributes
            // against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_fragment_item_titlepic, null, false);
            picViewHolder = new OtherViewHolder(view, 1);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_fragment_item_titlepic, null, false);
            picViewHolder = new OtherViewHolder(view, 0);
        }
        return picViewHolder;
    }


    @Override
    public void onBindViewHolder(OtherViewHolder holder, int position) {

        // The type was stored when the holder was created for this view type, so the widgets this
        // branch touches were looked up for this layout.
        if (holder.type == 1) {
            holder.title.setText("2017年5月4日");
            Log.d("",""+position);
        } else {
            // Only the image is set for the second layout; the text fields and button found in the
            // holder keep their inflated content.
            holder.tupian.setImageResource(R.mipmap.qita);
        }
    }

    @Override
    public int getItemCount() {
        // mDataList must be non-null; an empty list gives no rows.
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type drives both the layout choice and the recycling pool the holder is kept
        // in.
        return mDataList.get(position).type;
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 1 for title rows, 0 otherwise; only the fields of the matching layout are non-null.
         */
        public int type;
        public TextView title;
        public TextView biaoti;
        public TextView size;
        public TextView zi_time;
        public Button download;
        public TextView fromsb;
        public ImageView tupian;

        public OtherViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;

            if (type == 1) {

                title = (TextView) itemView.findViewById(R.id.title);

            } else {

                biaoti = (TextView) itemView.findViewById(R.id.biaoti);
                size = (TextView) itemView.findViewById(R.id.size);
                zi_time = (TextView) itemView.findViewById(R.id.zi_time);
                download = (Button) itemView.findViewById(R.id.download);
                fromsb = (TextView) itemView.findViewById(R.id.fromsb);
                tupian = (ImageView) itemView.findViewById(R.id.tupian);
            }

            // The holder is the click listener for the whole row view.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Title rows ignore clicks; other rows toast getAdapterPosition, which is the live
            // position and can be -1 while the row is being removed.
            if (type == 0) {
                Toast.makeText(context, "" + getAdapterPosition(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
