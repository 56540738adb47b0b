package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.SafeRectificationAdapter;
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

public class TaskNotificationActivity extends BaseActivity {

    private ImageView imageback;
    private TextView toolbar_text;
    private ListView mListview;
    private List<Map<String, Object>> list;
    private SafeRectificationAdapter mAdapter;
    private SharePrefManager sp;
    private String[] content = {"任务", "通知"};
    private int[] images = {R.drawable.xrw, R.drawable.xtz};
    private ArrayList<Integer> nums;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_rectification_activity);
        initView();
    }

    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        mListview = (ListView) findViewById(R.id.listview);
        toolbar_text.setText("任务通知");
        list = new ArrayList<>();
        nums = new ArrayList<>();
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/user/showUnread?token=" + sp.getTOKEN(), RequestMethod.POST);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

                String result = response.get();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.getString("name");
                        jsonObject.getString("description");
                        int num = jsonObject.getInt("num");
                        nums.add(num);
                    }
                    setAdapter();
                    setItemClick();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);

        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAdapter() {
        for (int i = 0; i < content.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("pic", images[i]);
            map.put("content", content[i]);
            map.put("num", nums.get(i));
            list.add(map);
        }
        mAdapter = new SafeRectificationAdapter(getApplicationContext(), list);
        mListview.setAdapter(mAdapter);
    }

    private void setItemClick() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(TaskNotificationActivity.this, TaskActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(TaskNotificationActivity.this, NotificationActivity.class);
                        startActivity(intent1);
                        break;
                }
            }
        });
    }
}
