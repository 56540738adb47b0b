/*
 * Shows one diary entry fetched by id. onCreate reads the id from the launching intent and binds
 * the text views, then posts the id to /api/diary/show. The success callback fills the weather,
 * address, date, weekday and body text from the reply.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RiZhiInfoActivity extends BaseActivity{
    private ImageView imageback;
    private TextView toolbar_text;
    private TextView text_tianqi;
    private TextView text_dizhi;
    private TextView text_date;
    private TextView text_zhouji;
    private TextView text_content;
    private SharePrefManager sp;
    /**
     * Entry id taken from the intent extra "id" and sent unchanged as the request's "id" field.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rizhi_info_activity);
        getBundle();
        initView();
        setData();
    }

    /*POST /api/diary/show 日志信息*/
    private void setData() {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/diary/show?token="+sp.getTOKEN(), RequestMethod.POST);
        request.add("id",id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The "diary" value is read as a string and parsed again, so it may be a
                    // nested object or a JSON string holding one.
                    String diary = jsonObject.getString("diary");
                    JSONObject object = new JSONObject(diary);
                    String weather = object.getString("weather");
                    // demo_name and user_id are not displayed, but getString still throws if
                    // either is missing. That skips every setText call below and leaves all fields
                    // blank.
                    String demo_name = object.getString("demo_name");
                    String week = object.getString("week");
                    String time = object.getString("time");
                    String body = object.getString("body");
                    String address = object.getString("address");
                    String user_id = object.getString("user_id");
                    // An empty weather or address shows the placeholder "暂无信息". Otherwise weather
                    // gets the "天气:" prefix and the address is shown as is.
                    if (TextUtils.isEmpty(weather)){
                        text_tianqi.setText("暂无信息");
                    }else {
                        text_tianqi.setText("天气:"+weather);
                    }
                    if (TextUtils.isEmpty(address)){
                        text_dizhi.setText("暂无信息");
                    }else {
                        text_dizhi.setText(address);
                    }
                    // Date, weekday and body are shown without a placeholder, so an empty value
                    // leaves the view blank.
                    text_date.setText(time);
                    text_zhouji.setText(week);
                    text_content.setText(body);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    /**
     * Also creates sp, which setData needs for the server address and token, so this must run
     * before setData.
     */
    private void getBundle() {
        sp = new SharePrefManager(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        text_date = (TextView) findViewById(R.id.text_date);
        text_tianqi = (TextView) findViewById(R.id.text_tianqi);
        text_zhouji = (TextView) findViewById(R.id.text_zhouji);
        text_dizhi = (TextView) findViewById(R.id.text_dizhi);
        text_content = (TextView) findViewById(R.id.text_content);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
