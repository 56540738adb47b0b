/*
 * Fetches one content record from the server by the id passed in the intent and shows its title,
 * requirement text, name and creation time. The order in onCreate matters: initView creates the
 * SharePrefManager and finds the views, getBundle reads id, and only then does setData build the
 * request from both.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressRequestInfoActivity extends BaseActivity {
    private ImageView imageback;
    private TextView toolbar_text;
    private TextView textView_title,date,right_text,content;
    private SharePrefManager sp;
    private String id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_request_info);
        initView();
        getBundle();
        setData();
    }

    private void setData() {
        // The address is the stored server base from sp.getIp() plus the endpoint path, with the
        // stored token as a query parameter. The record id is sent separately as the POST form
        // field content_id.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/speed/showContent?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("content_id", id);
        // The 0 is the request code that comes back as what in both callbacks. This screen sends a
        // single request, so neither callback checks it.
        CallServer.getRequestInstance().add(this, 0, request,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        String result = response.get();
                        try {
                            // getString throws JSONException when any of the four keys is missing,
                            // and a non-JSON body throws as well. All reads come before the
                            // setText calls, so in either case no view is updated and the
                            // user is told there is nothing to show.
                            JSONObject jsonObject = new JSONObject(result);
                            String title = jsonObject.getString("title");
                            String requirement = jsonObject.getString("requirement");
                            String speed_name = jsonObject.getString("speed_name");
                            String create_time = jsonObject.getString("create_time");
                            // Keys map to views as follows: title to textView_title, requirement
                            // to content, create_time to date and speed_name to right_text.
                            textView_title.setText(title);
                            content.setText(requirement);
                            date.setText(create_time);
                            right_text.setText(speed_name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(ProgressRequestInfoActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                    }
                },
                false, true);
    }

    private void getBundle() {
        // Read after initView and before setData, its only reader. The caller has to put the extra
        // in the intent, because no fallback value is used.
        id = getIntent().getStringExtra("id");
    }

    private void initView() {
        // Created first because setData reads both the server base and the token from it.
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        textView_title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        right_text = (TextView) findViewById(R.id.right_text);
        content = (TextView) findViewById(R.id.content);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
