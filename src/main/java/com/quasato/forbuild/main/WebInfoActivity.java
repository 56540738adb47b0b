/*
 * Shows a server-rendered detail page in a WebView for one of three item kinds, chosen by the
 * "text" extra. The "id" extra and the stored server address and token are put into the page URL.
 * JavaScript and zoom are switched on first, and then the matching title and URL are applied.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.SharePrefManager;

public class WebInfoActivity extends BaseActivity {
    private String id;
    private String text;
    private ImageView imageback;
    private TextView toolbar_text;
    private WebView webView;
    private SharePrefManager sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        getBundle();
        initView();
    }

    private void getBundle() {
        sp = new SharePrefManager(this);
        // The caller must supply "text", because initView calls equals on it.
        id = getIntent().getStringExtra("id");
        text = getIntent().getStringExtra("text");
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        //设置支持JavaScript调用
        settings.setJavaScriptEnabled(true);
        //支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        //适应屏幕
        settings.setUseWideViewPort(true);
        //隐藏原生缩放控件
        settings.setDisplayZoomControls(false);
        // For example, text "任务" and id "42" load ip + "/phone_task_detail/42?_token=" + token. A
        // text that matches none of the three kinds loads no page and leaves the title at its
        // layout text.
        if (text.equals("任务")) {
            toolbar_text.setText("任务详情");
            String url = sp.getIp() + "/phone_task_detail/" + id + "?_token=" + sp.getTOKEN();
            webView.loadUrl(url);
        } else if (text.equals("通知")) {
            toolbar_text.setText("通知详情");
            String url = sp.getIp() + "/phone_notify_detail/" + id + "?_token=" + sp.getTOKEN();
            webView.loadUrl(url);
        } else if (text.equals("交底")) {
            toolbar_text.setText("交底");
            String url = sp.getIp() + "/phone_explanation_detail/" + id + "?_token=" + sp.getTOKEN();
            webView.loadUrl(url);
        }
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes this screen; nothing here keeps WebView history.
                WebInfoActivity.this.finish();
            }
        });
    }
}
