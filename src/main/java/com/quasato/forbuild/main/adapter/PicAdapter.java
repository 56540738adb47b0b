/*
 * Supplies a RecyclerView with PicBean rows of two kinds, chosen by each bean's type field. Type 1
 * inflates a title-only row, and any other value inflates a picture row with start, picture, state
 * and size widgets. The holder stores the type when it is created, and binding and row clicks both
 * branch on that stored value. Picture rows get a fixed launcher image and a click handler on the
 * size text, and tapping the row itself toasts its adapter position.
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
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.PicBean;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PhotoHolder> {
    private Context context;
    private List<String> titlesize=new ArrayList<>();
    private List<PicBean> mDataList;


    public PicAdapter(Context context, List<PicBean> mDataList) {
        this.context = context;
        this.mDataList = mDataList;

    }


    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PhotoHolder picViewHolder;
        // viewType 1 selects the title layout; every other value maps to holder type 0 and the
        // picture layout.
        if(viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_fragment_item_titlepic,null,false);
            picViewHolder=new PhotoHolder(view,1);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_fragment_item_pic,null,false);
            picViewHolder=new PhotoHolder(view,0);
        }
        return picViewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, final int position) {

        // The stored holder type matches the layout inflated for it, so only that layout's fields
        // are used.
        if(holder.type==1){
            holder.title.setText("2017年5月4日");
            Log.d("",""+position);
        }else {
            holder.pic.setImageResource(R.mipmap.ic_launcher);
            // A new listener replaces the previous one on each bind and captures the bind-time
            // position. That position can differ from the current one after items are inserted or
            // removed without a rebind.
            holder.size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "size"+position, Toast.LENGTH_SHORT).show();

                }
            });

            Log.d("",""+position);

        }


    }

    private void displayImg(String url, ImageView pic) {
    }

    @Override
    public int getItemCount() {
        // mDataList must be non-null; an empty list gives no rows.
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type drives the layout choice and which recycling pool the holder is kept in.
        return mDataList.get(position).type;
    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * 1 for title rows, 0 for picture rows; the fields of the other layout stay null.
         */
        public int type;
        public TextView title;//标题
        public ImageView start;//开始下载
        public ImageView pic;//图片
        public TextView state;//状态
        public TextView size;
        public PhotoHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if(type==1){
                title=(TextView)itemView.findViewById(R.id.title);
            }else {
                start=(ImageView)itemView.findViewById(R.id.start);
                pic=(ImageView)itemView.findViewById(R.id.pic);
                state=(TextView)itemView.findViewById(R.id.state);
                size=(TextView)itemView.findViewById(R.id.size);
            }
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Title rows ignore taps; picture rows toast getAdapterPosition, the live position
            // rather than the bound one.
            if(type==0){
                Toast.makeText(context, ""+getAdapterPosition(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
