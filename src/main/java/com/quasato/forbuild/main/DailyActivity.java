/*
 * Shows the shared office_item_activity layout with the title "日报" and a fixed count text. The
 * count "共3个" is hard-coded, not loaded from anywhere. The back button only finishes the screen.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quasato.forbuild.R;

/**
 * 日报：办公菜单的第二项。
 */
public class DailyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title and count texts are filled in here; the layout's other views keep their
        // defaults.
        setContentView(R.layout.office_item_activity);
        ((TextView) findViewById(R.id.toolbar_title)).setText("日报");
        ((TextView) findViewById(R.id.office_item_text)).setText("共3个");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
