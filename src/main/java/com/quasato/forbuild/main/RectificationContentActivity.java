/*
 * Shows one inspection record, fetched by the id in the launching intent, and lets the user reply
 * to it or reject it depending on the stored level. onCreate reads the id and preferences, binds
 * the views, wires the clicks, then posts to the show endpoint. The success callback fills the
 * text, collects image paths, and turns voice and video entries into download requests. Voice
 * downloads start at once, and each finished file becomes a Record in the horizontal voice list.
 * Video downloads wait for a tap on the thumbnail, and the path from the last finished video is
 * what a later tap opens.
 */
package com.quasato.forbuild.main;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ImageAdapter;
import com.quasato.forbuild.main.adapter.VoiceLeftAdapter;
import com.quasato.forbuild.main.avchat.AVChatSoundPlayer;
import com.quasato.forbuild.main.model.InspectId;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.FileUtils;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.PhotoPreviewIntent;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RectificationContentActivity extends BaseActivity implements View.OnClickListener, SwipeItemClickListener{

    private TextView change_text;
    /**
     * Inspection id from the intent extra "id". It is posted to the show and approval endpoints
     * and passed on to the reply screens.
     */
    private String id;
    /**
     * Created first in getBundle, because initView reads the level from it and every request
     * builds its URL from its host and token.
     */
    private SharePrefManager sp;
    private ImageView video_pic;
    private VoiceLeftAdapter leftAdapter;
    private SwipeMenuRecyclerView voice_recy,pic_recy;

    private ImageAdapter tupianAdapter;

    private TextView pic_size,video_size,voice_size,text_info,reply_text,jizhi_text;
    private Button bt_safe_type,reply_bt,look,buguo;

    private ImageView imageback;
    /**
     * Download target folder, built once when the class loads: the FileUtils root path plus an app
     * subfolder. getData creates it and staysInAppFolder checks names against it.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    private static final String APP_PATH_ROOT = FileUtils.getRootPath().getAbsolutePath() + File.separator + "epm";

    /**
     * Image URLs from the show response, in server order. The same list object backs tupianAdapter
     * and every preview intent, so a position in the grid is an index into it.
     */
    ArrayList<String> tupian_list;
    /**
     * Voice entries, appended one per finished voice download. leftAdapter holds this same list,
     * so each append is followed by notifyDataSetChanged.
     */
    ArrayList<Record> mRecords;

    /**
     * Video download requests, filled from the response but only queued when the thumbnail is
     * tapped.
     */
    private List<DownloadRequest> mDownloadRequests;
    /**
     * Voice download requests, queued by downloadRecord as soon as the response is parsed.
     */
    private List<DownloadRequest> mDownloadRecord;

    private TextView text_content,reply;
    private LinearLayout if_show_pic,if_show_voice,if_show_video,show_wenzi_layout;
    private LinearLayout show_layout;
    private InspectId inspectid;
    /**
     * Set by the video listener's onFinish. With several videos, each finish overwrites it, so the
     * last file to complete is the one the thumbnail opens.
     */
    private String download_videopath = null;
    /**
     * Set by download() and cleared only by the video error callback. While it is true and no path
     * exists, further thumbnail taps do nothing.
     */
    private boolean downloading;

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(getApplicationContext());
            intent.setCurrentItem(position);
            intent.setPhotoPaths(tupian_list);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters. getBundle must create sp before initView reads the level.
        // initView must create the lists before the response callback from getData fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rectification_content_activity);
        getBundle();
        initView();
        initListener();
        getData();
    }

    private void getBundle() {

        sp =  new SharePrefManager(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        Log.d("",id);
        // Any sound still playing from AVChatSoundPlayer is stopped when this screen opens.
        AVChatSoundPlayer.instance().stop();

    }

    private void getData() {
        // The folder has to exist before download requests targeting it are queued in the response
        // callback.
        FileUtils.initDirectory(APP_PATH_ROOT);
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/show?token="+sp.getTOKEN(), RequestMethod.POST);

        request.add("id", id);

        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {


                // The body must be a JSON object with status, body, time and file. A missing key
                // throws JSONException, which is caught below, so nothing after the failing key is
                // shown or downloaded.
                String result = response.get();

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    // body alone may be JSON null. It then becomes Java null, text_info is set to
                    // null, and the text block is hidden by the isEmpty check.
                    String body = jsonObject.isNull("body") ? null : jsonObject.getString("body");
                    String time = jsonObject.getString("time");
                    String file = jsonObject.getString("file");

                    // file is itself a JSON string. Its img, voice and video members are again
                    // strings, each parsed into an array below.
                    JSONObject object = new JSONObject(file);

                    String img = object.getString("img");
                    String voice = object.getString("voice");
                    String video = object.getString("video");


                        jizhi_text.setText("截止时间：" + time);
                        bt_safe_type.setText(status);
                        text_info.setText(body);

                    if(TextUtils.isEmpty(body)){
                        show_wenzi_layout.setVisibility(View.GONE);
                    }else {
                        show_wenzi_layout.setVisibility(View.VISIBLE);
                    }

                        JSONArray jsonArray_img = new JSONArray(img);
                        for (int i = 0; i < jsonArray_img.length(); i++) {
                            JSONObject object1 = jsonArray_img.getJSONObject(i);
                            String file_path = object1.getString("file_path");
                            // file_name is required for images as well, even though its value is
                            // discarded: a missing key aborts the parse here.
                            object1.getString("file_name");

                            // Images are not downloaded. Their URLs go straight into the list the
                            // image adapter displays.
                            tupian_list.add(file_path);

                        }


                        JSONArray jsonArray_voice = new JSONArray(voice);
                        for (int w = 0; w < jsonArray_voice.length(); w++) {
                            JSONObject object2 = jsonArray_voice.getJSONObject(w);
                            String file_path = object2.getString("file_path");
                            String file_name = object2.getString("file_name");
                            // Names that are empty or that resolve outside the download folder are
                            // skipped, so no request is made for them.
                            if (!staysInAppFolder(file_name)) {
                                continue;
                            }

                            // Saves the remote file under APP_PATH_ROOT with the server's file
                            // name. The two true flags are NoHttp's range-resume and delete-old
                            // options.
                            DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                            mDownloadRecord.add(downloadRequestVoice);

                        }




                        JSONArray jsonArray_video = new JSONArray(video);
                        for (int u = 0; u < jsonArray_video.length(); u++) {
                            JSONObject object3 = jsonArray_video.getJSONObject(u);
                            String file_path = object3.getString("file_path");
                            String file_name = object3.getString("file_name");
                            if (!staysInAppFolder(file_name)) {
                                continue;
                            }

                            DownloadRequest downloadRequest = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                            mDownloadRequests.add(downloadRequest);

                        }




                        // The counts shown come from the raw array lengths, so entries skipped by
                        // staysInAppFolder are still counted. For example, three voices with one
                        // rejected name still shows 3 while at most two records appear.
                        if (jsonArray_img.length() > 0) {
                            if_show_pic.setVisibility(View.VISIBLE);
                            pic_size.setText(jsonArray_img.length() + "张");
                        } else {
                            if_show_pic.setVisibility(View.GONE);
                        }

                        if (jsonArray_video.length() > 0) {
                            video_size.setText(jsonArray_video.length() + "个");
                            if_show_video.setVisibility(View.VISIBLE);
                        } else {
                            if_show_video.setVisibility(View.GONE);
                        }

                        if (jsonArray_voice.length() > 0) {
                            voice_size.setText(jsonArray_voice.length() + "条");
                            if_show_voice.setVisibility(View.VISIBLE);
                        } else {
                            if_show_voice.setVisibility(View.GONE);

                        }





                    // downloadRecord queues the voices. setVoiceData then creates leftAdapter,
                    // which the voice listener's onFinish notifies.
                    downloadRecord();
                    setData();
                    setVoiceData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    /**
     * Returns true only when the canonical path of APP_PATH_ROOT/fileName lies strictly inside the
     * canonical folder. "a.amr" resolves to base/a.amr and passes. "../a.amr" resolves to the
     * parent folder and fails. An empty name fails, and so does a name equal to the folder itself,
     * because the separator is appended to base. An IOException while resolving also returns
     * false.
     */
    private static boolean staysInAppFolder(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            String base = new File(APP_PATH_ROOT).getCanonicalPath();
            String target = new File(APP_PATH_ROOT, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void setVoiceData() {
        // The adapter shares mRecords, which starts empty and grows as voice downloads finish.
        leftAdapter = new VoiceLeftAdapter(mRecords, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
        voice_recy.setLayoutManager(linearLayoutManager);
        voice_recy.setAdapter(leftAdapter);
    }

    private void downloadRecord() {

        for (int i = 0; i < mDownloadRecord.size(); i++) {
            // The loop index is passed as the request's what code, so voice requests are numbered
            // 0, 1, 2 in response order. The video queue reuses the same numbers with its own
            // listener.
            CallServer.getDownloadInstance().add(i,mDownloadRecord.get(i),downloadVoiceListener);
        }
    }

    private void setData() {

        // Built after the image loop has filled tupian_list. Later changes to the list are not
        // announced to this adapter.
        tupianAdapter = new ImageAdapter(tupian_list, getApplicationContext());
        Log.d("",""+tupian_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
        pic_recy.setLayoutManager(linearLayoutManager);
        // Taps on image rows go to this activity's onItemClick, which opens the preview.
        pic_recy.setSwipeItemClickListener(this);
        pic_recy.setAdapter(tupianAdapter);

    }

    @Override
    public void onItemClick(View itemView, int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(getApplicationContext());
        intent.setCurrentItem(position);
        intent.setPhotoPaths(tupian_list);
        startActivity(intent);
    }

    private void download(){
        // Marked before queuing so that repeated thumbnail taps do not add the same requests again
        // while these run.
        downloading = true;

        for (int i = 0; i < mDownloadRequests.size(); i++) {
            CallServer.getDownloadInstance().add(i, mDownloadRequests.get(i), downloadListener);
        }
    }

    private void initListener() {
        imageback.setOnClickListener(this);
        reply.setOnClickListener(this);
        video_pic.setOnClickListener(this);
        reply_bt.setOnClickListener(this);
        look.setOnClickListener(this);
        buguo.setOnClickListener(this);
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        text_content = (TextView) findViewById(R.id.text_content);
        reply = (TextView) findViewById(R.id.reply);
        reply_bt = (Button) findViewById(R.id.change_bt);
        jizhi_text = (TextView) findViewById(R.id.jizhi_text);
        bt_safe_type = (Button) findViewById(R.id.bt_safe_type);
        change_text = (TextView) findViewById(R.id.change_text);
        pic_size = (TextView) findViewById(R.id.pic_size);
        pic_recy = (SwipeMenuRecyclerView) findViewById(R.id.pic_recy);
        text_info = (TextView) findViewById(R.id.text_info);
        video_size = (TextView) findViewById(R.id.video_size);
        voice_size = (TextView) findViewById(R.id.voice_size);
        voice_recy = (SwipeMenuRecyclerView) findViewById(R.id.voice_recy);
        video_pic = (ImageView) findViewById(R.id.video_pic);
        show_wenzi_layout = (LinearLayout) findViewById(R.id.if_show_wenzi);
        if_show_pic = (LinearLayout) findViewById(R.id.if_show_pic);
        if_show_voice = (LinearLayout) findViewById(R.id.if_show_voice);
        if_show_video = (LinearLayout) findViewById(R.id.if_show_video);
        show_layout = (LinearLayout) findViewById(R.id.show_layout);
        look = (Button) findViewById(R.id.look);
        buguo = (Button) findViewById(R.id.buguo);
        reply_text = (TextView) findViewById(R.id.reply_text);

        // Level "1" sees only the reply button, styled with a blue fill. Any other level hides it
        // and shows the look/reject pair instead. Both branches cast the button background to
        // GradientDrawable, so those layouts must give the buttons a shape drawable.
        if (sp.getLevel().equals("1")){
            reply_bt.setText("回复");
            GradientDrawable gradientDrawable2 = (GradientDrawable) reply_bt.getBackground();
            gradientDrawable2.setColor(Color.parseColor("#FF3B5998"));
            show_layout.setVisibility(View.GONE);
        }else {
            reply_bt.setVisibility(View.GONE);
            show_layout.setVisibility(View.VISIBLE);


            GradientDrawable gradientDrawable2 = (GradientDrawable) look.getBackground();
            gradientDrawable2.setColor(Color.parseColor("#FF3B5998"));
            GradientDrawable gradientDrawable3 = (GradientDrawable) buguo.getBackground();
            gradientDrawable3.setColor(Color.parseColor("#cccccc"));

        }




        // These lists are created here, not in field initializers. The response handler in getData
        // and the download listeners depend on this having run first.
        mRecords = new ArrayList<>();
        mDownloadRequests = new ArrayList<>();
        mDownloadRecord = new ArrayList<>();
        tupian_list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.buguo:
                // Rejection is confirmed through a dialog; the request itself is sent by Result.
                Dialog();
                break;
            case R.id.image_back:
                finish();
                break;

            case R.id.change_bt:
                // The id is handed to PhotoInfoActivity through the static state of InspectId
                // (clear, then set), not through an intent extra. The log line reads it back
                // through the static getter.
                inspectid = new InspectId();
                InspectId.clear();
                inspectid.setInspectid(id);
                Log.d("",""+InspectId.getInspectid());
                Intent intent1 = new Intent(this, PhotoInfoActivity.class);
                startActivity(intent1);

                break;
            case R.id.look:
                Intent intent = new Intent(this, LookReplyActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;

            case R.id.reply:
                // Level "2" opens the reply list for this inspection, and level "1" starts a new
                // reply as the change_bt case does. Any other level makes this tap do nothing.
                if (sp.getLevel().equals("2")){
                    Intent intent2 = new Intent(this, LookReplyActivity.class);
                    intent2.putExtra("id", id);
                    startActivity(intent2);
                }else if (sp.getLevel().equals("1")){
                    inspectid = new InspectId();
                    InspectId.clear();
                    inspectid.setInspectid(id);
                    Log.d("",""+InspectId.getInspectid());
                    Intent intent12 = new Intent(this, PhotoInfoActivity.class);
                    startActivity(intent12);
                }

                break;

            case R.id.video_pic:
                // download_videopath stays null until the video listener's onFinish sets it. Until
                // then, the first tap on the thumbnail queues every video request through download()
                // instead of opening a player; later taps wait for them, unless a download failed.
                if (download_videopath != null) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    // A downloaded file is handed to the player through the app's file provider.
                    intent2.setDataAndType(FileProvider.getUriForFile(RectificationContentActivity.this, "com.epm.fileprovider", new File(download_videopath)), "video/*");
                    // Without this flag the viewing app could not read the content URI the file
                    // provider returns.
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent2);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "你的手机没有预览视频程序", Toast.LENGTH_SHORT).show();

                    }
                } else if (!downloading) {

                    download();
                }
                break;
        }
    }

    private void Dialog() {
        // The dialog view is inflated with the application context; only the builder gets the
        // activity.
        View inflate1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edit_dialog, null);
        final EditText editText = (EditText) inflate1.findViewById(R.id.edit_text);
        editText.setHint("拒绝理由可为空");

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(inflate1)
                .setTitle("请输入拒绝理由");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The reason may be empty; it is sent as it is, and the hint says an empty reason
                // is allowed.
                String content = editText.getText().toString();
                Result(content);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void Result(String content) {


        // Posts the id and the rejection reason as form fields to the approval endpoint, with the
        // token in the query string.
        Request<String> request = NoHttp.createStringRequest(sp.getIp()+"/api/inspect/updateApproval?token="+sp.getTOKEN(), RequestMethod.POST);
        request.add("id",id);
        request.add("evaluate",content);

        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String code = jsonObject.getString("code");

                    // The code is read as a string, so the server's value must compare equal to
                    // "200", "403" or "417". Only 200 closes the screen. Any other code, or a body
                    // without a code, leaves the screen open with no message.
                    switch (code) {
                        case "200":
                            ToastUtils.showShort(RectificationContentActivity.this,"提交成功");
                            finish();
                            break;
                        case "403":
                            ToastUtils.showShort(RectificationContentActivity.this,"该检查处于整改中");
                            break;
                        case "417":
                            ToastUtils.showShort(RectificationContentActivity.this,"未通过后台审核");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    /**
     * 下载事件
     */
    /**
     * Record
     */
    private DownloadListener downloadVoiceListener = new DownloadListener() {
        // Each exception type is mapped to a matching message resource. The result is substituted
        // into the download_error format string and shown as a toast. This listener keeps no flag,
        // so a failed voice simply adds no record.
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = getString(R.string.download_error);
            String messageContent;
            if (exception instanceof ServerError) {
                messageContent = getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = getString(R.string.download_error_url);
            } else {
                messageContent = getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(RectificationContentActivity.this, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", filePath);
            // A temporary MediaPlayer is used only to measure the length; it is released right
            // after getDuration.
            MediaPlayer durationMediaPlayer = new MediaPlayer();
            try {
                durationMediaPlayer.setDataSource(filePath);
                durationMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            double duration = durationMediaPlayer.getDuration() / 1000.0;
            Log.d("ACETEST", "### duration: " + duration);
            // Milliseconds are turned into whole seconds, rounding up: 2300 ms gives 2.3 and then
            // 3. A result of 0 or below is stored as 1, so no record shows zero seconds.
            int duration2 = (int) Math.ceil(duration);
            durationMediaPlayer.release();
            Record recordModel = new Record();
            recordModel.setPath(filePath);
            recordModel.setSecond(duration2 > 0 ? duration2 : 1);
            recordModel.setPlayed(false);
            // Records appear in the order downloads finish, which need not match the order of the
            // response.
            mRecords.add(recordModel);
            leftAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel(int what) {
        }
    };

    /**
     * Video
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = getString(R.string.download_error);
            String messageContent;
            if (exception instanceof ServerError) {
                messageContent = getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = getString(R.string.download_error_url);
            } else {
                messageContent = getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(RectificationContentActivity.this, "" + message, Toast.LENGTH_SHORT).show();
            // Clearing the flag lets the next thumbnail tap queue the video requests again.
            // download_videopath keeps any path that already finished.
            downloading = false;
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            // Runs once per video request that starts, so several videos give several toasts.
            Toast.makeText(RectificationContentActivity.this, "正在下载请稍候", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {

        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", filePath);
            download_videopath = filePath;
            // Once the path is set, the next tap on video_pic opens the player instead of
            // downloading. A null thumbnail from a failed extraction clears the image.
            Bitmap videoThumbnail = getVideoThumbnail(filePath);

            video_pic.setImageBitmap(videoThumbnail);

        }

        @Override
        public void onCancel(int what) {
        }
    };
    /**
     * Returns a frame of the file at filePath, or null when the source cannot be set or no frame
     * can be extracted. The retriever is released in every case, and a failure during release is
     * only logged.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
