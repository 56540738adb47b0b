/*
 * Call screen that shows the other party's account. It rings from creation until it is destroyed,
 * and it closes when the user taps hang-up or back.
 */
package com.quasato.forbuild.main.avchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.BaseActivity;
import com.quasato.forbuild.main.avchat.AVChatSoundPlayer;

/**
 * 音视频通话界面：显示对方账号，呼叫时响铃，挂断后关闭。云信的通话服务无法接入，呼叫不会被接通。
 */
public class AVChatActivity extends BaseActivity {
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";

    /**
     * Only the account goes into the intent; callType and source are not used. NEW_TASK lets a
     * context that is not an activity start this screen.
     */
    public static void launch(Context context, String account, int callType, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avchat_activity);
        ((TextView) findViewById(R.id.avchat_account)).setText(getIntent().getStringExtra(KEY_ACCOUNT));
        // One listener serves both the hang-up button and the back button.
        View.OnClickListener hangup = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.avchat_hangup).setOnClickListener(hangup);
        findViewById(R.id.image_back).setOnClickListener(hangup);
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
    }

    @Override
    protected void onDestroy() {
        // Stops the ring however the screen is closed.
        AVChatSoundPlayer.instance().stop();
        super.onDestroy();
    }
}
