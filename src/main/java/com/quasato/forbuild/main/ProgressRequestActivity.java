/*
 * Lists progress requirements fetched from the server and opens a detail screen for the tapped
 * row. The list of maps is shared with ProgressRequestAdapter. setData fills it from a POST
 * response and then notifies the adapter. onItemClick reads the "id" at the same position and
 * passes it on as the "id" extra.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ProgressRequestAdapter;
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
 * 进度要求列表。点一行打开 ProgressRequestInfoActivity，带上要求的 id。
 */
public class ProgressRequestActivity extends BaseActivity implements SwipeItemClickListener {
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Each row is a map with the keys id, title, create_time and speed_name. Both the adapter and
     * item clicks index into this list.
     */
    private List<Map<String, String>> list;
    private SharePrefManager sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_request_activity);
        sp = new SharePrefManager(this);
        list = new ArrayList<>();
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.request_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeItemClickListener(this);
        // The adapter is given this same list object, so rows added later appear once
        // notifyDataSetChanged is called.
        mRecyclerView.setAdapter(new ProgressRequestAdapter(list, this));
        setData();
    }

    private void setData() {
        // The URL is the stored server address, the endpoint path and the token joined as plain
        // strings. The token goes straight after the path and is not sent as a form parameter.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + Constants.ProgressList + sp.getTOKEN(), RequestMethod.POST);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The body must be a JSON array of objects. If any parse fails or any of the
                    // four fields is missing, the loop stops. Rows already added stay in the list,
                    // but the adapter refresh below is skipped.
                    JSONArray jsonArray = new JSONArray(response.get());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        // getString turns a numeric id into text (42 becomes "42"), so the extra
                        // passed on click is a String.
                        map.put("id", jsonObject.getString("id"));
                        map.put("title", jsonObject.getString("title"));
                        map.put("create_time", jsonObject.getString("create_time"));
                        map.put("speed_name", jsonObject.getString("speed_name"));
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
        }, false, true);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent(this, ProgressRequestInfoActivity.class);
        intent.putExtra("id", list.get(position).get("id"));
        startActivity(intent);
    }
}
