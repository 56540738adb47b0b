/*
 * Lists recorded voice notes, one row each, and holds the shared bindVoice routine that
 * VoiceAdapter and VoiceLeftAdapter also call. bindVoice writes the length and shows an unread dot
 * until the record is played. On tap it marks the record played, hides the dot and starts playback
 * through MediaManager, which is released when the note finishes.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.manager.MediaManager;
import com.quasato.forbuild.main.model.Record;

import java.util.List;

/**
 * 录好的语音（RecyclerView，竖排）：每行显示秒数，点击播放
 */
public class VoiceNewAdapter extends RecyclerView.Adapter<VoiceNewAdapter.Holder> {
    private final List<Record> list;
    private final Context context;

    public VoiceNewAdapter(List<Record> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_voice_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindVoice(holder.itemView, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Shows the note's length; a tap plays it and marks it played. */
    static void bindVoice(final View row, final Record record) {
        TextView length = (TextView) row.findViewById(R.id.voice_length);
        // A note of 12 seconds is shown as 12″.
        length.setText(record.getSecond() + "″");
        // Set on every bind, because a recycled row may still carry another record's dot state.
        row.findViewById(R.id.voice_unread).setVisibility(record.isPlayed() ? View.GONE : View.VISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The played flag is stored on the Record, so the dot stays hidden when the row is
                // bound again.
                record.setPlayed(true);
                row.findViewById(R.id.voice_unread).setVisibility(View.GONE);
                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releases MediaManager's player once this note has finished.
                        MediaManager.release();
                    }
                });
            }
        });
    }

    /**
     * An empty holder: bindVoice finds its views by id on itemView every time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
