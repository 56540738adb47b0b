package com.quasato.forbuild.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.SharePrefManager;

public class TongJiFenXi extends BaseActivity {

    private WebView webView;
    private ImageView imageback;
    private TextView toolbar_title;
    private SharePrefManager sp;
    private String type;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongjifenxi_activity);
        initView();
    }

    class JS {
        @JavascriptInterface
        public void get(String p) {
            Intent intent = new Intent(TongJiFenXi.this, HomeActivity.class);
            intent.putExtra("id", p);
            startActivity(intent);
        }
    }

    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(new JS(), "android");
        if (sp.getTITLE().contains("质")) {
            type = "2";
        } else if (sp.getTITLE().contains("安全")) {
            type = "1";
        } else {
            type = "3";
        }
        String url = sp.getIp() + "/honeStatisticalChartForm?_token=" + sp.getTOKEN();
        Log.d("", sp.getIp() + "/honeStatisticalChartForm");
        webView.loadUrl(url);

        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
