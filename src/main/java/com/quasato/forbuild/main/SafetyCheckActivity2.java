/*
 * Shows a list of inspection records fetched by POST from the server's inspect index, where
 * tapping a row opens RectificationContentActivity with that row's inspect_id. onCreate binds the
 * views, reads the "type" extra, which sets the toolbar title and the request's type, and then
 * calls setData to load the first page and build the adapter. The user level stored in preferences
 * picks the status sent. Level "3" gets paged results, an object with a "data" array and
 * "last_page", plus a scroll listener whose setUpData appends later pages. The fields page,
 * total_pages and loading are shared by the first load, pull-to-refresh and page loads.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.SafeCheckAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeItemClickListener so that row taps on the swipe list arrive at onItemClick
 * below.
 */
public class SafetyCheckActivity2 extends BaseActivity implements SwipeItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharePrefManager sp;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Rows as maps with keys "time", "inspect_id" and "type" (the status_name), plus "num" and
     * "reply_status" when the server sends them; a full load clears it and page loads append to
     * it.
     */
    private List<Map<String, Object>> list;
    private SafeCheckAdapter mAdapter;
    /**
     * The last page requested, 1-based; reset to 1 by every full load.
     */
    private int page;
    /**
     * The server's last_page; 0 until a paged response arrives, which keeps setUpData from
     * fetching anything.
     */
    private int total_pages;
    /**
     * True while a setUpData request is pending, so scrolling cannot start a second one.
     */
    private boolean loading;
    private ImageView imageback;
    /**
     * The status sent by setData, derived from the user level.
     */
    private String type;
    private String intent_b;
    private TextView text_toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_check_fragment);
        // Order matters: initView creates sp, list and text_toolbar, getBundle then sets intent_b,
        // and setData reads all of them.
        initView();
        getBundle();
        setData();
    }

    //接收上一个页面传来的数据
    private void getBundle() {
        //获取到type
        intent_b = getIntent().getStringExtra("type");
        // Any other value of the extra leaves the toolbar title as the layout set it.
        if (intent_b.equals("安全整改")) {
            //把toolbar题目换成“安全检查”
            text_toolbar.setText("安全检查");
        } else if (intent_b.equals("质量整改")) {
            //把toolbar题目换成“质量检查”
            text_toolbar.setText("质量检查");
        }
    }

    private void setData() {
        // Full reload: page goes back to 1 and total_pages to 0, so paging waits until this
        // response gives a fresh last_page.
        list.clear();
        page = 1;
        total_pages = 0;
        // Level "2" sends status "1", level "3" sends "3" and level "1" sends "2"; any other level
        // leaves type at its previous value.
        if (sp.getLevel().equals("2")) {
            type = "1";
        } else if (sp.getLevel().equals("3")) {
            type = "3";
        } else if (sp.getLevel().equals("1")) {
            type = "2";
        }
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/index?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("status", type);
        // Only level "3" sends a page number and the type from the extra: "安全整改" sends 1 and
        // "质量整改" sends 2.
        if (sp.getLevel().equals("3")) {
            request.add("page", page);
            if (intent_b.equals("安全整改")) {
                request.add("type", 1);
            } else if (intent_b.equals("质量整改")) {
                request.add("type", 2);
            }
        }
        // This type comes from the stored title and is added whatever the level: a title
        // containing "安全" gives "1", otherwise one containing "质" gives "2".
        if (sp.getTITLE().contains("安全")) {
            request.add("type", "1");
        } else if (sp.getTITLE().contains("质")) {
            request.add("type", "2");
        }
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    // type only ever holds one of the three literals assigned above, so this holds
                    // exactly when level "3" chose "3". The paged reply is an object whose "data"
                    // string holds the row array.
                    if (type == "3") {
                        org.json.JSONObject jsonobject = new org.json.JSONObject(result);
                        String data = jsonobject.getString("data");
                        // For example, last_page 4 lets setUpData fetch pages 2, 3 and 4 as the
                        // user reaches the bottom.
                        total_pages = jsonobject.getInt("last_page");
                        JSONArray jsonArray = new JSONArray(data);
                        // Cleared again here because two overlapping setData calls each clear the
                        // list only at their start; without this, both responses' rows would end
                        // up in the list.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // "time", "status_name" and "inspect_id" are required: a missing one
                            // throws JSONException, which skips setAdapter, leaving the rows
                            // parsed so far in list.
                            String time = jsonObject.getString("time");
                            String status_name = jsonObject.getString("status_name");
                            // Optional fields; when absent, the map simply has no "num" or
                            // "reply_status" key.
                            if (jsonObject.has("reply_quantity")) {
                                String reply_quantity = jsonObject.getString("reply_quantity");
                                map.put("num", reply_quantity);
                            }
                            if (jsonObject.has("reply_status")) {
                                String reply_status = jsonObject.getString("reply_status");
                                map.put("reply_status", reply_status);
                            }
                            String inspect_id = jsonObject.getString("inspect_id");
                            map.put("time", time);
                            map.put("inspect_id", inspect_id);
                            // The status name is stored under the key "type", not under its own
                            // name.
                            map.put("type", status_name);
                            list.add(map);
                        }
                    } else {
                        // Other statuses return a bare array with the same row fields and no
                        // paging, so total_pages stays 0.
                        JSONArray jsonArray = new JSONArray(result);
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String time = jsonObject.getString("time");
                            String status_name = jsonObject.getString("status_name");
                            if (jsonObject.has("reply_quantity")) {
                                String reply_quantity = jsonObject.getString("reply_quantity");
                                map.put("num", reply_quantity);
                            }
                            if (jsonObject.has("reply_status")) {
                                String reply_status = jsonObject.getString("reply_status");
                                map.put("reply_status", reply_status);
                            }
                            String inspect_id = jsonObject.getString("inspect_id");
                            map.put("time", time);
                            map.put("inspect_id", inspect_id);
                            map.put("type", status_name);
                            list.add(map);
                        }
                    }

                    // A new adapter is built over the shared list on every full load.
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    private void initView() {
        sp = new SharePrefManager(this);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.safe_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        imageback = (ImageView) findViewById(R.id.image_back);
        text_toolbar = (TextView) findViewById(R.id.text_toolbar);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        // Set once, before any setAdapter: the swipe list refuses it after one.
        mRecyclerView.setSwipeItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Created once here; setData and setUpData reuse this same list and never replace it.
        list = new ArrayList<>();
        page = 1;
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a fresh adapter and layout manager each call; it runs only after a successful full
     * load.
     */
    private void setAdapter() {
        mAdapter = new SafeCheckAdapter(list, this);
        Log.d("", "" + list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Only paged users get the load-more listener, once however often the list is reloaded.
        if (sp.getLevel().equals("3")) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }
        // The adapter's listener and the swipe list's onItemClick build the same intent from the
        // row's inspect_id.
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(getApplicationContext(), RectificationContentActivity.class);
            // position indexes list directly, so it must match the row order the adapter shows
            // from the same list.
            intent.putExtra("id", String.valueOf(list.get(position).get("inspect_id")));
            startActivity(intent);
        }
    };

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(getApplicationContext(), RectificationContentActivity.class);
        intent.putExtra("id", String.valueOf(list.get(position).get("inspect_id")));
        startActivity(intent);
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // setData restarts from page 1 and clears the list. The notify shows the cleared list
            // at once, and the spinner stops without waiting for the response.
            setData();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {// 滑动到底部自动加载
            // canScrollVertically(1) is false once the list cannot move further down, so this
            // fires on reaching the bottom.
            if (!recyclerView.canScrollVertically(1)) {
                if (total_pages != 1) {//如果只有一页则不加载
                    setUpData();
                }
            }
        }
    };

    private void setUpData() {
        // Example: page 1 and total_pages 3 let two later calls fetch pages 2 and 3; at page 3 the
        // guard stops. total_pages 0 before the first reply also stops it.
        if (!loading && page < total_pages) {
            // The page is advanced before the request is sent. If that request fails, this path
            // does not ask for the same page again. While one page is on its way no other is asked
            // for.
            loading = true;
            page++;
            // Captures the page number this request is for, to compare against page when the reply
            // arrives.
            final int asked = page;
            Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/index?token=" + sp.getTOKEN(), RequestMethod.POST);
            // Always status "3", since only level "3" installs the scroll listener; type comes
            // from the extra only, not from the title.
            request.add("status", "3");
            request.add("page", page);
            if (intent_b.equals("安全整改")) {
                request.add("type", 1);
            } else if (intent_b.equals("质量整改")) {
                request.add("type", 2);
            }
            CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Cleared before the stale check, so a dropped reply still lets the next
                    // scroll fetch.
                    loading = false;
                    // A refresh since the request started from page 1 again; its older page is dropped.
                    if (asked != page) {
                        return;
                    }
                    String result = response.get();
                    try {
                        org.json.JSONObject jsonobject = new org.json.JSONObject(result);
                        String data = jsonobject.getString("data");
                        // Taken again from every page, so a changed page count from the server
                        // takes effect.
                        total_pages = jsonobject.getInt("last_page");
                        JSONArray jsonArray = new JSONArray(data);
                        // Rows are appended after those already shown, with the same field mapping
                        // as the first load.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String time = jsonObject.getString("time");
                            String status_name = jsonObject.getString("status_name");
                            if (jsonObject.has("reply_quantity")) {
                                String reply_quantity = jsonObject.getString("reply_quantity");
                                map.put("num", reply_quantity);
                            }
                            if (jsonObject.has("reply_status")) {
                                String reply_status = jsonObject.getString("reply_status");
                                map.put("reply_status", reply_status);
                            }
                            String inspect_id = jsonObject.getString("inspect_id");
                            map.put("time", time);
                            map.put("inspect_id", inspect_id);
                            map.put("type", status_name);
                            list.add(map);
                        }
                        // mAdapter is set here because paging only starts after setAdapter has
                        // installed the scroll listener.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    loading = false;
                }
            }, false, false);
        }
    }

}
