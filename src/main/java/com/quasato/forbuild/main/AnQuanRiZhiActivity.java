/*
 * Shows a paged list of diary entries from the server's monthIndex endpoint. setData loads page 1
 * and rebuilds the adapter, scrolling to the bottom calls setUpData to append later pages, and
 * both pull-to-refresh and a result from the creation screen call setData again. The list, page,
 * total_pages and loading fields are shared by these paths and by onItemClick, which reads ids
 * from the same list.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.AnQuanRiZhiAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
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
 * Implements SwipeItemClickListener so that a tap on a row opens that entry's detail screen.
 */
public class AnQuanRiZhiActivity extends BaseActivity implements SwipeItemClickListener {
    private ImageView imageback;
    private TextView toolbar_title;
    private SwipeMenuRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AnQuanRiZhiAdapter mAdapter;
    private SharePrefManager sp;
    private LinearLayout top_layout;
    /**
     * Each map holds six string keys (id, weather, week, time, body, address) copied from one JSON
     * entry. The adapter is built from this list and is notified after the list changes.
     */
    private List<Map<String, String>> list;
    /**
     * Stays 0 until the first response, then holds meta.pagination.total_pages from the latest
     * response.
     */
    private int total_pages;
    /**
     * The last page requested; setData resets it to 1 and setUpData advances it.
     */
    private int page;
    /**
     * True while a setUpData request is pending, so that repeated bottom-of-list scroll events
     * send only one request.
     */
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rizhi_activity);
        // initView has to run first, because setData reads sp and list, and initView creates both.
        initView();
        setData();

    }

    /**
     * Reloads from page 1. The list is cleared (and the shown rows with it) before the request is
     * sent, so it stays empty until the response arrives. A successful response rebuilds the
     * adapter; onFailed does nothing.
     */
    private void setData() {
        page = 1;
        total_pages = 0;
        list.clear();
        // mAdapter is null on the first load, because only setAdapter creates it, and that runs
        // after a successful response.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The token goes in the query string and the page number goes as a POST parameter;
        // setUpData builds its request the same way.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/diary/monthIndex?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("page", page);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    //返回的是JSONObject 类型
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects data as an array, plus meta.pagination.total_pages; if any key is
                    // missing, getString or getInt throws, the catch only logs, and the list stays
                    // empty.
                    String data = jsonObject.getString("data");
                    String meta = jsonObject.getString("meta");
                    JSONObject jsonObject01 = new JSONObject(meta);
                    String pagination = jsonObject01.getString("pagination");
                    JSONObject jsonObject02 = new JSONObject(pagination);
                    total_pages = jsonObject02.getInt("total_pages");
                    JSONArray jsonArray = new JSONArray(data);
                    // Emptied again so that the rebuilt adapter shows only this page-1 response.
                    list.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String id = jsonObject1.getString("id");
                        String weather = jsonObject1.getString("weather");
                        String week = jsonObject1.getString("week");
                        String time = jsonObject1.getString("time");
                        String body = jsonObject1.getString("body");
                        String address = jsonObject1.getString("address");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", id);
                        map.put("weather", weather);
                        map.put("week", week);
                        map.put("time", time);
                        map.put("body", body);
                        map.put("address", address);
                        list.add(map);
                    }
                    // Each successful reload builds a new adapter rather than notifying the old
                    // one.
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

    /**
     * Creates a new adapter around list and sets a vertical layout manager. It adds the
     * create-entry header only when the stored roles contain that permission, and it wires that
     * header's click.
     */
    private void setAdapter() {
        mAdapter = new AnQuanRiZhiAdapter(list, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Roles are stored as a JSON object string; if the string is null or empty, or cannot be
        // parsed, no header is added.
        if (sp.getRoles()!=null&&!sp.getRoles().equals("")){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(sp.getRoles());
                if (jsonObject.has("创建日志")){
                    // Because setAdapter runs on every reload, this count check keeps a second
                    // header from being added.
                    if (mRecyclerView.getHeaderItemCount() == 0) {
                        View headView = LayoutInflater.from(this).inflate(R.layout.jiaodi_item_topview, mRecyclerView, false);
                        top_layout = (LinearLayout) headView.findViewById(R.id.top_layout);
                        mRecyclerView.addHeaderView(headView);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The header is added before the adapter is attached.
        mRecyclerView.setAdapter(mAdapter);
        // 只有具备创建日志权限时才有头部布局
        if (top_layout != null) {
            top_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AnQuanRiZhiActivity.this, RiZhiActivity.class);
                    // Request code 2 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 2);
                }
            });
        }

    }

    //加载布局及数据
    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_text);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rizhi_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The scroll listener drives setUpData and the refresh listener drives setData.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        page = 1;
        list = new ArrayList<>();
        mRecyclerView.setSwipeItemClickListener(this);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 设置刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The request completes later. The rows are replaced when its callback calls
            // setAdapter; setData has already emptied the shown rows.
            setData();
            if (list.size() > 0) {
                mAdapter.notifyDataSetChanged();
            }
            // The spinner is hidden at once, not when the response arrives.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Appends the next page, one request at a time. page is advanced before the request is sent and
     * is not rolled back on failure. A page that answers after a refresh is not appended. Example:
     * with total_pages 3 and page 1, pages 2 and 3 are requested, then nothing more.
     */
    private void setUpData() {
        if (!loading && page < total_pages) {
            loading = true;
            page++;
            // Records which page this request is for. Example: asked is 3, then a refresh resets
            // page to 1; 3 != 1, so the late response is ignored.
            final int asked = page;
            Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/diary/monthIndex?token=" + sp.getTOKEN(), RequestMethod.POST);
            request.add("page", page);
            CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // loading is cleared before the stale check, so that a dropped page does not
                    // block later loads.
                    loading = false;
                    // A refresh since the request started from page 1 again; its older page is dropped.
                    if (asked != page) {
                        return;
                    }
                    String result = response.get();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.getString("data");
                        String meta = jsonObject.getString("meta");
                        JSONObject jsonObject01 = new JSONObject(meta);
                        String pagination = jsonObject01.getString("pagination");
                        JSONObject jsonObject02 = new JSONObject(pagination);
                        // Re-read on every page, so a change in the page count on the server moves
                        // the stop point for setUpData.
                        total_pages = jsonObject02.getInt("total_pages");
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = jsonObject1.getString("id");
                            String weather = jsonObject1.getString("weather");
                            String week = jsonObject1.getString("week");
                            String time = jsonObject1.getString("time");
                            String body = jsonObject1.getString("body");
                            String address = jsonObject1.getString("address");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", id);
                            map.put("weather", weather);
                            map.put("week", week);
                            map.put("time", time);
                            map.put("body", body);
                            map.put("address", address);
                            list.add(map);
                        }
                        // Appended rows only notify the existing adapter; the adapter is not
                        // rebuilt as it is in setData.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Clearing loading lets the next scroll to the bottom try again, at the
                    // already-advanced page number.
                    loading = false;
                }
            }, false, true);
        }
    }

    //列表item监听事件
    @Override
    public void onItemClick(View itemView, int position) {
        // Passes the entry's id as the "id" extra, read from the same list that backs the adapter.
        Intent intent = new Intent(this, RiZhiInfoActivity.class);
        intent.putExtra("id", list.get(position).get("id"));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 (the header click) together with result code 3 reloads from page 1;
        // any other result leaves the list as it is.
        if (requestCode == 2 && resultCode == 3) {
            setData();
        }
    }

    /**
     * RecyclerView的滚动监听器。
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false when nothing is left below. This fires on each
            // scroll callback at the bottom; setUpData sends nothing while a page is on its way.
            boolean isSildingToBottom = !recyclerView.canScrollVertically(1);
            if (isSildingToBottom) {
                // One page means nothing more to load. Before a load's response total_pages is 0,
                // and the page < total_pages check in setUpData then stops any request.
                if (total_pages != 1) {
                    setUpData();
                }
            }
        }
    };
}
