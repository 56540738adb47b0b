/*
 * Fragment showing the plan list for one period, chosen by its "id" and "title" arguments. On view
 * creation it binds an empty list to a PlanListAdapter, then posts one request through CallServer.
 * The success callback appends an id/name map for each JSON element to that same list and
 * refreshes the adapter. A row tap reads the id back from the list and opens ContrastActivity or
 * PlanListActivity, depending on title.
 */
package com.quasato.forbuild.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.ContrastActivity;
import com.quasato.forbuild.main.PlanListActivity;
import com.quasato.forbuild.main.adapter.PlanListAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.Constants;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个时间段（"id"：0 总、1 年、2 季、3 月、4 周）的计划列表。点一行：title 为 "对比分析" 时打开
 * ContrastActivity，否则打开 PlanListActivity，都带上计划的 id。
 */
public class AllFragment extends Fragment implements SwipeItemClickListener {
    private View view;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Shared by the adapter and the request callback: the adapter is built over this instance, and
     * the callback adds rows into it in place.
     */
    private List<Map<String, String>> list;
    private SharePrefManager sp;
    private String id;
    private String title;

    /**
     * The no-argument constructor lets the framework recreate the fragment; values must arrive
     * through setArguments.
     */
    public AllFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_fragment, container, false);
        sp = new SharePrefManager(getActivity());
        // The arguments must carry "id", because setData calls equals on it directly.
        id = getArguments().getString("id");
        title = getArguments().getString("title");
        // A new empty list is made each time the view is created, so a recreated view does not
        // show rows twice.
        list = new ArrayList<>();
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.plan_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(new PlanListAdapter(list, getActivity()));
        setData();
        return view;
    }

    //总：全部计划；其它页按时间段搜索
    private void setData() {
        Request<String> request;
        // An id of "0" asks for every plan through Constants.AllPlan. Any other id is sent as the
        // "type" parameter to Constants.TimePlan; e.g. id "3" posts type=3. In both cases the
        // token is appended to the URL.
        if (id.equals("0")) {
            request = NoHttp.createStringRequest(sp.getIp() + Constants.AllPlan + sp.getTOKEN(), RequestMethod.POST);
        } else {
            request = NoHttp.createStringRequest(sp.getIp() + Constants.TimePlan + sp.getTOKEN(), RequestMethod.POST);
            request.add("type", id);
        }
        CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The response must be a JSON array of objects, each with "id" and "name". A
                    // JSONException, such as a missing key, stops parsing at that element.
                    JSONArray jsonArray = new JSONArray(response.get());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("id", jsonObject.getString("id"));
                        map.put("name", jsonObject.getString("name"));
                        list.add(map);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The literal's equals is used, so a null title opens PlanListActivity.
        Intent intent = new Intent(getActivity(), "对比分析".equals(title) ? ContrastActivity.class : PlanListActivity.class);
        // position indexes list directly, so the adapter must show the rows in list order.
        intent.putExtra("id", list.get(position).get("id"));
        startActivity(intent);
    }
}
