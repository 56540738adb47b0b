/*
 * Builds the home grid from two parallel lists in SharePrefManager: module names and their counts.
 * Each name becomes a ProductListBean whose icon cycles through four tiles by position. The items
 * are split into pages of PAGE_SIZE, each page its own four-column GridView. The pages are built
 * in advance and handed to the ViewPager through an inline PagerAdapter.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.MyGridViewAdapter;
import com.quasato.forbuild.main.model.ProductListBean;
import com.quasato.forbuild.main.util.SharePrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：登录时得到的模块（名称和未读数），每页 8 个格子，点击按名称打开对应界面。
 */
public class InfoActivity extends BaseActivity {
    /**
     * Page count is the ceiling of items divided by 8. With 17 modules, the loop runs for pages 0,
     * 1 and 2 (0, 8 and 16 are below 17) and stops at 24.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Icons are picked by index modulo 4, so the module at index 5 gets tile_green (5 % 4 = 1).
     */
    private static final int[] ICONS = {R.drawable.tile_blue, R.drawable.tile_green, R.drawable.tile_orange, R.drawable.tile_purple};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        SharePrefManager sp = new SharePrefManager(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(sp.getDemoName());
        List<String> names = sp.getQuanxian();
        // Read at the same index as names, so this list must be at least as long as names, or
        // nums.get(i) throws.
        List<Integer> nums = sp.getQuanxianNum();
        List<ProductListBean> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            list.add(new ProductListBean(names.get(i), nums.get(i), ICONS[i % ICONS.length], 0, null));
        }
        final List<View> pages = new ArrayList<>();
        // An empty name list creates no pages, and the pager shows nothing.
        for (int page = 0; page * PAGE_SIZE < list.size(); page++) {
            GridView gridView = new GridView(this);
            gridView.setNumColumns(4);
            // Each page receives the whole list plus its page index and PAGE_SIZE, not a sublist.
            gridView.setAdapter(new MyGridViewAdapter(this, list, page, PAGE_SIZE));
            pages.add(gridView);
        }
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, so instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once in onCreate and reused. This adds the stored view, and
                // destroyItem removes it again, without recreating it.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
