/*
 * Shows a swipeable gallery of image paths or URLs, loaded with Glide, with a "current/total"
 * counter. It starts at the page given by "extra_current_item". Subclasses change where the list
 * comes from by overriding loadPhotos. They may also edit photos and then call
 * notifyDataSetChanged. The adapter reads the shared photos field directly, so the pager and the
 * counter follow the list after each notify.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;

import java.util.ArrayList;

/**
 * 图片预览：左右翻看 "extra_photos"，从 "extra_current_item" 开始
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    protected ArrayList<String> photos;
    protected ViewPager pager;
    protected TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // The list is loaded before the adapter is set, because getCount reads photos as soon as
        // the pager has an adapter.
        photos = loadPhotos();
        pager = (ViewPager) findViewById(R.id.preview_pager);
        index = (TextView) findViewById(R.id.preview_index);
        findViewById(R.id.image_back).setOnClickListener(this);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // ViewPager clamps a start position past the end to the last page. onPageSelected fires
        // only when the page changes, so the explicit showIndex call below fills the counter for
        // the first page.
        pager.setCurrentItem(getIntent().getIntExtra("extra_current_item", 0));
        showIndex();
    }

    protected ArrayList<String> loadPhotos() {
        ArrayList<String> list = getIntent().getStringArrayListExtra("extra_photos");
        return list == null ? new ArrayList<String>() : list;
    }

    protected void showIndex() {
        // Page numbers are 1-based: the third page of five shows "3/5". An empty list shows blank
        // text.
        index.setText(photos.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + photos.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    protected class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so identity is enough to match a view to
            // its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // Each page gets a new ImageView, and Glide loads the path or URL at this position
            // into it.
            Glide.with(PreviewActivity.this).load(photos.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page rebuild after notifyDataSetChanged, so a removed
            // photo disappears instead of leaving a stale view.
            return POSITION_NONE;
        }
    }
}
