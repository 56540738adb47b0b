/*
 * Reuses JiaoDiAdapter's rows for notices and adds an optional listener for row clicks.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.main.util.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * 通知列表：与交底列表同一种记录和行（头像、发送人、时间、标题、未读红点），另可设置行点击监听。
 */
public class NoticeAdapter extends JiaoDiAdapter {
    private OnItemClickListener onItemClickListener;

    /**
     * The map list is passed up as a raw List to satisfy the parent constructor's element type; no
     * conversion takes place.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NoticeAdapter(List<Map<String, Object>> list, Context context) {
        super((List) list, context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public JiaoDiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final JiaoDiViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The listener is attached when a holder is created. setOnItemClickListener must therefore
        // be called before rows are created, and holders made earlier get no click handling.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it still points to the right
                    // row after items move. It can be NO_POSITION (-1) while an update is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }
}
