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
import com.quasato.forbuild.main.adapter.JiaoDiAdapter;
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

public class AnQuanJiaoDiActivity extends BaseActivity implements SwipeItemClickListener, View.OnClickListener {
    private SwipeMenuRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private JiaoDiAdapter mAdapter;
    private SharePrefManager sp;
    private int page;
    private List<Map<String, String>> list;
    private int total_pages;
    private boolean loading;
    private LinearLayout top_layout;
    private String type;
    private ImageView imageback;
    private TextView toolbar_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquanjiaodi_activity);
        getBundle();
        initView();
        initListener();
        setData();
    }

    private void getBundle() {
        Intent intent = getIntent();
        if (intent!=null){
            if (intent.hasExtra("type")){
                type = intent.getStringExtra("type");
            }
        }
    }

    private void initListener() {
        imageback.setOnClickListener(this);
    }

    private void setData() {
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        page = 1;
        total_pages = 0;
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/notice/indexStatus?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("page", page);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    String meta = jsonObject.getString("meta");
                    JSONObject metaObject = new JSONObject(meta);
                    String pagination = metaObject.getString("pagination");
                    JSONObject paginationObject = new JSONObject(pagination);
                    total_pages = paginationObject.getInt("total_pages");
                    JSONArray jsonArray = new JSONArray(data);
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String body = object.getString("body");
                        String id = object.getString("id");
                        String num = object.getString("num");
                        String title = object.getString("title");
                        String create_user_id = object.getString("create_user_id");
                        String create_user_name = object.getString("create_user_name");
                        String create_user_avatar = object.getString("create_user_avatar");
                        String create_time = object.getString("create_time");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("body", body);
                        map.put("id",id);
                        map.put("num",num);
                        map.put("title",title);
                        map.put("create_user_id",create_user_id);
                        map.put("create_user_name",create_user_name);
                        map.put("create_user_avatar",create_user_avatar);
                        map.put("create_time",create_time);
                        list.add(map);
                    }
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
        mAdapter = new JiaoDiAdapter(list, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //头部view
        View view = LayoutInflater.from(this).inflate(R.layout.jiaodi_item_topview, mRecyclerView,
                false);
        top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        //检查权限：有"创建交底"权限时才显示新建入口
        if (sp.getRoles()!=null&&!sp.getRoles().equals("")){
            try {
                JSONObject jsonObject = new JSONObject(sp.getRoles());
                if (jsonObject.has("创建交底")){
                    if (mRecyclerView.getHeaderItemCount() == 0) {
                        mRecyclerView.addHeaderView(view);
                        top_layout.setOnClickListener(this);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.jiaodi_recyclerview);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        if (type!=null){
            toolbar_text.setText(type);
        }else {
            toolbar_text.setText("交底");
        }
        page = 1;
        list = new ArrayList<>();
        mRecyclerView.setSwipeItemClickListener(this);
    }

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            setData();
            if (list.size()>0) {
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 上拉加载更多
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            boolean isSlideToBottom = !recyclerView.canScrollVertically(1);
            if (isSlideToBottom) {
                //只有一页数据时不再加载
                if (total_pages != 1) {
                    setUpData();
                }
            }
        }
    };

    private void setUpData() {
        if (!loading && page < total_pages) {
            loading = true;
            page++;
            final int asked = page;
            Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/notice/indexStatus?token=" + sp.getTOKEN(), RequestMethod.POST);
            request.add("page", page);
            CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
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
                        JSONObject metaObject = new JSONObject(meta);
                        String pagination = metaObject.getString("pagination");
                        JSONObject paginationObject = new JSONObject(pagination);
                        total_pages = paginationObject.getInt("total_pages");
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String body = object.getString("body");
                            String id = object.getString("id");
                            String num = object.getString("num");
                            String title = object.getString("title");
                            String create_user_id = object.getString("create_user_id");
                            String create_user_name = object.getString("create_user_name");
                            String create_user_avatar = object.getString("create_user_avatar");
                            String create_time = object.getString("create_time");
                            object.getString("file");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("body", body);
                            map.put("id",id);
                            map.put("num",num);
                            map.put("title",title);
                            map.put("create_user_id",create_user_id);
                            map.put("create_user_name",create_user_name);
                            map.put("create_user_avatar",create_user_avatar);
                            map.put("create_time",create_time);
                            list.add(map);
                        }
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

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(this, WebInfoActivity.class);
        intent.putExtra("text", "交底");
        intent.putExtra("id", list.get(position).get("id"));
        startActivity(intent);
        Map<String, String> map = new HashMap<String, String>();
        map.put("num", "1");
        map.put("id", list.get(position).get("id"));
        map.put("body", list.get(position).get("body"));
        map.put("title", list.get(position).get("title"));
        map.put("create_user_id", list.get(position).get("create_user_id"));
        map.put("create_user_name", list.get(position).get("create_user_name"));
        map.put("create_user_avatar", list.get(position).get("create_user_avatar"));
        map.put("create_time", list.get(position).get("create_time"));
        list.set(position, map);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.top_layout:  //实现新建功能
                Intent intent = new Intent(this, AddJiaoDi.class);
                startActivityForResult(intent, 9);
                break;
        }
    }


    /**
     * 请求码RequestCode = 9
     * 结果码ResultCode  = 6
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == 6) {// 添加完成后刷新列表
            setData();
        }
    }
}
