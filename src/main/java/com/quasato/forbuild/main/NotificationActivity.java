/*
 * Shows a paged list of notices fetched from the server's /api/notice/index endpoint, using the
 * address and token kept in SharePrefManager. onCreate calls setData to load page 1 and build the
 * adapter. Scrolling to the bottom calls setUpData, which appends the next page to the same list
 * and redraws. Pull-to-refresh calls setData again. Tapping a row opens WebInfoActivity with that
 * row's id. The callbacks share list, page, total_pages and loading, so a response's effect
 * depends on which requests were sent before it.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.NoticeAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registering this activity as the SwipeItemClickListener sends row taps to onItemClick.
 */
public class NotificationActivity extends BaseActivity implements SwipeItemClickListener {
    private ImageView imageback;

    private SwipeMenuRecyclerView mRecyclerView;
    private SharePrefManager sp;
    /**
     * One map per notice row; the adapter is given this same list object, so rows added later show
     * up once the adapter is notified.
     */
    private List<Map<String, Object>> list;
    /**
     * The 1-based number of the last page requested; setUpData compares it with total_pages and
     * with the page its own request asked for.
     */
    private int page;
    /**
     * Stays 0 until a load's response arrives, so setUpData sends nothing before then.
     */
    private int total_pages;
    /**
     * True while a next-page request is on its way, so setUpData sends no other one.
     */
    private boolean loading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NoticeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        initView();
        setData();
    }

    private void initView() {
        // The preferences give the server address and the token that every request URL here is
        // built from.
        sp = new SharePrefManager(this);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.tongzhi_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        imageback = (ImageView) findViewById(R.id.image_back);
        mRecyclerView.addItemDecoration(new ListItemDecoration(ContextCompat.getColor(this, R.color.line_color)));
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        list = new ArrayList<>();
        page = 1;
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.this.finish();
            }
        });
    }

    private void setData() {
        // Clearing first means that, during a refresh, the list is empty until the new response
        // arrives.
        list.clear();
        // Resetting to 1 makes the next scroll load ask for page 2 again.
        page = 1;
        total_pages = 0;
        // The token goes in the query string, and the page number is sent as a form field of the
        // POST.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/notice/index?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("page", page);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject object = new JSONObject(result);
                    // The data and meta values are read as strings and parsed again as a JSON
                    // array and objects; a missing key throws, and the catch below then leaves the
                    // list empty with no adapter set.
                    String data = object.getString("data");
                    String meta = object.getString("meta");
                    JSONObject jsonObject = new JSONObject(meta);
                    String info = jsonObject.getString("pagination");
                    JSONObject pObject = new JSONObject(info);
                    total_pages = pObject.getInt("total_pages");
                    Log.d("", "" + total_pages);
                    JSONArray array = new JSONArray(data);
                    // Cleared again so the list holds only this response's rows, whatever was
                    // added while the request was out.
                    list.clear();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        // getString throws when the key is missing, so a row without body, or
                        // later without create_user_id, ends the whole parse even though the value
                        // is not stored.
                        jsonObject1.getString("body");//内容
                        String id = jsonObject1.getString("id");
                        String num = jsonObject1.getString("num");//编号
                        String title = jsonObject1.getString("title");
                        jsonObject1.getString("create_user_id");
                        String create_user_name = jsonObject1.getString("create_user_name");
                        String create_user_avatar=jsonObject1.getString("create_user_avatar");
                        String create_time = jsonObject1.getString("create_time");
                        // The keys create_user_name, id, create_user_avatar, num, title and create_time are the row data, and
                        // onItemClick reads "id".
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("create_user_name", create_user_name);
                        map.put("id", id);

                        map.put("create_user_avatar", create_user_avatar);
                        map.put("num", num);
                        map.put("title", title);
                        map.put("create_time", create_time);
                        list.add(map);
                    }
                    // A new adapter and layout manager are built for each first-page load,
                    // replacing the ones from any earlier refresh.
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

    private void setAdapter() {
        // The adapter wraps the shared list, which setUpData's responses append to.
        mAdapter = new NoticeAdapter(list, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Loads the next page only while more pages remain. With total_pages 3 it asks for page 2,
     * then page 3, then stops. The page number goes up before the request is sent. While one page
     * is on its way no other is asked for.
     */
    private void setUpData() {
        if (!loading && page < total_pages) {
            loading = true;
            page = page + 1;
            // Kept so the response can tell whether setData has reset page since this request
            // left.
            final int asked = page;
            Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/notice/index?token=" + sp.getTOKEN(), RequestMethod.POST);
            request.add("page", page);
            CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Cleared before the stale check, so a dropped response still lets the next
                    // scroll send a request.
                    loading = false;
                    // A refresh since the request started from page 1 again; its older page is dropped.
                    if (asked != page) {
                        return;
                    }
                    String result = response.get();
                    try {
                        JSONObject object = new JSONObject(result);
                        String data = object.getString("data");
                        String meta = object.getString("meta");
                        JSONObject jsonObject = new JSONObject(meta);
                        String info = jsonObject.getString("pagination");
                        JSONObject pObject = new JSONObject(info);
                        // Taken from every page response, so a changed page count on the server
                        // affects the next scroll.
                        total_pages = pObject.getInt("total_pages");
                        Log.d("", "" + total_pages);
                        JSONArray array = new JSONArray(data);
                        // Rows are appended after the existing ones with no clearing, so page 2
                        // follows page 1 in list order.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject1 = array.getJSONObject(j);
                            jsonObject1.getString("body");//内容
                            String id = jsonObject1.getString("id");
                            String num = jsonObject1.getString("num");//编号
                            String title = jsonObject1.getString("title");
                            jsonObject1.getString("create_user_id");
                            String create_user_name = jsonObject1.getString("create_user_name");
                            String create_user_avatar=jsonObject1.getString("create_user_avatar");
                            String create_time = jsonObject1.getString("create_time");
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("create_user_name", create_user_name);
                            map.put("id", id);

                            map.put("create_user_avatar", create_user_avatar);
                            map.put("num", num);
                            map.put("title", title);
                            map.put("create_time", create_time);
                            list.add(map);
                        }
                        // Redraws the whole list through the adapter built by setAdapter.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    loading = false;
                }
            }, false, true);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Load the next page once the list is scrolled to the bottom
            if (!recyclerView.canScrollVertically(1)) {
                // With exactly one page nothing more can be loaded. With total_pages 0, before any
                // response, setUpData is still called but sends nothing.
                if (total_pages != 1) {
                    setUpData();
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            setData();
            // setData only starts an async request, so this call runs before new data arrives. The
            // spinner is also hidden right away, not when the response comes back. Before the first
            // list has loaded there is no adapter yet.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(this, WebInfoActivity.class);
        // position indexes the shared list, which is in the same order as the adapter's rows.
        intent.putExtra("id", String.valueOf(list.get(position).get("id")));
        // A fixed label is passed along with the id.
        intent.putExtra("text", "通知");
        startActivity(intent);
    }
}
