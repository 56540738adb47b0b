/*
 * Builds a fixed menu of rectification states, and its rows open a record list filtered by state.
 * initView sets the toolbar title from the stored title and fills one row map per state from
 * parallel arrays chosen by user level. For level "2" it adds a "new" footer button, then attaches
 * the adapter and click handler. No data is loaded from the server here, and every row starts with
 * a count of 0.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.SafeRectificationAdapter;
import com.quasato.forbuild.main.util.SharePrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//质量、安全管理下的整改
public class SafeRectificationActivity extends BaseActivity{
    private ImageView imageback;
    private SafeRectificationAdapter mAdapter;
    private List<Map<String, Object>> list;
    private ListView mListview;
    /**
     * content and images are parallel: index i of one belongs with index i of the other, so both
     * must keep the same length and order. The same holds for czc_content and czc_images.
     */
    private String[] content = {"整改中", "整改完成", "草稿"};
    private int[] images = {R.drawable.pic_zzz, R.drawable.pic_zzwc, R.drawable.caogao};
    /**
     * Shorter list used for level "1", with no draft row.
     */
    private String[] czc_content = { "整改中", "整改完成"};
    private int[] czc_images = {R.drawable.pic_zzz, R.drawable.pic_zzwc};
    private SharePrefManager sp;
    private TextView toolbar_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_rectification_activity);
        initView();
    }

    private void initView() {
        sp = new SharePrefManager(this);
        mListview = (ListView) findViewById(R.id.listview);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // "质" is tested before "安全", so a title containing both gets the quality-check title. Any
        // other title falls back to the plain rectification title.
        if (sp.getTITLE().contains("质")){
            toolbar_title.setText("质量检查");
        }else if (sp.getTITLE().contains("安全")){
            toolbar_title.setText("安全检查");
        }else {
            toolbar_title.setText("整改");
        }
        list = new ArrayList<>();
        // Level "1" gets two rows. Every other level gets three, with the draft row last.
        if (sp.getLevel().equals("1")) {
            for (int i = 0; i < czc_content.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("pic", czc_images[i]);
                map.put("content", czc_content[i]);
                map.put("num", 0);
                list.add(map);
            }
        } else {
            for (int i = 0; i < content.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("pic", images[i]);
                map.put("content", content[i]);
                map.put("num", 0);
                list.add(map);
            }
        }

        mAdapter = new SafeRectificationAdapter(getApplicationContext(), list);
        // Only level "2" gets the add button. The footer is added before setAdapter, which older
        // ListView versions require.
        if (sp.getLevel().equals("2")) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_new_add, null);
            Button new_add = (Button) view.findViewById(R.id.new_add);
            mListview.addFooterView(view);
            new_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SafeRectificationActivity.this, PhotoInfoActivity.class);
                    startActivity(intent);
                }
            });
        }
        mListview.setAdapter(mAdapter);
        setItemClick();
        //返回
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    //点击进入列表页
    private void setItemClick() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 and 1 open the record list. The draft row at position 2 and any
                // footer position fall through with no action. The type extra repeats the row
                // label, so the order of the arrays must match these cases.
                switch (position){
                    case 0:
                        Intent intent = new Intent(SafeRectificationActivity.this,RectificationRecordActivity.class);
                        intent.putExtra("type","整改中");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(SafeRectificationActivity.this,RectificationRecordActivity.class);
                        intent1.putExtra("type","整改完成");
                        startActivity(intent1);
                        break;
                }

            }
        });
    }
}
