/*
 * Runs a full-screen, portrait capture screen on JCameraView for both photos and videos. The
 * capture callbacks record each kept file in piclist or url_path_list and also, in capture order,
 * in data_list. They enforce a 15-photo cap and a 90-second total video length, and they keep a
 * running tip up to date. The right button hands data_list and the received text to
 * NewPhotoInfoActivity. The list that screen returns replaces all three lists and the video total,
 * so later captures are checked against what was kept there.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.GetFileTime;
import com.quasato.forbuild.main.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera errors end the screen with result code 103; the left button closes it without setting a
 * result.
 */
public class CameraActivity extends BaseActivity {
    private JCameraView jCameraView;
    private String value;//传递过来的内容
    private ArrayList<String> piclist, url_path_list, data_list, url_path02_list;//照片路径列表,视频路径列表，两种文件路径列表,返回的全部路径列表
    private ArrayList<String> images02 = new ArrayList<>();
    private int all_miao;//全部视频时长
    private static final int REQUEST_CAMERA_CODE = 33;//相机请求

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//无头
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        setContentView(R.layout.activity_camera);
        getBundle();
        piclist = new ArrayList<String>();
        // The list has just been created, so clear() removes nothing; the lists only need to exist
        // before the capture callbacks run.
        piclist.clear();
        url_path_list = new ArrayList<String>();
        url_path_list.clear();
        data_list = new ArrayList<String>();
        data_list.clear();
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "epm");
        //设置拍照和录像都可以
        jCameraView.setFeatures(259);
        jCameraView.setContinuousCapture(true);//连拍
        jCameraView.setContinuousRecorder(true);//连续录像
        jCameraView.setTip("已拍(照片0张)(视频0条)");
        //设置录制质量
        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "camera error");
                // Result code 103 with an empty intent tells the caller that the camera failed.
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // A missing audio permission only shows a toast; the screen stays open.
                Toast.makeText(CameraActivity.this, "请开启录音权限", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = FileUtil.saveBitmap("epm", bitmap);
                // Example: with 14 photos kept, the 15th is added, and the check below then shows
                // the limit toast right away.
                if (piclist.size() < 15) {
                    piclist.add(path);
                    data_list.add(path);
                }
                // The reminder appears once, when the count reaches exactly 9.
                if (piclist.size() == 9) {
                    ToastUtils.showShort(CameraActivity.this, "您已拍摄9张,剩余6张");
                }
                if (piclist.size() >= 15) {
                    ToastUtils.showShort(CameraActivity.this, "已达到拍摄照片上限");
                }
                if (piclist.size() <= 0 && url_path_list.size() <= 0) {
                    jCameraView.setTip("已拍(照片0张)(视频0条)");
                } else {
                    // all_miao here is the total of the kept videos. Example: 3 photos and 1
                    // video of 12 s give "已拍(照片3张)(视频1条,共12秒)".
                    jCameraView.setTip("已拍(照片" + piclist.size() + "张)(视频" + url_path_list.size() + "条,共" + all_miao + "秒)");
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame, long time) {
                //视频路径
                // all_miao still holds the total of the videos kept so far; the new one is kept
                // only while the sum stays within 90 seconds.
                if (all_miao + GetFileTime.GetTime(url) <= 90) {
                    url_path_list.add(url);
                    data_list.add(url);
                } else {
                    ToastUtils.showShort(CameraActivity.this, "视频长度超过90S");
                }
                // The total is recomputed from the kept videos, not taken from the running sum, so
                // it matches whatever url_path_list now holds.
                all_miao = 0;//全部拍摄秒

                if (url_path_list.size() > 0) {
                    for (int i = 0; i < url_path_list.size(); i++) {
                        int miao = GetFileTime.GetTime(url_path_list.get(i));
                        all_miao = all_miao + miao;
                    }
                }
                if (piclist.size() <= 0 && url_path_list.size() <= 0) {
                    jCameraView.setTip("已拍(照片0张)(视频0条)");
                } else {
                    jCameraView.setTip("已拍(照片" + piclist.size() + "张)(视频" + url_path_list.size() + "条,共" + all_miao + "秒)");
                }
            }
        });
        //左边按钮监听
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        //右边按钮监听
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
              // With nothing captured, a toast is shown instead of opening the next screen.
              if (data_list.size() > 0) {
                  Intent intent = new Intent(CameraActivity.this, NewPhotoInfoActivity.class);
                  intent.putExtra("text", value);
                  // data_list holds photo and video paths in the order they were taken; the next
                  // screen returns its own version under the same "path" key.
                  intent.putStringArrayListExtra("path", data_list);
                  startActivityForResult(intent, REQUEST_CAMERA_CODE);
              } else {
                  ToastUtils.showShort(CameraActivity.this, "请拍摄照片或视频");
              }
            }
        });
    }

    //获取Bundle对象
    private void getBundle() {
        Intent intent = getIntent();
        // Without a "text" extra, value stays null and null is passed on as "text".
        if (intent.getStringExtra("text") != null) {
            value = intent.getStringExtra("text");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On KitKat and later, sticky immersive mode hides both the status and navigation bars;
        // older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view follows the activity lifecycle, so it is resumed and paused together
        // with the screen.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("", "aaa");
        url_path02_list = new ArrayList<>();
        url_path02_list.clear();
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                // The returned list replaces everything captured so far: all three lists are
                // cleared and then refilled from it.
                url_path02_list = data.getStringArrayListExtra("path");
                url_path_list.clear();
                piclist.clear();
                data_list.clear();
                data_list.addAll(url_path02_list);
                all_miao = 0;
                for (int i = 0; i < url_path02_list.size(); i++) {
                    String string = url_path02_list.get(i);
                    // A path is treated as a video when its last three characters are "mp4".
                    // Example: ".../a.mp4" goes to url_path_list and adds its length to all_miao,
                    // while ".../b.jpg" goes to piclist.
                    if (string.substring(string.length() - 3, string.length()).equals("mp4")) {
                        url_path_list.add(string);
                        all_miao = all_miao + GetFileTime.GetTime(string);
                    } else {
                        piclist.add(string);
                    }
                }
                Log.d("", piclist+"");
                if (piclist.size() <= 0 && url_path_list.size() <= 0) {
                    jCameraView.setTip("已拍(照片0张)(视频0条)");
                } else {
                    // all_miao is recomputed above from the videos that came back, so the seconds
                    // shown and the 90-second check in recordSuccess follow deletions.
                    jCameraView.setTip("已拍(照片" + piclist.size() + "张)(视频" + url_path_list.size() + "条,共" + all_miao + "秒)");
                }
                break;
        }

    }
}
