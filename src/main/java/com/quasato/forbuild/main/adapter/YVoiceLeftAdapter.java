package com.quasato.forbuild.main.adapter;

import android.content.Context;

import com.quasato.forbuild.main.model.Record;

import java.util.ArrayList;

/**
 * 审批行的语音（横排）：同 VoiceLeftAdapter，点击播放
 */
public class YVoiceLeftAdapter extends VoiceLeftAdapter {
    /**
     * Adds nothing to VoiceLeftAdapter: it is a separate type for approval voice notes, and it
     * binds rows the same way.
     */
    public YVoiceLeftAdapter(ArrayList<Record> list, Context context) {
        super(list, context);
    }
}
