/*
 * Serves fragments to a ViewPager and builds custom tab views that hold a title and a count badge.
 * The page count comes from fragments, so titles and badgeCounts need at least as many entries.
 * getTabItemView builds a new view from the current lists each time it is called, so list edits by
 * the caller show up in the next view it builds.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.List;

/**
 * ViewPager 的页面和标签：每页一个 Fragment；标签视图显示标题和角标（角标为 "0" 时隐藏）。
 * 标题和角标列表由调用方持有，改动后再取 getTabItemView 即可刷新。
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<Fragment> fragments;
    private final List<String> titles;
    private final List<String> badgeCounts;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles, List<String> badgeCounts) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.badgeCounts = badgeCounts;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** A new tab view: the title and, unless the count is "0", the count as a badge. */
    public View getTabItemView(int position) {
        // The view is inflated with no parent, so the layout's root layout params are dropped and
        // the tab host applies its own.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titles.get(position));
        TextView count = (TextView) view.findViewById(R.id.tv_count);
        String badge = badgeCounts.get(position);
        count.setText(badge);
        // The badge is hidden only for the exact string 0; null or 00 would still be shown.
        count.setVisibility("0".equals(badge) ? View.GONE : View.VISIBLE);
        return view;
    }
}
