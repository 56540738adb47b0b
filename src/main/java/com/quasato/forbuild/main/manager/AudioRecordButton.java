/*
 * Button that records AMR audio while it is held. A touch-down creates a uniquely named .amr file
 * under the record directory on external storage and starts a MediaRecorder. Moving switches the
 * label depending on whether the finger is still over the button. Lifting inside stops the
 * recording and reports the elapsed seconds and path to the listener; lifting outside, or a
 * cancelled gesture, stops it and deletes the file. This only happens after
 * setHasRecordPromission(true); until then, touches get plain Button handling.
 */
package com.quasato.forbuild.main.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.quasato.forbuild.main.util.Constant;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 按住录音、松开结束：录成 Constant.FilePath.RECORD_PATH 下的一个文件，结束时报告秒数和路径。
 * 手指移出按钮再松开则取消本次录音。
 */
public class AudioRecordButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;
    /**
     * Starts as false, so the button records nothing until a caller sets it.
     */
    private boolean hasRecordPromission;
    private MediaRecorder recorder;
    private String filePath;
    /**
     * Uptime in milliseconds taken after a successful start; the duration is measured from it.
     */
    private long startTime;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.hasRecordPromission = hasRecordPromission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasRecordPromission) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                setText(inside(event) ? "松开 结束" : "松开手指，取消发送");
                break;
            case MotionEvent.ACTION_UP:
                stop(inside(event));
                break;
            case MotionEvent.ACTION_CANCEL:
                stop(false);
                break;
        }
        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true;
    }

    private boolean inside(MotionEvent event) {
        // Coordinates are relative to the button, so a point is inside when 0 ≤ x ≤ width and 0 ≤
        // y ≤ height; e.g. a y of −5 means the finger is above the button.
        return event.getX() >= 0 && event.getY() >= 0 && event.getX() <= getWidth() && event.getY() <= getHeight();
    }

    private void start() {
        File dir = new File(Environment.getExternalStorageDirectory(), Constant.FilePath.RECORD_PATH);
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID().toString() + ".amr");
        filePath = file.getAbsolutePath();
        try {
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder = null;
            filePath = null;
            return;
        }
        startTime = SystemClock.uptimeMillis();
        setText("松开 结束");
    }

    private void stop(boolean keep) {
        setText("按住 说话");
        // This return covers a press whose start failed.
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any audio was taken
        }
        // Runs whether or not stop threw, so the recorder is freed in every case.
        recorder.release();
        recorder = null;
        // e.g. a start at 10000 ms and a stop at 12500 ms gives 2.5 seconds.
        float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
        if (keep && listener != null) {
            listener.onFinished(seconds, filePath);
        } else {
            // With no listener set, a recording is discarded even when the finger lifts inside.
            new File(filePath).delete();
        }
    }
}
