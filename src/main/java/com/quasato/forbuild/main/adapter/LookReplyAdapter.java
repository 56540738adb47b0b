/*
 * Binds a list of object maps to rows that show a member's avatar, name, title and a bracketed
 * status label. The status value is turned into text with String.valueOf and matched against "0"
 * to "4". Each known code gets its own label in one color, and anything else, including a missing
 * status, gets the timeout label in red. Clicks are forwarded to an OnItemClickListener that the
 * caller registers with setOnItemClickListener; until one is set, taps do nothing.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView的适配器
 *
 */
public class LookReplyAdapter extends RecyclerView.Adapter<LookReplyAdapter.LookReplyViewHolder> {
    private List<Map<String, Object>> list;
    private Context context;


    public LookReplyAdapter(List<Map<String, Object>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Read by every holder at click time, so it can be set or replaced after holders already
     * exist.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public LookReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LookReplyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.look_reply_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LookReplyViewHolder holder, int position) {
        Log.d("", position + "");
        // String.valueOf turns an Integer 1 into "1" and a null into "null". Numeric and string
        // codes therefore both match, and a missing key reaches the final else branch.
        if (String.valueOf(list.get(position).get("status")).equals("1")) {
            holder.is_read_type.setText("(已通过)");
            holder.is_read_type.setTextColor(context.getResources().getColor(R.color.sub_notic_title_color));
        } else if (String.valueOf(list.get(position).get("status")).equals("2")) {
            holder.is_read_type.setText("(未通过)");
            holder.is_read_type.setTextColor(context.getResources().getColor(R.color.sub_notic_title_color));
        } else if (String.valueOf(list.get(position).get("status")).equals("3")) {
            holder.is_read_type.setText("(未回复)");
            holder.is_read_type.setTextColor(context.getResources().getColor(R.color.sub_notic_title_color));
        } else if (String.valueOf(list.get(position).get("status")).equals("4")) {
            holder.is_read_type.setText("(已    读)");
            holder.is_read_type.setTextColor(context.getResources().getColor(R.color.sub_notic_title_color));
        } else if (String.valueOf(list.get(position).get("status")).equals("0")) {
            holder.is_read_type.setText("(待审核)");
            holder.is_read_type.setTextColor(context.getResources().getColor(R.color.sub_notic_title_color));
        } else {
            // Reached for any code outside 0 to 4, such as "5" or "null". Every branch sets the
            // color, so a recycled row never keeps the red of its previous row.
            holder.is_read_type.setText("(超    时)");
            holder.is_read_type.setTextColor(context.getResources().getColor(R.color.red));
        }
        // Because of String.valueOf, a missing name or title shows the text "null" rather than
        // failing.
        holder.member_name.setText(String.valueOf(list.get(position).get("name")));
        holder.member_title.setText(String.valueOf(list.get(position).get("title_name")));
        Glide.with(context).load(String.valueOf(list.get(position).get("user_avatar"))).into(holder.member_pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class LookReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView member_pic;
        private TextView member_name, member_title, is_read_type;
        OnItemClickListener mOnItemClickListener;

        public LookReplyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            member_pic = (ImageView) itemView.findViewById(R.id.member_pic);
            member_name = (TextView) itemView.findViewById(R.id.member_name);
            member_title = (TextView) itemView.findViewById(R.id.member_title);
            is_read_type = (TextView) itemView.findViewById(R.id.is_read_type);

        }

        @Override
        public void onClick(View v) {
            // The outer class is named explicitly because the holder declares its own
            // mOnItemClickListener field, which would otherwise shadow the adapter's.
            if (LookReplyAdapter.this.mOnItemClickListener != null) {
                // getAdapterPosition gives the row's position at the moment of the tap, not the
                // one it was bound with.
                LookReplyAdapter.this.mOnItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }

    }
}
