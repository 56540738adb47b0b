/*
 * Binds map records into safety_check_item rows showing time, num and type, plus a status text
 * whose choice depends on the level from SharePrefManager. Taps on a whole row go through the
 * holder to an optional OnItemClickListener, together with the adapter position.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.SharePrefManager;

import java.util.List;
import java.util.Map;

public class SafeCheckAdapter extends RecyclerView.Adapter<SafeCheckAdapter.SafeCheckViewHolder> {
    private Context context;
    private List<Map<String, Object>> list;
    private SharePrefManager sp;

    public SafeCheckAdapter(List<Map<String, Object>> list, Context context) {
        this.list = list;
        this.context = context;
        sp = new SharePrefManager(context);
    }


    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener=mOnItemClickListener;
    }

    @Override
    public SafeCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safety_check_item ,parent,false);
        SafeCheckViewHolder viewHolder = new SafeCheckViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SafeCheckViewHolder holder, int position) {
        // These three values are cast straight to String, so each must hold a String or null; any
        // other type throws ClassCastException.
        holder.time.setText((String) list.get(position).get("time"));
        holder.num.setText((String) list.get(position).get("num"));
        holder.auquan_type.setText((String) list.get(position).get("type"));
        // Only when the level is "1" does reply_status pick the text. The value is converted with
        // String.valueOf first, so an Integer 2 matches "2" just as a String does.
        if(sp.getLevel().equals("1")){
            if(String.valueOf(list.get(position).get("reply_status")).equals("1")){
                holder.type.setText("未回复");
            }else if(String.valueOf(list.get(position).get("reply_status")).equals("2")){
                holder.type.setText("已回复");
            }else if(String.valueOf(list.get(position).get("reply_status")).equals("3")){
                holder.type.setText("已通过");
            }else{
                // Any other value lands here, including a missing key, which becomes "null".
                holder.type.setText("未通过");
            }
        }else{
            // For every other level the same fixed text is shown, whatever the row's status.
            holder.type.setText("人回复");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SafeCheckViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private Button auquan_type;
        private TextView time,num,type;

        public SafeCheckViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable; the Button in the row is given no listener here.
            itemView.setOnClickListener(this);
            auquan_type = (Button) itemView.findViewById(R.id.anquan_type);
            time = (TextView) itemView.findViewById(R.id.anquan_time);
            num = (TextView) itemView.findViewById(R.id.reply_num);
            type = (TextView) itemView.findViewById(R.id.shenfan);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
