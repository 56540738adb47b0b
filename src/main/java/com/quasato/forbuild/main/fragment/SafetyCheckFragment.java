/*
 * Lists safety inspection records for the logged-in user and opens the rectification screen when a
 * record is tapped. onCreateView binds the views and creates the list, then setData picks the
 * request status from the stored user level and posts it with the stored token. The success
 * callback fills the list and builds a SafeCheckAdapter whose click listener reads back from that
 * same list. Pull-to-refresh calls setData again, which empties the list before the new request.
 */
package com.quasato.forbuild.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.RectificationContentActivity;
import com.quasato.forbuild.main.adapter.SafeCheckAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyCheckFragment extends Fragment {
    private View view;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Each row holds "time", "inspect_id" and "type", plus "num" and "reply_status" only when the
     * server sent them.
     */
    private List<Map<String, Object>> list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SafeCheckAdapter mAdapter;
    private String type;
    private SharePrefManager sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.safety_check_fragment, container, false);
        initView();
        setData();
        return view;
    }

    //设置Item点击事件
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(getActivity(), RectificationContentActivity.class);
            intent.putExtra("id", String.valueOf(list.get(position).get("inspect_id")));
            startActivity(intent);
        }
    };

    private void setData() {
        list.clear();

        //请求的status取决于登录用户的level
        if (sp.getLevel().equals("2")) {
            type = "1";
        } else {
            type = "2";
        }
        // The token goes in the query string while the status is sent as a POST parameter.
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/index?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("status", type);
        CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String time = jsonObject.getString("time");
                        String status_name = jsonObject.getString("status_name");
                        // The reply fields appear only on some records, so when they are absent
                        // the map simply has no entry for them.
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
                        // The server's status_name is stored under the key "type", which the
                        // adapter reads.
                        map.put("type", status_name);
                        list.add(map);
                    }
                    //已经保存到了list中了，就可以进行展示了
                    setAdapter();

                } catch (JSONException e) {
                    // A parse error prints the trace and skips setAdapter, so the list keeps
                    // whatever rows were added before the error.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    private void setAdapter() {
        //调用适配器
        mAdapter = new SafeCheckAdapter(list, getActivity());
        Log.d("", list + "");
        //设置布局管理信息
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //点击事件单独设置
        mAdapter.setOnItemClickListener(onItemClickListener);

        //适配器
        mRecyclerView.setAdapter(mAdapter);
    }


    //下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // setData returns before the response arrives, so the notify below redraws the
            // just-emptied list and the spinner stops straight away; the rows return when
            // onSucceed installs a new adapter.
            setData();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };
    //上拉加载
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(1)) {
                Toast.makeText(getActivity().getApplicationContext(), "滑到最底部了，去加载更多吧！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //初始化控件，数据等
    private void initView() {
        // sp must exist before setData, which reads the level, address and token from it.
        sp = new SharePrefManager(getActivity());
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.safe_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        list = new ArrayList<>();
    }
}
