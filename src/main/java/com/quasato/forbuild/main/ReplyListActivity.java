/*
 * Shows the list of replies for one record, fetched from the server, and opens the detail screen
 * for a tapped row. onCreate runs getBundle, initView, setData and setItem in that order.
 * getBundle creates the preferences helper and picks the ids, and initView binds views and chooses
 * the endpoint path by user level. setData then posts the request, and its success callback fills
 * the shared list of row maps and attaches the adapter.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ReplyAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//检查反馈
public class ReplyListActivity extends BaseActivity{
    private ImageView imageback;
    private ListView mListview;
    private ReplyAdapter mAdapter;
    /**
     * Row data shared by the request callback, the adapter and the click handler; ListView
     * positions index straight into it.
     */
    private List<Map<String, String>> list;
    private String id;
    private SharePrefManager sp;
    private String user_id;
    /**
     * Endpoint path ending in "?token=". It is set in initView and completed with the token in
     * setData, so initView has to run first.
     */
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_activity);
        getBundle();
        initView();
        setData();
        setItem();
    }

    private void setItem() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReplyListActivity.this,ReplyInfoActivity.class);
                // Passes this row's reply_id to the detail screen under the key "id".
                intent.putExtra("id",list.get(position).get("reply_id"));
                startActivity(intent);

            }
        });
    }

    /**
     * Must run before initView, which reads sp to choose the endpoint.
     */
    private void getBundle() {
        sp = new SharePrefManager(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // At level "1" the user id comes from DemoCache.getAccount(). At any other level it must
        // arrive in the launching intent as "user_id".
        if (sp.getLevel().equals("1")) {
            user_id = DemoCache.getAccount();
        } else {
            user_id = intent.getStringExtra("user_id");
        }
    }

    //获取数据
    private void setData() {
        // The URL is server address, then path, then token, e.g. the address followed by
        // "/api/inspect/replyIndex?token=" and the token.
        Request<String> request1 = NoHttp.createStringRequest(sp.getIp() + url + sp.getTOKEN(), RequestMethod.POST);
        request1.add("id", id);
        request1.add("user_id", user_id);

            CallServer.getRequestInstance().add(this, 0, request1, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    String result = response.get();
                    try {
                        // The body is expected to be a bare JSON array of row objects.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws when a key is missing, which jumps to the catch.
                            // Rows parsed before the bad one stay in the list, but setAdapter is
                            // never called, so nothing is shown. With three rows where the second
                            // lacks "order", only the first is added and the screen stays empty.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String create_time = jsonObject.getString("create_time");
                            String reply_id = jsonObject.getString("reply_id");
                            String reply_status = jsonObject.getString("reply_status");
                            String order = jsonObject.getString("order");
                            Map<String, String> map = new HashMap<>();
                            map.put("create_time", create_time);
                            map.put("reply_id", reply_id);
                            map.put("reply_status", reply_status);
                            map.put("order",order);
                            list.add(map);
                        }
                        // The adapter is built once, after the whole array has been read.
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
        mAdapter = new ReplyAdapter(this, list);
        mListview.setAdapter(mAdapter);
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        mListview = (ListView) findViewById(R.id.reply_listview);
        list = new ArrayList<>();
        list.clear();
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Level "1" reads userReplyIndex; every other level reads replyIndex.
        if (sp.getLevel().equals("1")) {
            url = "/api/inspect/userReplyIndex?token=";
        } else {
            url = "/api/inspect/replyIndex?token=";
        }
    }
}
