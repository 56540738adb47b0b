package com.quasato.forbuild.main.util;

import android.media.MediaMetadataRetriever;

/**
 * 音视频文件的时长
 */
public class GetFileTime {

    /** The media file's duration in whole seconds (rounded up), 0 if it cannot be read. */
    public static int GetTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) Math.ceil(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
