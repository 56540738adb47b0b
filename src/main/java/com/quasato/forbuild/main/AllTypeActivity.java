/*
 * Builds three status pages and their tabs in a single loop, so page index and tab index always
 * name the same status. It then links the pager and the tabs in both directions.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.PagerFragmentAdapter;
import com.quasato.forbuild.main.fragment.TypeInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查信息: the inspections by rectification status, one tab each. Every tab is a TypeInfoFragment
 * given its status label as "status" and this screen's "text" extra (安全 / 质量) as "text".
 */
public class AllTypeActivity extends BaseActivity {
    /**
     * This order sets both the tab order and the page order. Each label is also the "status" value
     * its fragment receives.
     */
    private static final String[] STATUS = {"整改中", "未整改", "已整改"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_type_activity);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_view);
        List<Fragment> list = new ArrayList<>();
        for (String status : STATUS) {
            Bundle bundle = new Bundle();
            bundle.putString("status", status);
            // Read on each pass. If the extra is missing, every fragment gets a null "text".
            bundle.putString("text", getIntent().getStringExtra("text"));
            TypeInfoFragment fragment = new TypeInfoFragment();
            fragment.setArguments(bundle);
            list.add(fragment);
            tabs.addTab(tabs.newTab().setText(status));
        }
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), list));
        // Both listeners are needed: this one moves the tab indicator when the user swipes, and
        // the next one moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
