/*
 * Lets the user record voice clips for an inspection item and then either upload them or pass them
 * on, together with the images, video path and text handed in by the previous screen. onCreate
 * runs initData first so the preferences and lists exist before getBundle may replace the image
 * list and initView reads the stored roles. Each finished recording is appended to mRecords, and
 * the same list backs the VoiceAdapter on screen. The next button checks the roles JSON from
 * preferences. If it has the "创建回复" key, commit sends one multipart POST; otherwise the data goes
 * to SendMessageActivity as extras.
 */
package com.quasato.forbuild.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.bean.ImageItem;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.VoiceAdapter;
import com.quasato.forbuild.main.manager.AudioRecordButton;
import com.quasato.forbuild.main.manager.MediaManager;
import com.quasato.forbuild.main.model.InspectId;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.model.Resources;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.PermissionHelper;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtil;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceInfoActivity extends BaseActivity {
    private ImageView imageback;
    private TextView next;
    private ListView mEmLvRecodeList;
    private AudioRecordButton mEmTvBtn;

    VoiceAdapter mExampleAdapter;
    /**
     * The same list instance is given to VoiceAdapter, so adding to it and calling
     * notifyDataSetChanged is all that is needed to show a new clip.
     */
    ArrayList<Record> mRecords;
    /**
     * Starts empty in initData and is replaced by the "pic" extra whenever the intent has extras;
     * if that extra is absent the field becomes null, which both next-button paths check for.
     */
    ArrayList<ImageItem> selImageList;
    PermissionHelper mHelper;
    private String url_path;
    private String content;
    private SharePrefManager sp;
    /**
     * Parsed once in initView from the stored roles string, and reused by the next-button click to
     * choose between uploading and forwarding.
     */
    private JSONObject jsonObject;
    private Resources resources;
    /**
     * These three lists are only filled inside commit, which indexes them by append position.
     */
    private List<File> yuyinfiles;//语音文件集合
    private List<File> tupinfiles;//图片文件集合
    private List<File> urlfiles;//视频文件集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_activity);
        // Must precede getBundle and initView: getBundle overwrites selImageList, and initView
        // needs sp.
        initData();
        getBundle();
        initView();
        initAdapter();
        initListener();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("pic");
            url_path = bundle.getString("video");
            content = bundle.getString("content");
        }
    }

    private void initListener() {
        // Recording stays disabled until the permission callback grants it, so nothing can be
        // recorded before the user answers.
        mEmTvBtn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                mEmTvBtn.setHasRecordPromission(true);
                // The finish listener is attached only after permission is granted, so recordings
                // reach mRecords only from then on.
                mEmTvBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
                    @Override
                    public void onFinished(float seconds, String filePath) {
                        Record recordModel = new Record();
                        // Durations round up to whole seconds and never drop below one, e.g. 2.3 s
                        // gives 3 and 0.0 s gives 0, which is raised to 1.
                        int miao = (int) Math.ceil(seconds);
                        if (miao <= 0) {
                            miao = 1;
                        }
                        recordModel.setSecond(miao);
                        recordModel.setPath(filePath);
                        recordModel.setPlayed(false);
                        mRecords.add(recordModel);
                        mExampleAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void doAfterDenied(String... permission) {
                mEmTvBtn.setHasRecordPromission(false);
                Toast.makeText(VoiceInfoActivity.this, "请授权,否则无法录音", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initAdapter() {
        mExampleAdapter = new VoiceAdapter(this, mRecords);
        mEmLvRecodeList.setAdapter(mExampleAdapter);
        mExampleAdapter.notifyDataSetChanged();
    }

    private void initData() {
        sp = new SharePrefManager(this);
        mRecords = new ArrayList<>();
        selImageList = new ArrayList<>();

    }

    private void initView() {
        mEmLvRecodeList = (ListView) findViewById(R.id.em_lv_recodeList);
        mEmTvBtn = (AudioRecordButton) findViewById(R.id.em_tv_btn);
        imageback = (ImageView) findViewById(R.id.image_back);
        next = (TextView) findViewById(R.id.next);
        // With null or empty roles, the label keeps its layout text and the next-button click does
        // nothing. A roles string that is not JSON only logs the exception.
        if (sp.getRoles() != null && !sp.getRoles().equals("")) {
            try {
                jsonObject = new JSONObject(sp.getRoles());
                if (jsonObject.has("创建回复")) {
                    next.setText("提交");
                } else {
                    next.setText("下一步");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        yuyinfiles = new ArrayList<>();
        tupinfiles = new ArrayList<>();
        urlfiles = new ArrayList<>();
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same roles check as in initView, so the click does nothing when roles were
                // never stored.
                if (sp.getRoles() != null && !sp.getRoles().equals("")) {
                    if (jsonObject.has("创建回复")) {
                        // Collects the current text, images, video path and recordings so that
                        // commit reads everything from one object.
                        resources = new Resources();
                        resources.setExplain(content);
                        resources.setSelImageList(selImageList);
                        resources.setUrl_path(url_path);
                        resources.setmRecords(mRecords);
                        commit();

                    } else {
                        Intent intent = new Intent(VoiceInfoActivity.this, SendMessageActivity.class);
                        Bundle bundle = new Bundle();
                        if (mRecords != null) {
                            // The whole Record list is passed as a Serializable under "voice",
                            // even when it is empty.
                            bundle.putSerializable("voice", mRecords);
                        }
                        if (selImageList != null) {
                            // SendMessageActivity reads "pic" as a list of paths.
                            ArrayList<String> pic_paths = new ArrayList<>();
                            for (ImageItem item : selImageList) pic_paths.add(item.path);
                            bundle.putStringArrayList("pic", pic_paths);
                        }
                        if (url_path != null) {
                            bundle.putString("video", url_path);
                        }
                        bundle.putString("content", content);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void commit() {
        Request<String> stringRequest;
        ArrayList<Binary> binaries = new ArrayList<>();
        // The endpoint is built from the stored server address plus the token as a query
        // parameter. The body carries the inspection id and the explanation text as "check_item".
        stringRequest = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/createReply?token=" + sp.getTOKEN(), RequestMethod.POST);
        stringRequest.add("id", InspectId.getInspectid());
        stringRequest.add("check_item", resources.getExplain());
        Log.d("", InspectId.getInspectid());
        // The file lists are refilled on every submit, so a retry sends what is on screen now.
        yuyinfiles.clear();
        urlfiles.clear();
        tupinfiles.clear();
        // All files go under the single "file[]" field in a fixed order: voice clips, then the
        // video, then the images.
        if (resources.getmRecords() != null) {
            for (int i = 0; i < resources.getmRecords().size(); i++) {
                String voices = resources.getmRecords().get(i).getPath();
                File file = new File(voices);
                yuyinfiles.add(file);
                // get(i) returns the file just added, because the list was cleared above and index
                // i matches the append position.
                BasicBinary binary = new FileBinary(yuyinfiles.get(i));
                binaries.add(binary);
            }
        }
        if (resources.getUrl_path() != null) {
            File file = new File(resources.getUrl_path());
            urlfiles.add(file);
            // After clearing, the video file is the only entry, so index 0 is the one just added.
            BasicBinary binary = new FileBinary(urlfiles.get(0));
            binaries.add(binary);
        }
        if (resources.getSelImageList() != null) {
            for (int i = 0; i < resources.getSelImageList().size(); i++) {
                String pictures = resources.getSelImageList().get(i).path;
                File file = new File(pictures);
                tupinfiles.add(file);
                BasicBinary binary = new FileBinary(tupinfiles.get(i));
                binaries.add(binary);
            }
        }
        stringRequest.add("file[]", binaries);
        // Request id 0 is used. On success the reply is parsed as JSON with a "code" field.
        CallServer.getRequestInstance().add(this, 0, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Only the string "200" counts as success and closes the screen. Any other
                    // code is shown in a toast, and the screen stays open so the user can retry.
                    if (code.equals("200")) {
                        Toast.makeText(VoiceInfoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        VoiceInfoActivity.this.finish();
                    } else {
                        Toast.makeText(VoiceInfoActivity.this, "提交失败" + code, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Called on transport failure; the screen stays open with its data intact.
                ToastUtil.toast(VoiceInfoActivity.this, "网络异常");
                Log.d("", "异常");
            }
        }, false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to PermissionHelper, which then calls doAfterGrand or
        // doAfterDenied from initListener.
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        // MediaManager.release is called every time the screen pauses, before the superclass
        // pause.
        MediaManager.release();
        super.onPause();
    }
}
