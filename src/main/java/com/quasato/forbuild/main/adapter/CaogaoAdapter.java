/*
 * Lists map entries in a RecyclerView, each row showing the map's "time" and "title" values behind
 * fixed labels. The holder forwards plain taps and long presses, with the row's adapter position,
 * to two separately registered listeners. Either listener may be left unset.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

public class CaogaoAdapter extends RecyclerView.Adapter<CaogaoAdapter.CaogaoViewHolder>{

    private List<Map<String,Object>> list;
    private Context context;
    public interface onItemClickListener{
        void onItemClick(View view,int postion);
    }

    public interface OnItemClickLongListener{
        void onItemLongClick(View view,int position);
    }
    private  onItemClickListener onItemClickListener;
    private  OnItemClickLongListener onLongClickListener;
    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnLongClickListener(OnItemClickLongListener onLongClickListener){
        this.onLongClickListener = onLongClickListener;
    }

    public CaogaoAdapter(List<Map<String ,Object>> list, Context context){
        this.list = list;
        this.context = context;

    }

    @Override
    public CaogaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaogaoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cao_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final CaogaoViewHolder holder,final int position) {
        // Values are cast to String, so each map must hold Strings or null under "time" and
        // "title". The time lands in text_title and the title in text_content.
        String title = (String) list.get(position).get("time");
        String content = (String)list.get(position).get("title");
        // A null value is concatenated as the text "null" after the label.
        holder.text_title.setText("存于:"+title);
        holder.text_content.setText("文字说明:"+content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CaogaoViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,View.OnClickListener{
        private TextView text_title;
        private TextView text_content;
        public CaogaoViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            text_title = (TextView)itemView.findViewById(R.id.text_title);
            text_content = (TextView)itemView.findViewById(R.id.text_content);
        }

        @Override
        public boolean onLongClick(View v) {
            if (onLongClickListener != null) {
                onLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so the view's ordinary click listener does
            // not also fire. This happens even when no long-press listener is set.
            return true;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }


}
