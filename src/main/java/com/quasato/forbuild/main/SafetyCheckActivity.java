/*
 * Hosts a two-page pager, with a sent or inbox page and a drafts page, and two buttons above it
 * that act as tabs. Tapping a button and swiping both end in the same pair of styling methods, so
 * the highlighted button follows the current page either way. The add action opens the photo entry
 * screen.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.PagerFragmentAdapter;
import com.quasato.forbuild.main.fragment.DraftFragment;
import com.quasato.forbuild.main.fragment.SafetyCheckFragment;
import com.quasato.forbuild.main.util.SharePrefManager;

import java.util.ArrayList;
import java.util.List;

public class SafetyCheckActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imageback;
    private TextView new_add;
    private Button bt_yifasong;
    private Button bt_caogao;
    private ViewPager viewPager;
    /**
     * Fragment manager handed to the pager adapter, which manages the two pages.
     */
    private FragmentManager fm = getSupportFragmentManager();
    private PagerFragmentAdapter pagerFragmentAdapter;
    private SafetyCheckFragment safetyCheckFragment;
    private DraftFragment draftFragment;
    private List<Fragment> list;
    private SharePrefManager sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_check_activity);
        initView();
        initListener();

    }

    private void initListener() {
        imageback.setOnClickListener(this);
        new_add.setOnClickListener(this);
        bt_yifasong.setOnClickListener(this);
        bt_caogao.setOnClickListener(this);
    }

    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        new_add = (TextView) findViewById(R.id.new_add);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bt_yifasong = (Button) findViewById(R.id.bt_yifasong);
        bt_caogao = (Button) findViewById(R.id.bt_caogao);
        // Level "1" labels the first tab as inbox; other levels label it as sent.
        if (sp.getLevel().equals("1")) {
            bt_yifasong.setText("收件箱");
        } else {
            bt_yifasong.setText("已发送");
        }

        list = new ArrayList<>();
        safetyCheckFragment = new SafetyCheckFragment();
        draftFragment = new DraftFragment();
        // The order of insertion fixes the page indices used below: 0 is SafetyCheckFragment and 1
        // is DraftFragment.
        list.add(safetyCheckFragment);
        list.add(draftFragment);

        pagerFragmentAdapter = new PagerFragmentAdapter(fm, list);
        viewPager.setAdapter(pagerFragmentAdapter);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the drafts page, which holds only while
                // the list has two pages.
                if (position == 0) {
                    setFaSong();
                    viewPager.setCurrentItem(0);
                } else {
                    setCaoGao();
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.new_add:
                Intent intent = new Intent(this, PhotoInfoActivity.class);
                startActivity(intent);
                break;
            // Restyles first, then moves the pager. When the page actually changes, onPageSelected
            // applies the same styling again with the same result.
            case R.id.bt_yifasong:
                setFaSong();
                viewPager.setCurrentItem(0);
                break;
            case R.id.bt_caogao:
                setCaoGao();
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Highlights the drafts button with the tab background and white text and dims the sent
     * button. setFaSong is its exact mirror, so edits to one should be matched in the other.
     */
    private void setCaoGao() {
        bt_yifasong.setTextColor(getResources().getColor(R.color.use_jieshao));
        bt_yifasong.setBackground(null);
        bt_caogao.setBackgroundResource(R.drawable.safe_check_background);
        bt_caogao.setTextColor(getResources().getColor(R.color.white));
    }

    private void setFaSong() {
        bt_yifasong.setTextColor(getResources().getColor(R.color.white));
        bt_yifasong.setBackgroundResource(R.drawable.safe_check_background);
        bt_caogao.setTextColor(getResources().getColor(R.color.use_jieshao));
        bt_caogao.setBackground(null);
    }
}
