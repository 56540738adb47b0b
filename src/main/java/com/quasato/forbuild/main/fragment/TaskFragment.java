/*
 * Lists tasks of one category, chosen by a tab label argument, and opens a web detail page for a
 * tapped task. getBundle maps the "text" argument to the numeric "type" request value, and
 * initView binds the list, the pull-to-refresh and the click listener. setData posts that type
 * with the stored token and rebuilds the adapter from the parsed array on success. Tapping a row
 * rewrites that row's status to "0" in the local list before the detail screen opens.
 */
package com.quasato.forbuild.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.WebInfoActivity;
import com.quasato.forbuild.main.adapter.NewTaskAdapter;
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

public class TaskFragment extends Fragment implements SwipeItemClickListener {
    private View view;
    private SharePrefManager sp;
    /**
     * Request type sent to the server; the default "1" stays when the label matches none of the
     * four cases in getBundle, giving the same request as "今日任务".
     */
    private String commit="1";
    private String type;
    private List<Map<String, Object>> list;
    private SwipeMenuRecyclerView mRecyclerview;
    private NewTaskAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.task_fragment, container, false);
        getBundle();
        initView();
        setData();
        return view;
    }

    private void setData() {
        list.clear();
        // The token is carried in the query string and the category in the "type" POST parameter.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/task/indexTask?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("type", commit);
        CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Every field is read with getString, so a record missing any of them
                        // aborts the parse and no adapter is set.
                        String task_id = jsonObject.getString("task_id");
                        String status = jsonObject.getString("status");
                        String start_time = jsonObject.getString("start_time");
                        String end_time = jsonObject.getString("end_time");
                        String create_time = jsonObject.getString("create_time");
                        String title = jsonObject.getString("title");
                        String num = jsonObject.getString("num");
                        // The JSON "body" value is stored under "body", the key onItemClick
                        // copies.
                        String boby= jsonObject.getString("body");
                        map.put("body",boby);
                        map.put("title", title);
                        map.put("start_time", start_time);
                        map.put("status", status);
                        map.put("end_time", end_time);
                        map.put("create_time", create_time);
                        map.put("task_id", task_id);
                        map.put("num", num);
                        list.add(map);
                    }
                    //已经保存到了list中了，就可以进行展示了
                    setAdapter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    /**
     * The click listener sits on the recycler view from initView, so it survives replacing the
     * adapter here.
     */
    private void setAdapter() {
        mAdapter = new NewTaskAdapter(list, getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setAdapter(mAdapter);
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            setData();
            // setData is asynchronous. The emptied list is shown until onSucceed builds a new
            // adapter, and the spinner is cleared immediately.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * A public no-argument constructor lets the system recreate the fragment; arguments reach it
     * through setArguments instead.
     */
    public TaskFragment() {

    }

    //根据传入的标签决定请求的任务类型
    private void getBundle() {
        sp = new SharePrefManager(getActivity());
        // Requires arguments carrying a "text" entry, since getArguments and getString return null
        // otherwise and the comparisons below would throw.
        type = getArguments().getString("text");
        // Label to type: "今日任务" gives 1, "已完成任务" 2, "未完成任务" 3 and "我发布的任务" 4.
        if (type.equals("今日任务")){
            commit="1";
        } else if (type.equals("未完成任务")){
            commit="3";
        }else if (type.equals("已完成任务")){
            commit="2";
        }else if (type.equals("我发布的任务")){
            commit="4";
        }

    }

    private void initView() {
        mRecyclerview = (SwipeMenuRecyclerView) view.findViewById(R.id.list_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Taps are delivered to onItemClick here, before any data has arrived.
        mRecyclerview.setSwipeItemClickListener(this);
        list = new ArrayList<>();
        list.clear();
    }

    //Item点击事件
    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(getActivity(), WebInfoActivity.class);
        // The task id is sent as the "id" extra with "任务" as the text, which WebInfoActivity
        // receives.
        intent.putExtra("id", String.valueOf(list.get(position).get("task_id")));
        intent.putExtra("text", "任务");
        // A copy of the row is built with every value as a string and "status" set to "0", e.g. a
        // row with status "1" is redrawn with "0".
        Map<String, Object> map=new HashMap<>();
        map.put("num",String.valueOf(list.get(position).get("num")));
        map.put("body",String.valueOf(list.get(position).get("body")));
        map.put("title",String.valueOf(list.get(position).get("title")));
        map.put("start_time",String.valueOf(list.get(position).get("start_time")));
        map.put("status","0");
        map.put("end_time",String.valueOf(list.get(position).get("end_time")));
        map.put("create_time",String.valueOf(list.get(position).get("create_time")));
        map.put("task_id",String.valueOf(list.get(position).get("task_id")));
        // Replacing the row and notifying lets the list show the new status before the detail
        // screen covers it; a later refresh reloads the server's values.
        list.set(position,map);
        mAdapter.notifyDataSetChanged();
        startActivity(intent);
    }
}
