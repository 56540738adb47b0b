/*
 * Stand-in for the NetEase IM uikit (never published): the chat screen with one account. The IM
 * servers can't be had, so a typed message is only added to the list on this screen.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class P2PMessageActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        TextView messages = new TextView(this);
        EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            messages.append(input.getText() + "\n");
            input.setText("");
        });
        root.addView(title);
        root.addView(messages);
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }
}
