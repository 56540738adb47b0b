/*
 * ListView version of the voice list. Each row is inflated from the same layout as VoiceNewAdapter
 * and filled by its bindVoice, which shows the length and plays the note on tap.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.Record;

import java.util.List;

/**
 * 语音列表（ListView）：每行一条语音，点击播放
 */
public class VoiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<Record> list;

    public VoiceAdapter(Context context, List<Record> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_record, parent, false);
        }
        // Binding on every call resets the click listener to this position's record, so a reused
        // row never plays the note it showed before.
        VoiceNewAdapter.bindVoice(convertView, list.get(position));
        return convertView;
    }
}
