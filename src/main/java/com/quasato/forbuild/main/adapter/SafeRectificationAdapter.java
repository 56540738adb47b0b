/*
 * Supplies rows for a list widget such as ListView from map records. Each row shows text from
 * content, an image resource from pic, and a count from num that is hidden when zero. Inflated
 * rows are reused through a ViewHolder kept in the view's tag.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;
import java.util.Map;

public class SafeRectificationAdapter extends BaseAdapter{
    private Context mContext;
    private List<Map<String,Object>> list;

    public SafeRectificationAdapter(Context mContext, List<Map<String,Object>> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    class ViewHolder{
        ImageView left_pic;
        TextView statue_txt,xiaoyuandian;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // views are looked up once. Recycled rows get their holder back from the tag, which avoids
        // findViewById on every call.
        if(convertView == null){
            convertView =LayoutInflater.from(mContext).inflate(R.layout.safe_rectification_item,null);
            viewHolder = new ViewHolder();
            viewHolder.left_pic = (ImageView) convertView.findViewById(R.id.left_pic);
            viewHolder.statue_txt = (TextView) convertView.findViewById(R.id.statue_txt);
            viewHolder.xiaoyuandian = (TextView) convertView.findViewById(R.id.xiaoyuandian);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String status = String.valueOf(list.get(position).get("content"));
        viewHolder.statue_txt.setText(status);
        // pic must hold an Integer drawable resource id; the cast throws for any other type.
        viewHolder.left_pic.setImageResource((Integer) list.get(position).get("pic"));
        // num is unboxed, so it must be a non-null Integer. Zero hides the badge; any other
        // number, e.g. 5, shows it with the text "5". Both branches set visibility because a
        // recycled row may carry the other state.
        if(((Integer) list.get(position).get("num")) ==0){
            viewHolder.xiaoyuandian.setVisibility(View.GONE);
        }else{
            viewHolder.xiaoyuandian.setVisibility(View.VISIBLE);
            viewHolder.xiaoyuandian.setText(String.valueOf(list.get(position).get("num")));
        }
        return convertView;
    }
}
