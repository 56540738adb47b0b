/*
 * Keeps at most one static MediaPlayer; each play call releases the previous player before
 * creating a new one.
 */
package com.quasato.forbuild.main.manager;

import android.media.MediaPlayer;

/**
 * 播放语音：同一时间只放一条
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    /** Plays the file from the start, stopping what was playing. */
    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletion) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(onCompletion);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Any failure in setup or start releases the new player, so its completion listener is
            // not called.
            release();
        }
    }

    /**
     * Once the player is null, later calls do nothing.
     */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
