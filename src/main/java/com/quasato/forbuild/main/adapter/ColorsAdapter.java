/*
 * Shows rows that each pair a coloured dot with a text label, both taken from a map. The dot's
 * fill comes from the map's "colour" string, and its existing background drawable is recoloured on
 * each bind rather than swapped.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ColorsViewHolder>{
    private List<Map<String,String>> list;
    private Context context;
    public ColorsAdapter(List<Map<String ,String>> list, Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public ColorsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ColorsViewHolder holder, int position) {
        String status_colour = list.get(position).get("colour");
        // The dot view's background must be a GradientDrawable, such as a shape drawable, or the
        // cast throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable)holder.xiaoyuandian.getBackground();
        // The "colour" value must parse with Color.parseColor, for example "#FF0000"; a null or
        // malformed value throws.
        gradientDrawable.setColor(Color.parseColor(status_colour));

        String  text = list.get(position).get("text");
        holder.text_title.setText(text);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ColorsViewHolder extends RecyclerView.ViewHolder{

        /**
         * A TextView used only for its background, which forms the coloured dot.
         */
        private TextView xiaoyuandian;
        private TextView text_title;
        public ColorsViewHolder(View itemView) {
            super(itemView);
            xiaoyuandian = (TextView)itemView.findViewById(R.id.xiaoyuandian);
            text_title = (TextView)itemView.findViewById(R.id.text_title);

        }
    }
}
