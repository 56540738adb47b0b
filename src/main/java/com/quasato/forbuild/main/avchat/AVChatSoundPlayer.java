/*
 * Process-wide ringer. play tears down any previous SoundPool, loads the ring sound into a new one
 * and loops it once loading succeeds; stop halts the stream and frees the pool. Both methods are
 * synchronized on the single instance, so calls from different threads do not interleave.
 */
package com.quasato.forbuild.main.avchat;

import android.media.AudioManager;
import android.media.SoundPool;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.DemoCache;

/**
 * 铃声：play 循环播放，stop 停止。
 */
public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        RING
    }

    private static AVChatSoundPlayer instance;
    private SoundPool soundPool;
    private int streamId;

    public static synchronized AVChatSoundPlayer instance() {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    public synchronized void play(RingerTypeEnum type) {
        stop();
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0) {
                    // Status 0 means the load succeeded. A loop value of -1 repeats the sound
                    // until it is stopped.
                    streamId = pool.play(sampleId, 1, 1, 1, -1, 1);
                }
            }
        });
        soundPool.load(DemoCache.getContext(), R.raw.avchat_ring, 1);
    }

    public synchronized void stop() {
        if (soundPool != null) {
            // streamId is still 0 if the sound never started playing, and in that case only the
            // release is needed.
            if (streamId != 0) {
                soundPool.stop(streamId);
                streamId = 0;
            }
            soundPool.release();
            soundPool = null;
        }
    }
}
