/*
 * Hosts two PlanFragment pages in a ViewPager under a TabLayout, one for unfinished plans and one
 * for finished plans. Each fragment gets its tab title as the status argument and the id extra
 * from the launching intent. The tabs use custom views from the adapter, and these are rebuilt
 * whenever a tab is selected.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.SimpleFragmentPagerAdapter;
import com.quasato.forbuild.main.fragment.PlanFragment;

import java.util.ArrayList;
import java.util.List;

public class PlanListActivity  extends BaseActivity implements TabLayout.OnTabSelectedListener {


    private TabLayout mTablayout;
    private ViewPager mViewpager;
    ImageView imageback;
    /**
     * Kept in the same order as mTitlelist and mBadgeCountList, so index i in each list describes
     * tab i.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitlelist;
    private List<String> mBadgeCountList;
    private SimpleFragmentPagerAdapter adapter;
    /**
     * After initView, this holds only the last fragment created.
     */
    private PlanFragment planFragment;
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_list_activity);
        // getBundle runs before initView so that id is already set when the fragments' arguments
        // are built.
        getBundle();
        initView();
    }

    private void getBundle() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        mTablayout = (TabLayout) findViewById(R.id.tabs);
        mViewpager = (ViewPager) findViewById(R.id.vp_view);
        mTitlelist = new ArrayList<>();
        mBadgeCountList = new ArrayList<>();
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        mBadgeCountList.clear();
        mTitlelist.clear();
        // The titles are also the status values given to the fragments, so changing their text
        // changes what each fragment receives.
        mTitlelist.add("未完成");
        mTitlelist.add("已完成");
        for (int i = 0; i < mTitlelist.size(); i++) {
            // Every badge starts at 0.
            mBadgeCountList.add("0");
            mTablayout.addTab(mTablayout.newTab().setText(mTitlelist.get(i)));
            Bundle bundle = new Bundle();
            bundle.putString("status", mTitlelist.get(i));
            bundle.putString("id", id);
            planFragment = new PlanFragment();
            planFragment.setArguments(bundle);
            mFragments.add(planFragment);
        }
        adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(),mFragments, mTitlelist, mBadgeCountList);
        mViewpager.setAdapter(adapter);
        // setupWithViewPager refills the tabs from the adapter, so the tabs added in the loop are
        // replaced by the adapter's tabs.
        mTablayout.setupWithViewPager(mViewpager);
        mTablayout.setTabsFromPagerAdapter(adapter);
        setUpTabBadge();
        setListener();

    }
    private void setListener() {
        // onTabSelected also moves the pager, so a tab tap changes the page through this listener
        // too.
        mTablayout.setOnTabSelectedListener(this);
    }
    /**
     * Gives each tab a fresh custom view from adapter.getTabItemView. A view that still has a
     * parent is detached first, because a view with a parent can't be attached again.
     */
    private void setUpTabBadge() {
        for (int i = 0; i < mFragments.size(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            /**
             * 若重新设置，需要将原来CustomView remove掉，否则会报错
             */
            tab.setCustomView(adapter.getTabItemView(i));
        }

        /**
         * 手动将当前选中的Item设为选中状态
         */
        mTablayout.getTabAt(mTablayout.getSelectedTabPosition()).getCustomView().setSelected(true);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Clears the badge of the tab just chosen, rebuilds every tab view so the change shows,
        // and then switches to the matching page.
        mBadgeCountList.set(tab.getPosition(), "0");
        setUpTabBadge();
        mViewpager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
