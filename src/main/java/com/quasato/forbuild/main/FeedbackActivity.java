/*
 * Marks one plan item, given by the "id" extra, as finished today. onCreate formats the current
 * date once, shows it, and keeps it in time. Any click other than back posts id and time to the
 * server and reads the reply's "code". On "200" the screen closes. Any other code stays open and
 * shows that code in the toast.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.Constants;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 进度反馈：把计划项（"id"）以今天为实际完成时间报为完成。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private String id;
    private String time;
    private SharePrefManager sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        sp = new SharePrefManager(this);
        id = getIntent().getStringExtra("id");
        // The pattern gives a four-digit year and zero-padded month and day. The date is computed
        // only here, so a screen left open past midnight sends the earlier day.
        time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        ((TextView) findViewById(R.id.finish_time)).setText(time);
        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and bt_commit have this listener, so every other click here is the
        // commit.
        if (v.getId() == R.id.image_back) {
            finish();
            return;
        }
        // Plain concatenation: Constants.CommitTime must end exactly where the token begins.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + Constants.CommitTime + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", id);
        request.add("time", time);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String code = new JSONObject(response.get()).getString("code");
                    if (code.equals("200")) {
                        ToastUtils.showShort(FeedbackActivity.this, "提交成功");
                        finish();
                    } else {
                        // The server code is appended to the message, so a code of "801" shows
                        // "提交失败801".
                        ToastUtils.showShort(FeedbackActivity.this, "提交失败" + code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the screen stays open with no message.
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }
}
