/*
 * RecyclerView adapter for voice notes in a left-side item layout. It reuses VoiceNewAdapter's
 * empty holder and its static bindVoice, so both lists share the same display and playback.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.Record;

import java.util.ArrayList;

/**
 * 收到的语音（RecyclerView，横排）：每项显示秒数，点击播放
 */
public class VoiceLeftAdapter extends RecyclerView.Adapter<VoiceNewAdapter.Holder> {
    private final ArrayList<Record> list;
    private final Context context;

    public VoiceLeftAdapter(ArrayList<Record> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public VoiceNewAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceNewAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_voice_left, parent, false));
    }

    @Override
    public void onBindViewHolder(VoiceNewAdapter.Holder holder, int position) {
        // bindVoice works on itemView, so item_voice_left must contain voice_length and
        // voice_unread, just as the record layout does.
        VoiceNewAdapter.bindVoice(holder.itemView, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
