/*
 * Shows a list of LinkBean entries in two layouts, chosen by each bean's type field. Type 1 gets a
 * single title view, and any other type gets a view with a link title and a source label.
 * getItemViewType passes the type to onCreateViewHolder, which inflates the matching layout and
 * tags the holder with 1 or 0. onBindViewHolder and the click handler then branch on that tag.
 * Rows are filled with fixed text, and a tap on a type-0 row shows a toast with its adapter
 * position.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.LinkBean;

import java.util.List;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {
    private List<LinkBean> mDataList;
    private Context context;

    public LinkAdapter(List<LinkBean> mDataList,Context context) {
        this.mDataList = mDataList;
        this.context=context;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinkViewHolder TitleViewHolder = null;
        // Any view type other than 1, for example 2, falls to the else branch and becomes a holder
        // of type 0.
        if (viewType == 1) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_fragment_item_titlepic, null, false);
            TitleViewHolder = new LinkViewHolder(itemview, 1);
        } else {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_fragment_item_titlepic, null, false);
            TitleViewHolder = new LinkViewHolder(itemview, 0);
        }
        return TitleViewHolder;
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        // The holder's type, set at creation, tells which fields are non-null: title for 1, and
        // lianjie_title and baidu for 0.
        if (holder.type == 1) {
            holder.title.setText("2017年5月4日");
            Log.d("", position + "");
        } else {
            holder.baidu.setText("百度文库");
            holder.lianjie_title.setText("施工组织设计");
            Log.d("", position + "");
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the RecyclerView view type, so rows of different types never
        // share a recycled holder.
        return mDataList.get(position).type;//返回当前占位条目的所对应的类型
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the bean in it.
        return position;
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int type;
        public TextView title, lianjie_title, baidu;

        public LinkViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if (type == 1) {
                title = (TextView) itemView.findViewById(R.id.title);
            } else {
                lianjie_title = (TextView) itemView.findViewById(R.id.lianjie_title);
                baidu = (TextView) itemView.findViewById(R.id.baidu);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only type-0 rows react; type-1 rows also get this listener but ignore taps.
            if (type == 0) {
                Toast.makeText(context, getAdapterPosition() + "", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
