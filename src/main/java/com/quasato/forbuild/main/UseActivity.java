/*
 * Builds a three-column grid of app entries; each entry is a tile icon, a label and a prepared
 * Intent. add keeps two parallel lists in step: list holds the map the grid adapter draws, and
 * intents holds the screen to open. A tap at position n starts intents.get(n). Some entries reuse
 * one screen and differ only by an extra such as "text" or "type".
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.UseGridAdapter;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.SharePrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用页（登录结果没有快捷模块时打开）：每个入口一格，点击打开对应界面。
 */
public class UseActivity extends BaseActivity {
    /**
     * Rows for UseGridAdapter, keyed "pic", "pictext" and "num". Each row sits at the same index
     * as its Intent in intents.
     */
    private final List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Must match list in length and order. Adding to one without the other would make taps open
     * the wrong screen.
     */
    private final List<Intent> intents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_activity);
        ((TextView) findViewById(R.id.toolbar_title)).setText(new SharePrefManager(this).getDemoName());
        // 每个入口一行：图标、名称、打开的界面和它读取的参数
        add(R.drawable.tile_blue, "安全管理", new Intent(this, AnQuanGuanLiActivity.class).putExtra("text", "安全"));
        // Opens the same screen as the first entry; only its "text" extra tells the two apart.
        add(R.drawable.tile_orange, "质量管理", new Intent(this, AnQuanGuanLiActivity.class).putExtra("text", "质量"));
        add(R.drawable.tile_green, "安全信息", new Intent(this, SafetyInfoActivity.class));
        add(R.drawable.tile_purple, "任务通知", new Intent(this, TaskNotificationActivity.class));
        add(R.drawable.tile_blue, "进度管理", new Intent(this, ProgressActivity.class));
        add(R.drawable.tile_orange, "任务", new Intent(this, NewTaskActivity.class));
        add(R.drawable.tile_purple, "日志", new Intent(this, AnQuanRiZhiActivity.class));
        add(R.drawable.tile_blue, "超级分析", new Intent(this, ChaoJiFenxi.class));
        add(R.drawable.tile_orange, "统计分析", new Intent(this, TongJiFenXi.class));
        add(R.drawable.tile_purple, "安全整改", new Intent(this, SafeRectificationActivity.class));
        // The two check entries share SafetyCheckActivity2 and differ only in the "type" extra.
        add(R.drawable.tile_blue, "安全检查", new Intent(this, SafetyCheckActivity2.class).putExtra("type", "安全整改"));
        add(R.drawable.tile_orange, "质量检查", new Intent(this, SafetyCheckActivity2.class).putExtra("type", "质量整改"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.use_recyclerview);
        // With three columns, the twelve entries fill four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new UseGridAdapter(list, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The stored Intent is started as it is, so repeated taps on a tile reuse the same
                // Intent object.
                startActivity(intents.get(position));
            }
        }));
    }

    private void add(int pic, String text, Intent intent) {
        Map<String, Object> map = new HashMap<>();
        map.put("pic", pic);
        map.put("pictext", text);
        // Every entry gets an empty "num" value.
        map.put("num", "");
        list.add(map);
        intents.add(intent);
    }
}
