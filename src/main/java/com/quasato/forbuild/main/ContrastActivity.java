/*
 * Shows a full-screen web page with the comparative analysis of one project plan, whose id arrives
 * as the "id" string extra. getBundle must run before initView, because it creates sp and reads
 * the id that initView builds into the page URL from the stored server address and token.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.SharePrefManager;

/**
 * 对比分析
 */

public class ContrastActivity extends BaseActivity {
    private ImageView imageback;
    private TextView toolbar_title;
    private WebView webView;
    private String id;
    private SharePrefManager sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getBundle();
        initView();
    }

    private void getBundle() {
        sp = new SharePrefManager(this);
        id = getIntent().getStringExtra("id");
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("对比分析");
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the page. Pinch zoom works through the built-in controls,
        // while the on-screen zoom buttons stay hidden. The wide viewport lets the page's own
        // viewport width apply.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        // For example, id "7" gives <ip>/phone_project_plan/<token>?project_plan_id=7. A missing
        // extra puts the text "null" into the query.
        String url = sp.getIp() + "/phone_project_plan/" + sp.getTOKEN() + "?project_plan_id=" + id;
        webView.loadUrl(url);
    }
}
