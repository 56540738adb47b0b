/*
 * Shows five pages of the same fragment type in a ViewPager under a row of five tab layouts, and
 * keeps the highlighted tab in step with the visible page. The title taken from the starting
 * intent goes to the toolbar and into every page's arguments, together with that page's index. A
 * tab tap through onClick and a swipe through onPageSelected both end in one of the setFirst to
 * setFifth helpers, which move the pager and restyle all tabs. getBundle must run before initView,
 * or title is still null when the toolbar and fragment arguments are filled.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.PagerFragmentAdapter;
import com.quasato.forbuild.main.fragment.AllFragment;

import java.util.ArrayList;
import java.util.List;

public class ProgressPlanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageback;
    private TextView toolbar_text;
    private LinearLayout all_layout,year_layout,ji_layout,yue_layout,zhou_layout;
    private TextView text_zong,text_nian,text_ji,text_yue,text_zhou;
    private ViewPager mViewPager;
    /**
     * Obtained when the activity object is constructed, and passed to PagerFragmentAdapter
     * together with the fragment list.
     */
    private android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
    private List<Fragment> list;
    private PagerFragmentAdapter pagerFragmentAdapter;
    /**
     * Only holds the loop's latest fragment: after initView it refers to the fifth fragment
     * created, whatever page is on screen.
     */
    private AllFragment allFragment;
    private String title;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_plan_activity);
        getBundle();
        initView();
        initListener();

    }

    private void getBundle() {
        title = getIntent().getStringExtra("title");
    }

    private void initListener() {
        imageback.setOnClickListener(this);
        all_layout.setOnClickListener(this);
        year_layout.setOnClickListener(this);
        ji_layout.setOnClickListener(this);
        yue_layout.setOnClickListener(this);
        zhou_layout.setOnClickListener(this);
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        all_layout = (LinearLayout) findViewById(R.id.all_layout);
        year_layout = (LinearLayout) findViewById(R.id.year_layout);
        ji_layout = (LinearLayout) findViewById(R.id.ji_layout);
        yue_layout = (LinearLayout) findViewById(R.id.yue_layout);
        zhou_layout = (LinearLayout) findViewById(R.id.zhou_layout);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        text_zong = (TextView) findViewById(R.id.text_zong);
        text_nian = (TextView) findViewById(R.id.text_nian);
        text_ji = (TextView) findViewById(R.id.text_ji);
        text_yue = (TextView) findViewById(R.id.text_yue);
        text_zhou = (TextView) findViewById(R.id.text_zhou);


        list=new ArrayList<Fragment>();
        toolbar_text.setText(title);
        // The count 5 must match the five tabs and the cases 0 to 4 in onPageSelected. Each page
        // gets id as its index in text, "0" to "4", plus the shared title. The arguments are set
        // before the adapter is created, so every fragment has them before the pager can show it.
        for (int i = 0; i < 5; i++) {
            allFragment = new AllFragment();
            list.add(allFragment);
            Bundle bundle = new Bundle();
            bundle.putString("id",String.valueOf(i));
            bundle.putString("title",title);
            allFragment.setArguments(bundle);

        }

        pagerFragmentAdapter=new PagerFragmentAdapter(fm, list);
        mViewPager.setAdapter(pagerFragmentAdapter);
        // The page-change listener is added only after this call, so no helper runs here. The
        // first tab's look on opening comes from the layout, not from setFirst.
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe arrives here with the new index. The helper's own setCurrentItem then
                // asks for the page already showing, which ViewPager treats as no change, so this
                // listener is not entered again.
                switch (position){
                    case 0:
                        setFirst();
                        break;
                    case 1:
                        setSecond();
                        break;
                    case 2:
                        setThird();
                        break;
                    case 3:
                        setFourth();
                        break;
                    case 4:
                        setFifth();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Selects page 4 and marks the zhou tab. Each helper in this group sets the background and
     * text color of all five tabs, so the result does not depend on which tab was highlighted
     * before. The chosen tab gets left_parent_color with white text, and the others lose their
     * background and use color_black_ff333333.
     */
    private void setFifth() {
        mViewPager.setCurrentItem(4);
        all_layout.setBackground(null);
        year_layout.setBackground(null);
        ji_layout.setBackground(null);
        yue_layout.setBackground(null);
        zhou_layout.setBackgroundColor(getResources().getColor(R.color.left_parent_color));

        text_zong.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_nian.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_ji.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_yue.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_zhou.setTextColor(getResources().getColor(R.color.white));

    }
    /**
     * Same pattern for page 3 and the yue tab.
     */
    private void setFourth() {
        mViewPager.setCurrentItem(3);
        all_layout.setBackground(null);
        year_layout.setBackground(null);
        ji_layout.setBackground(null);
        yue_layout.setBackgroundColor(getResources().getColor(R.color.left_parent_color));
        zhou_layout.setBackground(null);

        text_zong.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_nian.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_ji.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_yue.setTextColor(getResources().getColor(R.color.white));
        text_zhou.setTextColor(getResources().getColor(R.color.color_black_ff333333));

    }
    /**
     * Same pattern for page 2 and the ji tab.
     */
    private void setThird() {
        mViewPager.setCurrentItem(2);
        all_layout.setBackground(null);
        year_layout.setBackground(null);
        ji_layout.setBackgroundColor(getResources().getColor(R.color.left_parent_color));
        yue_layout.setBackground(null);
        zhou_layout.setBackground(null);

        text_zong.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_nian.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_ji.setTextColor(getResources().getColor(R.color.white));
        text_yue.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_zhou.setTextColor(getResources().getColor(R.color.color_black_ff333333));

    }
    /**
     * Same pattern for page 1 and the year tab.
     */
    private void setSecond() {
        mViewPager.setCurrentItem(1);
        all_layout.setBackground(null);
        year_layout.setBackgroundColor(getResources().getColor(R.color.left_parent_color));
        ji_layout.setBackground(null);
        yue_layout.setBackground(null);
        zhou_layout.setBackground(null);

        text_zong.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_nian.setTextColor(getResources().getColor(R.color.white));
        text_ji.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_yue.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_zhou.setTextColor(getResources().getColor(R.color.color_black_ff333333));

    }
    /**
     * Same pattern for page 0 and the all tab. When a tab tap changes the page, setCurrentItem
     * triggers onPageSelected and runs this method again before the styling below, so the styles
     * are applied twice with the same result.
     */
    private void setFirst() {
        mViewPager.setCurrentItem(0);
        all_layout.setBackgroundColor(getResources().getColor(R.color.left_parent_color));
        year_layout.setBackground(null);
        ji_layout.setBackground(null);
        yue_layout.setBackground(null);
        zhou_layout.setBackground(null);

        text_zong.setTextColor(getResources().getColor(R.color.white));
        text_nian.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_ji.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_yue.setTextColor(getResources().getColor(R.color.color_black_ff333333));
        text_zhou.setTextColor(getResources().getColor(R.color.color_black_ff333333));

    }

    @Override
    public void onClick(View v) {
        // Maps each tab's view id to the helper for its page, and image_back closes the screen.
        // Only the six views registered in initListener reach this method.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;

            case R.id.all_layout:
                setFirst();
                break;

            case R.id.year_layout:
                setSecond();
                break;

            case R.id.ji_layout:
                setThird();
                break;

            case R.id.yue_layout:
                setFourth();
                break;

            case R.id.zhou_layout:
                setFifth();
                break;
        }

    }

}
