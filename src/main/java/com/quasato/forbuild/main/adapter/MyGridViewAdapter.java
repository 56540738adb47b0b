/*
 * Shows one page of a ProductListBean list in a grid. Page mIndex covers the slice that starts at
 * mIndex * mPagerSize and holds at most mPagerSize items. Every position the grid asks for is
 * offset by that start before the shared list is read. Each cell shows the bean's name, number and
 * drawable, and a tap starts an activity chosen by the bean's name. Views are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.NoticeActivity;
import com.quasato.forbuild.main.OfficeActivity;
import com.quasato.forbuild.main.RectificationRecordActivity;
import com.quasato.forbuild.main.SafetyCheckActivity;
import com.quasato.forbuild.main.main.activity.MainActivity;
import com.quasato.forbuild.main.model.ProductListBean;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    private List<ProductListBean> listData;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Zero-based page number; together with mPagerSize it fixes which slice of listData this
     * adapter shows.
     */
    private int mIndex;
    private int mPagerSize;

    public MyGridViewAdapter(Context context, List<ProductListBean> listData, int mIndex, int mPagerSize) {
        this.context = context;
        this.listData = listData;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns a full page if items remain beyond this page, otherwise the remainder. With 10
        // items and a page size of 8, page 0 gives 8 (since 10 > 8) and page 1 gives 10 - 8 = 2.
        // With 16 items, page 1 gives 16 - 8 = 8. mIndex must name a page that holds items, or the
        // count drops to zero or below.
        return listData.size() > (mIndex + 1) * mPagerSize ? mPagerSize : (listData.size() - mIndex * mPagerSize);

    }

    @Override
    public Object getItem(int position) {
        return listData.get(mIndex * mPagerSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the whole list, so cells on different pages never share an id.
        return mIndex * mPagerSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell is inflated and its views are looked up once; a recycled cell brings its
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.proName = (TextView) convertView.findViewById(R.id.lianxiren);
            viewHolder.proNum = (TextView) convertView.findViewById(R.id.index);
            viewHolder.imgUrl = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, grid position 3 on page 1 with a page size of 8 reads listData index 11.
        int pos = position + mIndex * mPagerSize;
        ProductListBean productList = listData.get(pos);
        viewHolder.proName.setText(productList.getName());
        viewHolder.proNum.setText(String.valueOf(productList.getNum()));
        viewHolder.imgUrl.setImageResource(productList.getPic());


        // A new listener is set on every call, so a recycled cell opens the screen for the item it
        // shows now, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name=listData.get(pos).getName();
                // Matching is on the display name, so a name not listed here falls to default and
                // the tap does nothing.
                switch (name) {
                    case "安全管理":
                        Intent intent = new Intent(context, SafetyCheckActivity.class);
                        context.startActivity(intent);
                        break;
                    case "办公应用":
                        Intent intent1 = new Intent(context, OfficeActivity.class);
                        context.startActivity(intent1);
                        break;
                    case "整改记录":
                        Intent intent2 = new Intent(context, RectificationRecordActivity.class);
                        // Only this target gets an extra: "type" carries the string "整改中" to
                        // RectificationRecordActivity.
                        intent2.putExtra("type", "整改中");
                        context.startActivity(intent2);
                        break;
                    case "通知":
                        Intent intent3 = new Intent(context, NoticeActivity.class);
                        context.startActivity(intent3);
                        break;
                    // Both "聊天" and "通讯录" open MainActivity without extras.
                    case "聊天":  //直接跳转聊天界面
                        Intent intent4 = new Intent(context, MainActivity.class);
                        context.startActivity(intent4);
                        break;
                    case "通讯录":
                        Intent intent5 = new Intent(context, MainActivity.class);
                        context.startActivity(intent5);
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView proName;
        private TextView proNum;
        private ImageView imgUrl;
    }
}
