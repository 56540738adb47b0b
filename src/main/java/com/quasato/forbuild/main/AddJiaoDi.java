/*
 * Sends the title and body typed on this screen as a form to the server, and reacts to the reply's
 * "code" field. onCreate binds the views and routes both clicks through onClick. The submit button
 * runs Commit, which builds the request and queues it on the shared CallServer. The result arrives
 * later in the listener, which either shows a toast and stays, or sets the result and closes the
 * screen.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * 新建交底：标题和内容提交到 /api/notice/createStatus，成功后以结果码 6 返回交底列表。
 */
public class AddJiaoDi extends BaseActivity implements View.OnClickListener {
    private ImageView imageback;
    private EditText ed_title;
    private EditText ed_content;
    private Button bt_over;
    /**
     * Supplies the server base address and token to Commit. It is created in onCreate, before any
     * click can reach Commit.
     */
    private SharePrefManager sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addjiaodi_activity);
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        ed_title = (EditText) findViewById(R.id.ed_title);
        ed_content = (EditText) findViewById(R.id.ed_content);
        bt_over = (Button) findViewById(R.id.bt_over);
        imageback.setOnClickListener(this);
        bt_over.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and submit ids are registered, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.bt_over:
                Commit();
                break;
        }
    }

    /*
        POST /api/notice/createStatus

        title 标题
        body  内容
    */
    private void Commit() {
        // The URL is plain concatenation with nothing inserted between the parts, so
        // Constants.CreateJiaoDi must end exactly where the token begins.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + Constants.CreateJiaoDi + sp.getTOKEN(), RequestMethod.POST);
        // String.valueOf turns the Editable into its text. Nothing checks for empty fields, so
        // blank input is sent as empty strings.
        request.add("title", String.valueOf(ed_title.getText()));
        request.add("body", String.valueOf(ed_content.getText()));
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // A reply without a "code" key, or one that is not JSON, throws here. The
                    // catch below only logs it, so the user sees no toast.
                    String code = new JSONObject(response.get()).getString("code");
                    if (code.equals("200")) {
                        ToastUtils.showShort(AddJiaoDi.this, "创建成功");
                        // The result is set before finish so the caller receives code 6 only on
                        // success. Failures close nothing and return no result.
                        setResult(6);
                        finish();
                    } else if (code.equals("802")) {
                        ToastUtils.showShort(AddJiaoDi.this, "没有权限");
                    } else {
                        ToastUtils.showShort(AddJiaoDi.this, "创建失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored here, so the screen stays open with no message.
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }
}
