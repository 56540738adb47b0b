/*
 * Serves a fixed list of fragments to a ViewPager, one page each, looked up by index. As a state
 * pager adapter, it may destroy off-screen fragments and keep only their saved state.
 */
package com.quasato.forbuild.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面：一页一个 Fragment。
 */
public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
