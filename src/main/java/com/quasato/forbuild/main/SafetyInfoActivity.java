/*
 * Shows a grid of four fixed entries, one GridBean per index built from the images, names and nums
 * arrays, with a back button that finishes the activity. Item taps reach a switch that has only a
 * default case, so selecting a cell does nothing.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.GridAdapter;
import com.quasato.forbuild.main.model.GridBean;

import java.util.ArrayList;
import java.util.List;

public class SafetyInfoActivity extends BaseActivity {
    private GridView mGridView;
    /**
     * images, names and nums are parallel arrays: the loop runs to images.length, so the other two
     * must be at least as long.
     */
    private int[] images = new int[]{R.drawable.txl, R.drawable.aqjc, R.drawable.aqjd, R.drawable.aqcf};
    private String[] names = new String[]{"安全问题", "安全检查", "安全交底", "安全处罚"};
    private String[] nums = new String[]{"10条", "10条", "10条", "10条"};
    private List<GridBean> list;
    private ImageView imageback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_info_activity);
        initView();
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        mGridView = (GridView) findViewById(R.id.gridView);
        list = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            list.add(new GridBean(names[i], nums[i], images[i]));

        }
        // The adapter is attached only after the list is filled, so it starts with all four
        // entries.
        mGridView.setAdapter(new GridAdapter(this, list));

        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    default:
                        break;
                }
            }
        });
    }
}
