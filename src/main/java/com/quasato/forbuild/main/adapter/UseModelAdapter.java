/*
 * Shows module tiles from ProductListBean objects, each with a name, an icon, an optional
 * background colour and a count badge. Taps go to the listener set through setOnItemClickListener.
 * That listener may be set or replaced after rows exist, because each click reads the adapter's
 * field at the moment it happens.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.ProductListBean;
import com.quasato.forbuild.main.util.OnItemClickListener;

import java.util.List;

public class UseModelAdapter extends RecyclerView.Adapter<UseModelAdapter.UserModelViewHolder> {

    private List<ProductListBean> listData;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public UseModelAdapter(List<ProductListBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }



    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public UserModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserModelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gridview, parent, false));
    }

    @Override
    public void onBindViewHolder(UserModelViewHolder holder, int position) {

        ProductListBean productListBean=listData.get(position);

        // Both 安全检查信息 and 质量检查信息 show the shared label 检查信息, and other names show unchanged.
        // getName must not return null, since equals is called on it.
        if (productListBean.getName().equals("安全检查信息") || productListBean.getName().equals("质量检查信息")) {
            holder.proName.setText("检查信息");

        } else{

            holder.proName.setText(productListBean.getName());

        }

        // A count of 0 hides the badge. Any other count, negatives included, is shown as text: for
        // example, 5 shows "5".
        if (productListBean.getNum()==0){
            holder.xiaoyuandian.setVisibility(View.GONE);
        }else {
            holder.xiaoyuandian.setVisibility(View.VISIBLE);
            holder.xiaoyuandian.setText(String.valueOf(productListBean.getNum()));
        }
        // The background colour is optional: null restores the layout's own background, which is
        // none. A non-null value must be parseable by Color.parseColor.
        if (productListBean.getBackgroundcolor()!=null){
            holder.fulayout.setBackgroundColor(Color.parseColor(productListBean.getBackgroundcolor()));
        }else {
            holder.fulayout.setBackgroundResource(0);
        }
        // getPic must return a drawable resource id.
        holder.imgUrl.setImageResource(productListBean.getPic());


    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class UserModelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnItemClickListener mOnItemClickListener;
        private TextView proName;
        private ImageView imgUrl;
        private LinearLayout fulayout;
        private TextView xiaoyuandian;


        public UserModelViewHolder(View itemView) {
            super(itemView);
            // Each inflated tile registers its own holder as the click handler once; the position
            // is resolved when the tap happens.
            itemView.setOnClickListener(this);
            proName = (TextView) itemView.findViewById(com.quasato.forbuild.R.id.lianxiren);
            imgUrl = (ImageView) itemView.findViewById(com.quasato.forbuild.R.id.image);
            fulayout = (LinearLayout) itemView.findViewById(com.quasato.forbuild.R.id.fu_layout);
            xiaoyuandian = (TextView) itemView.findViewById(R.id.xiaoyuandian);
        }


        @Override
        public void onClick(View v) {
            // the listener is set on the adapter through setOnItemClickListener
            if (UseModelAdapter.this.mOnItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) during a pending update.
                UseModelAdapter.this.mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
