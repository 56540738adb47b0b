/*
 * Activity whose layout holds a back button that finishes it and a container into which a
 * ContactsFragment is added.
 */
package com.quasato.forbuild.main.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.BaseActivity;
import com.quasato.forbuild.main.fragment.ContactsFragment;

/**
 * 聊天和通讯录的入口：显示通讯录，从联系人行发起聊天或通话。
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main_activity);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation. After recreation the fragment manager restores the earlier
        // fragment, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, new ContactsFragment()).commit();
        }
    }
}
