/*
 * Shows a fixed menu of three entries built from parallel arrays and opens a different activity
 * for each entry tapped. onCreate must call initView before setData, because setData attaches the
 * adapter to the RecyclerView that initView finds. The click listener maps list positions to
 * target activities in the same order as the arrays.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ChooseAdapter;
import com.quasato.forbuild.main.model.Item;
import com.quasato.forbuild.main.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class OfficeActivity extends BaseActivity {
    private ImageView imageback;
    private RecyclerView mRecyclerview;
    private List<Item> list = new ArrayList<>();
    /**
     * title, info, background and icon are read at the same index, and setData loops over
     * title.length, so the other three arrays need at least as many entries.
     */
    private String[] title = {"打卡", "日报", "审批"};
    /**
     * These lines are fixed texts, not counts taken from any data.
     */
    private String[] info = {"今天已签到", "共3个", "3个待审批"};
    private int[] background = {R.mipmap.bg5, R.mipmap.bg6, R.mipmap.bg4};
    private int[] icon = {R.mipmap.daka, R.mipmap.ribao, R.mipmap.shenpi};
    private ChooseAdapter mAdapter;
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Positions follow the array order: 0 opens SignActivity, 1 DailyActivity, 2
            // ApprovalActivity, and any other position does nothing.
            switch (position) {
                case 0:
                    Intent signIntent = new Intent(OfficeActivity.this, SignActivity.class);
                    startActivity(signIntent);
                    break;
                case 1:
                    Intent dailyIntent = new Intent(OfficeActivity.this, DailyActivity.class);
                    startActivity(dailyIntent);
                    break;
                case 2:
                    Intent approvalIntent = new Intent(OfficeActivity.this, ApprovalActivity.class);
                    startActivity(approvalIntent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_activity);
        initView();
        setData();
    }

    private void setData() {
        // Each loop pass builds one Item from index i of all four arrays, giving three items.
        for (int i = 0; i < title.length; i++) {
            Item item = new Item();
            item.pic = icon[i];
            item.background = background[i];
            item.title = title[i];
            item.content = info[i];
            list.add(item);
        }
        // The adapter is given the click listener, and its taps arrive in
        // mItemClickListener.onItemClick with the tapped position.
        mAdapter = new ChooseAdapter(list, mItemClickListener, getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        mRecyclerview = (RecyclerView) findViewById(R.id.office_recyclerview);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfficeActivity.this.finish();
            }
        });
    }
}
