/*
 * Builds a three-tile menu from parallel label, color and icon arrays and shows it in a two-column
 * grid where the last tile fills a whole row. Each tapped tile opens a different screen. onCreate
 * calls initView before setData because setData gives the list and adapter to the recycler view
 * that initView looks up. The activity itself is the recycler's item-click listener, so taps
 * arrive in onItemClick by adapter position.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.UseModelAdapter;
import com.quasato.forbuild.main.model.ProductListBean;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProgressActivity extends BaseActivity implements SwipeItemClickListener{
    private ImageView imageback;
    private TextView toolbar_text;
    private SwipeMenuRecyclerView mRecyclerView;
    private UseModelAdapter useModelAdapter;
    private List<ProductListBean> listDatas;
    /**
     * text, colors and images are read at the same index to build one tile each. The loop runs
     * over text.length, so the other two arrays must be at least as long, and onItemClick relies
     * on this order.
     */
    private String[] text = {"进度计划","进度要求","对比分析"};
    private String[] colors= {"#1978ec", "#00a400", "#db552d"};
    private int[] images = {R.drawable.new_aqjd,R.drawable.new_jiancha,R.drawable.new_tongji};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquanguanli_activity);
        initView();
        setData();
    }

    private void setData() {
        listDatas = new ArrayList<ProductListBean>();
        for (int i = 0; i < text.length; i++) {
            listDatas.add(new ProductListBean(text[i], 0,images[i],0,colors[i]));
        }
        GridLayoutManager mgr = new GridLayoutManager(getApplicationContext(),2);
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span is chosen by label, not by position: the tile named 对比分析 takes both
                // columns. With the three labels here, positions 0 and 1 share the first row and
                // position 2 fills the second. Renaming that label in text without changing this
                // check puts it in a half-width cell.
                return listDatas.get(position).getName().equals("对比分析") ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(mgr);
        useModelAdapter = new UseModelAdapter(listDatas,this);
        mRecyclerView.setAdapter(useModelAdapter);


    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        toolbar_text.setText("进度管理");
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.app_recyclerview);
        mRecyclerView.setSwipeItemClickListener(this);

        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent;
        // Positions follow the array order. Positions 0 and 2 open the same plan screen and differ
        // only in the title extra, which that screen puts in its toolbar and passes to its pages.
        // Position 1 opens the request screen with no extras.
        switch (position){
            case 0:
                intent = new Intent(ProgressActivity.this,ProgressPlanActivity.class);
                intent.putExtra("title","进度计划");
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(ProgressActivity.this,ProgressRequestActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(ProgressActivity.this,ProgressPlanActivity.class);
                intent.putExtra("title","对比分析");
                startActivity(intent);
                break;

        }
    }
}
