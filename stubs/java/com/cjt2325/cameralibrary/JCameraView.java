/*
 * Stand-in for the camera library (not served; the camera is a device): a plain view with a tip line
 * and four buttons. 拍照 hands back a placeholder photo (a solid-coloured bitmap), 录像 writes a
 * placeholder video file into the save folder and hands back its path; 返回 and 完成 are the left and
 * right buttons.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends FrameLayout {
    private final TextView tip;
    private String saveVideoPath;
    private JCameraListener cameraListener;
    private ErrorListener errorListener;
    private ClickListener leftListener, rightListener;
    private int shots;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(context);
        Button left = button(bar, "返回");
        Button capture = button(bar, "拍照");
        Button record = button(bar, "录像");
        Button right = button(bar, "完成");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        left.setOnClickListener(v -> {
            if (leftListener != null) leftListener.onClick();
        });
        right.setOnClickListener(v -> {
            if (rightListener != null) rightListener.onClick();
        });
        capture.setOnClickListener(v -> takePhoto());
        record.setOnClickListener(v -> takeVideo());
    }

    private Button button(LinearLayout bar, String text) {
        Button b = new Button(getContext());
        b.setText(text);
        bar.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    private Bitmap placeholder() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(shots++ % 2 == 0 ? Color.rgb(70, 130, 180) : Color.rgb(218, 165, 32));
        return bitmap;
    }

    private void takePhoto() {
        if (cameraListener != null) cameraListener.captureSuccess(placeholder());
    }

    private void takeVideo() {
        File folder = new File(saveVideoPath);
        folder.mkdirs();
        File file = new File(folder, "video_" + System.currentTimeMillis() + "_" + shots + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            if (errorListener != null) errorListener.onError();
            return;
        }
        if (cameraListener != null) cameraListener.recordSuccess(file.getAbsolutePath(), placeholder(), 0);
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /** Photos and videos: the app asks for both, which this stand-in always offers. */
    public void setFeatures(int state) {
    }

    /** Continuous photos and videos: this stand-in always stays open after each one. */
    public void setContinuousCapture(boolean continuous) {
    }

    public void setContinuousRecorder(boolean continuous) {
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    /** The placeholder video has no quality setting. */
    public void setMediaQuality(int quality) {
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        rightListener = listener;
    }

    /** There is no camera to open or close. */
    public void onResume() {
    }

    public void onPause() {
    }
}
