/*
 * Shows the inspection records that have one rectification status, chosen from the "type" label
 * the caller passes in. onCreate binds the views, turns the label into a status code, then posts
 * that code to the server. The reply, a JSON array, is copied into list as one map per record, and
 * list is handed to a new adapter. Tapping a row opens RectificationContentActivity with that
 * row's inspect_id, and pull-to-refresh sends the same request again. list is shared by the reply
 * handler and both click handlers, so a row index is only valid once the reply has filled it.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.RectificationRecordAdapter;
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
 * 整改记录
 */
public class RectificationRecordActivity extends BaseActivity implements SwipeItemClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout; //下拉刷新
    private SwipeMenuRecyclerView mRecyclerView;    //RecyclerView
    private RectificationRecordAdapter mAdapter;    //Adapter
    private TextView toolbar_title;//标题
    private String type;
    private String id;
    private SharePrefManager sp;
    private ImageView imageback;
    private List<Map<String,Object>> list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rectification_record_activity);
        // initView must run first: getBundle writes into toolbar_title, and setData uses sp and
        // list, all of which initView creates.
        initView();
        getBundle();
        setData();

    }

    /**
     * Maps the shown label to the status code sent to the server, for example "整改完成" gives id "4".
     * The "type" extra must be present, since equals is called on it. A label matching none of the
     * three leaves id as it was, which is null on the first load.
     */
    private void getBundle() {
        type = getIntent().getStringExtra("type");
        toolbar_title.setText(type);
        if (type.equals("整改中")) {
            id = "1";
        } else if (type.equals("整改完成")) {
            id = "4";
        } else if (type.equals("整改未完成")) {
            id = "5";
        }
    }

    private void setData() {
        // Clearing first makes a refresh replace the rows rather than append to them. Rows only
        // come back when the reply arrives.
        list.clear();
        // The token goes in the query string, while the status goes as a POST parameter.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/showCompleteStatus?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("status", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    // The reply must be a bare JSON array, and every element must hold all six
                    // keys. getString throws JSONException on a missing key, which ends the loop
                    // early and skips setAdapter, leaving only the rows parsed so far in list.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String,Object> map = new HashMap<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String inspect_status = jsonObject.getString("inspect_status");
                        String end_time = jsonObject.getString("end_time");
                        String start_time = jsonObject.getString("start_time");
                        String reply_num = jsonObject.getString("reply_num");
                        String inspect_id = jsonObject.getString("inspect_id");
                        String status_colour = jsonObject.getString("status_colour");
                        map.put("inspect_status",inspect_status);
                        map.put("end_time",end_time);
                        map.put("start_time",start_time);
                        map.put("reply_num",reply_num);
                        map.put("inspect_id",inspect_id);
                        map.put("status_colour",status_colour);
                        list.add(map);
                    }
                    // A new adapter and layout manager are built on every successful reply,
                    // refreshes included.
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
        mAdapter = new RectificationRecordAdapter(list,getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Rows have two click paths, this adapter listener and the SwipeItemClickListener set in
        // initView. Both open the same screen with the same extra.
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initView() {
        sp = new SharePrefManager(this);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.zhenggai_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mRecyclerView.setSwipeItemClickListener(this);
        list = new ArrayList<>();
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * RecyclerView的Item的Listener。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View view, final int adapterPosition) {
            Intent intent = new Intent(RectificationRecordActivity.this, RectificationContentActivity.class);
            // adapterPosition indexes list directly, so it assumes the adapter shows the rows of
            // list in the same order.
            intent.putExtra("id", String.valueOf(list.get(adapterPosition).get("inspect_id")));
            startActivity(intent);
        }
    };

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(RectificationRecordActivity.this, RectificationContentActivity.class);
        intent.putExtra("id", String.valueOf(list.get(position).get("inspect_id")));
        startActivity(intent);
    }

    /**
     * 滑到底部提示
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(1)) {
                Toast.makeText(getApplicationContext(), "滑到最底部了，去加载更多吧！", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // setData only queues the request, so at this point list is already cleared and
            // notifyDataSetChanged shows it empty. The new rows appear when the reply builds a new
            // adapter, and the spinner is stopped at once rather than when that reply arrives.
            setData();
            // 首次加载未完成时还没有Adapter
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);

        }
    };
}
