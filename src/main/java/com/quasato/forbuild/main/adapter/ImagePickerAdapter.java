/*
 * Shows picked images as tiles. While fewer than maxCount images are picked, it appends a blank
 * ImageItem at the end to act as an add tile. setImages copies the caller's list, decides whether
 * the add tile is needed and rebinds; getImages returns a copy with that tile removed. Taps go to
 * the listener with the row position, or with IMAGE_ITEM_ADD for the add tile.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.quasato.forbuild.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的九宫格，未满 maxCount 时最后一格是“添加”，点击时报告位置 -1
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.Holder> {
    /**
     * The sentinel position reported for the add tile. Real rows are 0 or more, so the two never
     * collide.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final int maxCount;
    private List<ImageItem> images = new ArrayList<>();
    /**
     * True when the last element of images is the add tile rather than a picked image.
     */
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        setImages(images);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** The chosen images, without the add tile. */
    public List<ImageItem> getImages() {
        // Drops the trailing placeholder. With maxCount 9 and 3 images picked, images holds 4
        // entries and this returns the first 3.
        return new ArrayList<>(isAdded ? images.subList(0, images.size() - 1) : images);
    }

    public void setImages(List<ImageItem> data) {
        // Copies the list, so later changes to data do not alter the shown rows.
        images = new ArrayList<>(data);
        // With maxCount 9, picking 9 images leaves no add tile, while picking 8 adds one for 9
        // rows in all.
        isAdded = images.size() < maxCount;
        if (isAdded) images.add(new ImageItem());
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Only the last row can be the add tile, and only while isAdded is true.
        final boolean add = isAdded && position == getItemCount() - 1;
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Clears any picture left over from a recycled row, since the add tile has no path to
            // load.
            holder.image.setImageDrawable(null);
        } else {
            Glide.with(context).load(images.get(position).path).into(holder.image);
        }
        // The click listener is set again on every bind, so the captured position and add flag
        // always match the data this row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, add ? IMAGE_ITEM_ADD : position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View add;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            add = itemView.findViewById(R.id.tv_add);
        }
    }
}
