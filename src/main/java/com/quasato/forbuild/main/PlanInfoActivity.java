/*
 * Shows the details of one plan entry, all read from string extras on the launching intent: the
 * title, the names of the items before and after it, the duration, and the planned and actual
 * start and end times. Nothing is loaded or saved here, and the back image just finishes the
 * activity.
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

public class PlanInfoActivity extends BaseActivity {
    ImageView imageback;
    TextView title, tian, left_time, right_time, s_tian, s_left_time, s_right_time, jinqian_text, jinhou_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_info_activity);
        // initView must run before getBundle, because getBundle writes into the views that
        // initView finds.
        initView();
        getBundle();
    }

    private void getBundle() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        title.setText(name);
        String front_name = intent.getStringExtra("front_name");
        // An empty or missing front_name or after_name shows the placeholder 暂无 instead of a
        // blank.
        if (TextUtils.isEmpty(front_name)) {
            jinqian_text.setText("暂无");
        } else {
            jinqian_text.setText(front_name);
        }
        String after_name = intent.getStringExtra("after_name");

        if (TextUtils.isEmpty(after_name)) {
            jinhou_text.setText("暂无");

        } else {
            jinhou_text.setText(after_name);
        }
        // The remaining extras are shown as given; a missing one is null, and setText(null) leaves
        // the view empty.
        String duration = intent.getStringExtra("duration");
        tian.setText(duration);
        String start_time = intent.getStringExtra("start_time");
        left_time.setText(start_time);
        String end_time = intent.getStringExtra("end_time");
        right_time.setText(end_time);
        String actual_start_time = intent.getStringExtra("actual_start_time");
        s_left_time.setText(actual_start_time);
        String actual_end_time = intent.getStringExtra("actual_end_time");
        s_right_time.setText(actual_end_time);

    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        title = (TextView) findViewById(R.id.title);
        jinqian_text = (TextView) findViewById(R.id.jinqian_text);
        jinhou_text = (TextView) findViewById(R.id.jinhou_text);
        left_time = (TextView) findViewById(R.id.left_time);
        right_time = (TextView) findViewById(R.id.right_time);
        tian = (TextView) findViewById(R.id.tian);


        s_left_time = (TextView) findViewById(R.id.s_left_time);
        s_right_time = (TextView) findViewById(R.id.s_right_time);
        s_tian = (TextView) findViewById(R.id.s_tian);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
