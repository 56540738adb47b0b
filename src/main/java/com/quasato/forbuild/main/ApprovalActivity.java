/*
 * Shows the approval menu screen, with a back button and two option layouts. All three views share
 * this activity as their click listener.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quasato.forbuild.R;

public class ApprovalActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageback;
    private LinearLayout qingjia_layout, baoxiao_layout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_activity);
        initView();
        initListener();
    }

    /**
     * Must run after initView, because it uses the views that initView looks up.
     */
    private void initListener() {
       imageback.setOnClickListener(this);
        qingjia_layout.setOnClickListener(this);
        baoxiao_layout.setOnClickListener(this);

    }

    private void initView() {
        imageback=(ImageView)findViewById(R.id.image_back);
        qingjia_layout=(LinearLayout)findViewById(R.id.qingjia_layout);
        baoxiao_layout=(LinearLayout)findViewById(R.id.baoxiao_layout);
    }

    @Override
    public void onClick(View view) {
        // Only the back image has a case, and it closes the screen; any other view id falls to the
        // default branch.
        switch (view.getId()) {
            case R.id.image_back://返回键
                finish();
                break;
            default:
                break;
        }
    }
}
