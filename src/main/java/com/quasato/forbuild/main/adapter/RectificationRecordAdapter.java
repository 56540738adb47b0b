/*
 * Binds a list of map records into rectification_record_item rows. Each row shows inspect_status,
 * start_time and end_time, a status text chosen from reply_num, and a dot tinted with
 * status_colour. The adapter and its view holder share two pieces of state. The SharePrefManager's
 * getLevel() picks both the button label and the activity the button opens. The optional
 * OnItemClickListener is called by the holder with the adapter position when a whole row is
 * tapped. The button listener is rebuilt on every bind so that it captures that row's inspect_id.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.LookReplyActivity;
import com.quasato.forbuild.main.ReplyListActivity;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.SharePrefManager;

import java.util.List;
import java.util.Map;

public class RectificationRecordAdapter extends RecyclerView.Adapter<RectificationRecordAdapter.RectificationRecordViewHolder> {
    /**
     * Rows are read from this list by position on every bind and it is never copied, so the caller
     * owns it and must notify the adapter after changing it.
     */
    private List<Map<String,Object>> list;
    private Context mContext;

    public RectificationRecordAdapter(List<Map<String, Object>> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        // sp is declared further down but is created here, so it exists before any bind or tap
        // reads getLevel().
        sp = new SharePrefManager(mContext);
    }

    public class RectificationRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView text_jibie,text_date,text_overtime,text_number;
        private Button bt_look_reply;
        private ImageView pic_dian;
        public RectificationRecordViewHolder(View itemView) {
            super(itemView);
            // The holder itself listens for taps on the whole row; the button inside the row gets
            // its own listener in onBindViewHolder.
            itemView.setOnClickListener(this);
            pic_dian = (ImageView) itemView.findViewById(R.id.pic_dian);
            text_jibie = (TextView) itemView.findViewById(R.id.text_jibie);
            text_date = (TextView) itemView.findViewById(R.id.text_date);
            text_number = (TextView) itemView.findViewById(R.id.text_number);
            text_overtime = (TextView) itemView.findViewById(R.id.text_overtime);
            bt_look_reply = (Button) itemView.findViewById(R.id.bt_look_reply);
        }
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition() gives the row's current position, which can be
                // RecyclerView.NO_POSITION (-1) while a layout is pending; the listener receives
                // it as is.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
    private SharePrefManager sp;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Rows read this field at tap time, so setting or replacing it takes effect on the next tap
     * without rebinding.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener=mOnItemClickListener;
    }
    @Override
    public RectificationRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rectification_record_item,parent,false);
        RectificationRecordViewHolder viewHolder = new RectificationRecordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RectificationRecordViewHolder holder, int position) {
        holder.text_jibie.setText(String.valueOf(list.get(position).get("inspect_status")));
        holder.text_date.setText(String.valueOf(list.get(position).get("start_time")));
        // reply_num is compared as an Object, so only a String "0" to "3" selects one of the fixed
        // labels. An Integer 1 is not equal to "1" and reaches the else branch, where it is shown
        // as text. A missing reply_num makes get() return null, and the equals call then throws.
        if(list.get(position).get("reply_num").equals("1")){
            holder.text_number.setText("回复已通过");
        }else if(list.get(position).get("reply_num").equals("0")){
            holder.text_number.setText("未回复");
        }else if(list.get(position).get("reply_num").equals("2")){
            holder.text_number.setText("已回复但未通过");
        }else if(list.get(position).get("reply_num").equals("3")){
            holder.text_number.setText("已回复待审批");
        }else{
            holder.text_number.setText(String.valueOf(list.get(position).get("reply_num")));
        }
        holder.text_overtime.setText(String.valueOf(list.get(position).get("end_time")));
        // Made final so the anonymous button listener below can capture it; a missing key becomes
        // the text "null".
        final String inspect_id = String.valueOf(list.get(position).get("inspect_id"));
        String color=String.valueOf(list.get(position).get("status_colour"));
        // The dot's background must be a GradientDrawable, or this cast throws. It is mutated so
        // that its colour is this row's alone, not shared with every dot from the same resource.
        GradientDrawable myGrad = (GradientDrawable)holder.pic_dian.getBackground().mutate();
        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" paints the dot
        // red. A missing key becomes "null", which parseColor rejects with
        // IllegalArgumentException.
        myGrad.setColor(Color.parseColor(color));
        // The label is chosen here at bind time, but the click handler checks getLevel() again at
        // tap time, so label and target can disagree if the level changes after binding.
        if(sp.getLevel().equals("1")){
            holder.bt_look_reply.setText("查看");
        }else{
            holder.bt_look_reply.setText("查看回复");
        }
        holder.bt_look_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sp.getLevel().equals("1")){
                    Intent intent = new Intent(mContext, ReplyListActivity.class);
                    intent.putExtra("id",inspect_id);
                    Log.d("",inspect_id);
                    // Needed because mContext may not be an Activity; starting an activity from
                    // any other Context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, LookReplyActivity.class);
                    intent.putExtra("id", inspect_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
