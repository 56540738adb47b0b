/*
 * Shows the items of one plan, filtered by completion status, in a swipe-menu list, and opens a
 * detail screen when an item is tapped. onCreateView reads the "status" and "id" arguments, binds
 * the recycler view and creates the backing list, then posts the plan id to the server. The
 * asynchronous success callback fills that shared list with one string map per item and only then
 * builds the adapter. onItemClick reads from the same list, so a tapped position maps to the row
 * the adapter drew. getBundle must run before setData, which needs sp and id, and initView must
 * create the list before setData clears it.
 */
package com.quasato.forbuild.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.PlanInfoActivity;
import com.quasato.forbuild.main.adapter.PlanAdapter;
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
 * Registers itself as the swipe item click listener in setAdapter, so taps on rows arrive at
 * onItemClick below.
 */
public class PlanFragment extends Fragment implements SwipeItemClickListener {
    //view
    private View view;
    /**
     * Found by the all_recyclerview id in initView, and receives its layout manager, click
     * listener and adapter only once a response has been parsed.
     */
    private SwipeMenuRecyclerView mRecyclerView;


    //adapter
    private PlanAdapter planAdapter;

    //List
    private List<Map<String, String>> list;

    //接收的数据
    private String status_bundle;
    /**
     * Plan id from the fragment arguments, sent as "plan_id"; it stays null when no arguments were
     * supplied.
     */
    private String id;
    /**
     * Supplies the server base address through getIp, to which the request path is appended.
     */
    private SharePrefManager sp;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.plan_fragment, container, false);
        // Arguments and sp are needed by setData, and initView creates the list that setData
        // clears, so these three calls must stay in this order.
        getBundle();
        initView();
        setData();
        return view;
    }

    //设置数据
    private void setData() {
        // Emptying first keeps rows from an earlier call from being shown twice when the callback
        // appends the new ones.
        list.clear();
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/plan/indexSpeed2", RequestMethod.POST);
        request.add("plan_id", id);
        // The call returns at once; the rows arrive later in onSucceed on the listener, with 0 as
        // the request's what value.
        CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    // The body is a JSON array of groups, each with a "status" and a "data" string
                    // that is itself a JSON array, e.g. [{"status":"no","data":"[{...}]"}], hence
                    // the second parse of data below.
                    JSONArray jsonArray = new JSONArray(result);
                    Log.d("", jsonArray.length() + "");
                    for (int w = 0; w < jsonArray.length(); w++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(w);
                        String status = jsonObject.getString("status");
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray1 = new JSONArray(data);
                        Log.d("", status_bundle);
                        //未完成的任务状态是no
                        if (status_bundle.equals("未完成")) {
                            if (status.equals("no")) {
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                    // getString throws JSONException when a key is absent, which
                                    // ends the whole parse in the catch below, so setAdapter is
                                    // never reached for that response.
                                    String start_time = jsonObject1.getString("start_time");
                                    String end_time = jsonObject1.getString("end_time");
                                    // This local id shadows the field, so the plan id in the field
                                    // is left unchanged.
                                    String id = jsonObject1.getString("id");
                                    String duration = jsonObject1.getString("duration");
                                    String name = jsonObject1.getString("name");
                                    String front_name = jsonObject1.getString("front_name");
                                    String after_name = jsonObject1.getString("after_name");
                                    String actual_start_time = jsonObject1.getString("actual_start_time");
                                    String actual_end_time = jsonObject1.getString("actual_end_time");
                                    String level = jsonObject1.getString("level");
                                    String body = jsonObject1.getString("body");
                                    // The keys stored here are the same ones onItemClick reads
                                    // back when passing the row on.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("start_time", start_time);
                                    map.put("end_time", end_time);
                                    map.put("id", id);
                                    map.put("duration", duration);
                                    map.put("name", name);
                                    map.put("front_name", front_name);
                                    map.put("after_name", after_name);
                                    map.put("actual_start_time", actual_start_time);
                                    map.put("actual_end_time", actual_end_time);
                                    map.put("level", level);
                                    map.put("body", body);
                                    list.add(map);
                                }
                                Log.d("", String.valueOf(list) + "");
                            }
                        } else if (status_bundle.equals("已完成")) {  //已完成的任务状态为ok
                            if (status.equals("ok")) {
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                    String start_time = jsonObject1.getString("start_time");
                                    String end_time = jsonObject1.getString("end_time");
                                    String id = jsonObject1.getString("id");
                                    String duration = jsonObject1.getString("duration");
                                    String name = jsonObject1.getString("name");
                                    String front_name = jsonObject1.getString("front_name");
                                    String after_name = jsonObject1.getString("after_name");
                                    String actual_start_time = jsonObject1.getString("actual_start_time");
                                    String actual_end_time = jsonObject1.getString("actual_end_time");
                                    String level = jsonObject1.getString("level");
                                    String body = jsonObject1.getString("body");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("start_time", start_time);
                                    map.put("end_time", end_time);
                                    map.put("id", id);
                                    map.put("duration", duration);
                                    map.put("name", name);
                                    map.put("front_name", front_name);
                                    map.put("after_name", after_name);
                                    map.put("actual_start_time", actual_start_time);
                                    map.put("actual_end_time", actual_end_time);
                                    map.put("level", level);
                                    map.put("body", body);
                                    list.add(map);
                                }
                            }
                        }
                    }
                    Log.d("", String.valueOf(list) + "");
                    // The adapter is built only after every group has been processed, so the list
                    // is never drawn half filled.
                    setAdapter();
                } catch (JSONException e) {
                    // A malformed response only prints the trace; no adapter is set, so the list
                    // stays blank.
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, leaving the screen without rows.
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    private void setAdapter() {
        // A new adapter is created over the same list instance on each successful response.
        planAdapter = new PlanAdapter(getActivity(), list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The click listener is attached here rather than in initView, so rows can only be tapped
        // once data has loaded.
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(planAdapter);
    }

    //获取Bundle传入的参数
    private void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments, status_bundle and id both remain null.
        if (bundle != null) {
            status_bundle = bundle.getString("status");
            Log.d("", status_bundle);
            id = bundle.getString("id");
        }
        // Created whether or not arguments exist, because setData always reads the server address
        // from it.
        sp = new SharePrefManager(getActivity());
    }

    //初始哈控件，数据
    private void initView() {
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.all_recyclerview);
        // The one list instance shared by the callback, the adapter and onItemClick.
        list = new ArrayList<>();
    }

    //Item点击事件
    @Override
    public void onItemClick(View itemView, int position) {
        // Each field of the tapped row is passed to PlanInfoActivity as a string extra under its
        // own key name, so the next screen needs no further request.
        Intent intent = new Intent(getActivity(), PlanInfoActivity.class);
        //向下个界面传递数据
        intent.putExtra("id", list.get(position).get("id"));
        intent.putExtra("name", list.get(position).get("name"));
        intent.putExtra("start_time", list.get(position).get("start_time"));
        intent.putExtra("end_time", list.get(position).get("end_time"));
        intent.putExtra("actual_start_time", list.get(position).get("actual_start_time"));
        intent.putExtra("actual_end_time", list.get(position).get("actual_end_time"));
        intent.putExtra("level", list.get(position).get("level"));
        intent.putExtra("front_name", list.get(position).get("front_name"));
        intent.putExtra("after_name", list.get(position).get("after_name"));
        intent.putExtra("body", list.get(position).get("body"));
        intent.putExtra("duration", list.get(position).get("duration"));
        startActivity(intent);
    }
}
