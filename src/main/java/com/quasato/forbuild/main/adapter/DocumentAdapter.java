/*
 * Shows a list of DocumentBean entries and puts a header row wherever an entry's title_time
 * differs from the entry before it. getItemViewType decides for each position whether the row is a
 * header row or a plain row. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it. The click and long-click listeners are handed to each holder when it
 * is created, so they must be set before the RecyclerView first creates rows if every holder is to
 * get them.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.holder.GroupItemHolder;
import com.quasato.forbuild.main.holder.NormalItemHolder;
import com.quasato.forbuild.main.model.DocumentBean;
import com.quasato.forbuild.main.util.CustomClickListener;
import com.quasato.forbuild.main.util.CustomItemLongClickListener;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches on.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;
    private List<DocumentBean> mDataList;
    private Context mContext;
    private CustomClickListener listener;
    private CustomItemLongClickListener longClickListener;


    public DocumentAdapter(Context context, List<DocumentBean> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType other than the two codes, and getItemViewType never
        // returns any other value.
        RecyclerView.ViewHolder holder = null;
        if (viewType == NORMAL_ITEM) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_fragment_item_titlepic, parent, false);
             // Each holder receives the listener values as they are at this moment, so a later
             // setter call does not reach holders that already exist.
             holder = new NormalItemHolder(mContext, inflate, listener, longClickListener);
        } else if (viewType == GROUP_ITEM) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_fragment_item_pic, parent, false);
             holder = new GroupItemHolder(mContext, inflate, listener, longClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentBean entity = mDataList.get(position);
        // A null entry is skipped, so the holder's views are not updated for that position.
        if (entity != null) {
            // A group row shows the plain row's fields plus a header, so the header holder is
            // tested first and every other holder is treated as a plain row.
            if (holder instanceof GroupItemHolder) {
                bindGroupItem(entity, (GroupItemHolder) holder);
            } else {
                NormalItemHolder view_holder = (NormalItemHolder) holder;
                bindNormalItem(entity, view_holder.biaoti, view_holder.size, view_holder.zi_time, view_holder.download, view_holder.fromsb);
            }
        }
    }

    private void bindNormalItem(DocumentBean entity, TextView biaoti, TextView size, TextView zi_time, Button download, TextView fromsb) {
        biaoti.setText("关于施工哈哈哈的通知.docx");
        size.setText("16.08KB");
        zi_time.setText("09:30");
        download.setText("下载");
        fromsb.setText("来自张三");
    }

    private void bindGroupItem(DocumentBean entity, GroupItemHolder holder) {
        // The shared fields are filled the same way as a plain row before the header text is set.
        bindNormalItem(entity, holder.biaoti, holder.size, holder.zi_time, holder.download, holder.fromsb);
        holder.group_item_time.setText(entity.title_time);
    }

    public void setClickListener(CustomClickListener clickListener) {
        this.listener = clickListener;
    }

    public void setLongClickListener(CustomItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * A row starts a group when it is the first row or when its title_time differs from the
     * previous entry's. For example, times A, A, B, B, A give GROUP, NORMAL, GROUP, NORMAL, GROUP,
     * because only the direct neighbour is compared, not earlier groups.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return GROUP_ITEM;
        }
        int itemViewType;
        String currentKey = mDataList.get(position).getTitle_time();
        Log.d("",currentKey);
        Log.d("",""+(position - 1));
        // Reading position - 1 cannot go below zero, because position 0 has already returned
        // above.
        boolean startsGroup = !mDataList.get(position - 1).getTitle_time().equals(currentKey);
        Log.d("",""+startsGroup);
        if (startsGroup) {
            itemViewType = GROUP_ITEM;
        } else {
            itemViewType = NORMAL_ITEM;
        }
        return itemViewType;

    }

}
