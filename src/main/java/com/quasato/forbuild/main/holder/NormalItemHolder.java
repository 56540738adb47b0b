/*
 * Holds the views of one RecyclerView list row and forwards taps to callbacks supplied by the
 * adapter. The whole row and its download button share onClick, so the callback gets the clicked
 * view to tell them apart, along with the row's current adapter position. Long presses on the row
 * go to a separate callback.
 */
package com.quasato.forbuild.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.CustomClickListener;
import com.quasato.forbuild.main.util.CustomItemLongClickListener;

public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
    private Context context;
    public TextView size,fromsb,biaoti,zi_time;
    public Button download;
    private CustomClickListener listener;//点击监听
    private CustomItemLongClickListener longClickListener;//长按监听


    /**
     * Either listener may be null; the matching events are then ignored.
     */
    public NormalItemHolder(Context context, View itemView,CustomClickListener listener,CustomItemLongClickListener longClickListener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.longClickListener = longClickListener;
        biaoti = (TextView) itemView.findViewById(R.id.biaoti);
        size = (TextView) itemView.findViewById(R.id.size);
        zi_time = (TextView)itemView.findViewById(R.id.zi_time);
        download = (Button)itemView.findViewById(R.id.download);
        fromsb = (TextView) itemView.findViewById(R.id.fromsb);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        download.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            // The position is read at click time, so it reflects inserts or removals since
            // binding, and it can be RecyclerView.NO_POSITION during layout changes.
            listener.setClickListtener(v,getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(longClickListener!=null){
            longClickListener.setItemLongClick(v, getAdapterPosition());
        }
        // Returning true consumes the long press even with no callback, so no ordinary click
        // follows it.
        return true;
    }
}
