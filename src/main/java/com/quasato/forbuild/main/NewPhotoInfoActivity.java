/*
 * Lets a user put together a report from typed text, picture paths handed in by the launching
 * screen, and voice clips recorded on this screen, then either posts it to the server as a reply
 * or passes it on to SendMessageActivity. onCreate reads the intent extras, binds views, builds
 * the horizontal picture strip and the voice list, and asks for record and storage permissions;
 * after a grant, each finished recording becomes a Record appended to mRecords. all_list is shared
 * by the picture strip, the preview result, the back result and the upload. A layout-change
 * listener hides the record button while the soft keyboard takes more than a third of the screen.
 */
package com.quasato.forbuild.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.util.Utils;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ImageAdapter;
import com.quasato.forbuild.main.adapter.ImagePickerAdapter;
import com.quasato.forbuild.main.adapter.ShowPicAdapter;
import com.quasato.forbuild.main.adapter.VoiceNewAdapter;
import com.quasato.forbuild.main.dialog.SelectDialog;
import com.quasato.forbuild.main.manager.AudioRecordButton;
import com.quasato.forbuild.main.manager.MediaManager;
import com.quasato.forbuild.main.model.InspectId;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.model.Resources;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.PermissionHelper;
import com.quasato.forbuild.main.util.PhotoPreviewDetIntent;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtil;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for five views, the item listener for the picker adapter, and the
 * layout-change listener on the root layout, which is how it tells when the keyboard opens or
 * closes.
 */
public class NewPhotoInfoActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnLayoutChangeListener {
    /**
     * Request code for video capture below Android N, where the camera gets a file Uri (fileUri)
     * as output; onActivityResult uses it to fall back to that Uri.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

    /**
     * Request code for video capture on Android N and up, where the camera writes to videoFile
     * through a FileProvider Uri; the result handler reads the path from videoFile.
     */
    private static final int CAPTURE_VIDEO = 201;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Caps the picker: the select limit is this minus what is already chosen, so with 4 images
     * selected the picker allows 5 more.
     */
    private int maxImgCount = 9;
    private RecyclerView recyclerView;
    private ImagePickerAdapter adapter;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Position value that onItemClick treats as the add cell; any other position opens the
     * preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Holds the Movies/epm directory only briefly inside initView, then the timestamped .mp4 file
     * in it that the N-and-up capture writes to.
     */
    private File videoFile;
    private Uri imageUri;
    private RelativeLayout activityRootView;
    private ImageView imageback;
    /**
     * Paths of the pictures on screen, taken from the "path" extra; initView calls size() on it,
     * so that extra must be present.
     */
    private ArrayList<String> all_list;
    private TextView next;
    private RelativeLayout recycler_layout;
    private RelativeLayout frame_layout;
    private ImageView det;
    private ImageView video_pic;
    /**
     * Voice clips in recording order; initView creates it before initAdapter hands it to
     * VoiceNewAdapter, so the adapter and the record callback share this one list.
     */
    ArrayList<Record> mRecords;
    private SwipeMenuRecyclerView voice_recy;
    private VoiceNewAdapter mAdapter;
    PermissionHelper mHelper;
    private AudioRecordButton mEmTvBtn;
    /**
     * Mode string from the "text" extra; when it equals "回复" the screen sends a reply itself,
     * otherwise it forwards to the next screen.
     */
    private String value;
    private EditText ed_text;
    private String content;
    private LinearLayout guapi;
    private SharePrefManager sp;
    /**
     * Voice and picture files for one upload; commit clears and refills both, so list index i
     * always matches loop index i.
     */
    private List<File> yuyinfiles;
    private List<File> tupinfiles;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Output Uri handed to the pre-N camera; kept in a field because the result may come back
     * without a Uri and the handler then uses this one.
     */
    private Uri fileUri;
    /**
     * Resolved file path of the last video chosen or recorded.
     */
    private String path;
    private List<File> urlfiles;
    /**
     * Cleared by the delete button and read by the thumbnail click, which plays its last entry.
     */
    private ArrayList<String> url_path_list;
    /**
     * Built at submit time from the text field, all_list and mRecords, then read by commit.
     */
    private Resources resources;
    private String filPaths;
    private ShowPicAdapter showPicAdapter;
    private ArrayList<String> pic_list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: getBundle fills value and all_list, which initView reads; initView
        // binds the views and creates mRecords, which the listener, picture and adapter setup use;
        // setData comes last and starts the permission request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_photo_info_activity);
        // ADJUST_RESIZE makes the root layout shrink when the keyboard opens, which is the change
        // onLayoutChange measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getBundle();
        initView();
        initListener();
        initPic();
        initAdapter();
        setData();


    }

    /**
     * Shows all_list in a horizontal strip; tapping an item opens the preview screen on that
     * position with every path, and its answer comes back under REQUEST_PREVIEW_CODE.
     */
    private void initPic() {
        Log.d("", all_list + "");
        showPicAdapter = new ShowPicAdapter(all_list, this);
        showPicAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoPreviewDetIntent intent = new PhotoPreviewDetIntent(NewPhotoInfoActivity.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(all_list);
                // The result handler clears and refills all_list in place instead of assigning a
                // new list, so the list given to showPicAdapter here stays the one that gets
                // updated.
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(showPicAdapter);

    }

    /**
     * Must run before initView, since that method reads both value and all_list.
     */
    private void getBundle() {
        sp = new SharePrefManager(this);
        all_list = new ArrayList<>();
        all_list.clear();
        Intent intent = getIntent();
        // Replaces the list made just above with the one from the extra.
        all_list = intent.getStringArrayListExtra("path");
        value = intent.getStringExtra("text");

    }

    private void setData() {
        // Recording stays off until the permission callback turns it on, so the button cannot
        // record before the grant.
        mEmTvBtn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                mEmTvBtn.setHasRecordPromission(true);
                mEmTvBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

                    @Override
                    public void onFinished(float seconds, String filePath) {
                        Record recordModel = new Record();
                        // Rounds partial seconds up with a floor of 1: 2.3 s gives 3, and 0.0 s
                        // gives 0, which becomes 1.
                        int miao = (int) Math.ceil(seconds);
                        recordModel.setSecond(miao <= 0 ? 1 : miao);
                        Log.d("", miao + "");
                        recordModel.setPath(filePath);
                        recordModel.setPlayed(false);
                        // mAdapter was built on this same mRecords list, so adding here and
                        // notifying is enough to show the new clip.
                        mRecords.add(recordModel);
                        mAdapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void doAfterDenied(String... permission) {
                mEmTvBtn.setHasRecordPromission(false);
                Toast.makeText(NewPhotoInfoActivity.this, "请授权,否则无法录音", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Binds the vertical voice list to mRecords; it needs voice_recy and mRecords from initView,
     * so it must run after it.
     */
    private void initAdapter() {
        mAdapter = new VoiceNewAdapter(mRecords, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        voice_recy.setLayoutManager(mLayoutManager);
        voice_recy.setNestedScrollingEnabled(true);
        voice_recy.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initWidget() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The back, next, thumbnail, delete and keyboard-hide views all go to onClick, which switches
     * on the view id.
     */
    private void initListener() {
        imageback.setOnClickListener(this);
        next.setOnClickListener(this);
        video_pic.setOnClickListener(this);
        det.setOnClickListener(this);
        guapi.setOnClickListener(this);
    }

    /**
     * Binds views, sets the keyboard threshold and the button label, creates the lists, prepares
     * the video output file and sets the start visibility of the picture and video areas.
     */
    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        next = (TextView) findViewById(R.id.next);
        recyclerView = (RecyclerView) findViewById(R.id.pic_recy);
        frame_layout = (RelativeLayout) findViewById(R.id.frame_layout);
        recycler_layout = (RelativeLayout) findViewById(R.id.recycler_layout);
        guapi = (LinearLayout) findViewById(R.id.guapi);
        det = (ImageView) findViewById(R.id.det);
        video_pic = (ImageView) findViewById(R.id.video_pic);
        ed_text = (EditText) findViewById(R.id.ed_text);
        mEmTvBtn = (AudioRecordButton) findViewById(R.id.em_tv_btn);
        voice_recy = (SwipeMenuRecyclerView) findViewById(R.id.voice_recy);
        content = String.valueOf(ed_text.getText());
        activityRootView = (RelativeLayout) findViewById(R.id.root_layout);
        // keyHeight is a third of the screen height, for example 1920 px gives 640 px;
        // onLayoutChange compares the change in the root's bottom edge with it.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        // Uses the same test as onClick: "发送" in reply mode, "下一步" otherwise.
        if (value != null && value.equals("回复")) {
            next.setText("发送");
        } else {
            next.setText("下一步");
        }
        mRecords = new ArrayList<>();
        yuyinfiles = new ArrayList<>();
        tupinfiles = new ArrayList<>();
        urlfiles = new ArrayList<>();
        // The Movies/epm directory is created if it is missing; if that fails, only a log line is
        // written.
        videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "epm");
        if (!videoFile.exists()) {
            if (!videoFile.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
            }
        }
        // The yyyyMMdd_HHmmss pattern gives a 15-character stamp, so the file is named epm_ plus
        // the stamp plus .mp4. It is chosen once when the screen opens, so every N-and-up capture
        // in this activity instance targets the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        //录制视频的输出文件
        videoFile = new File(videoFile.getPath() + File.separator + "epm_" + timeStamp + ".mp4");
        // The video frame starts hidden, and the picture strip shows only when at least one path
        // came in.
        frame_layout.setVisibility(View.GONE);
        if (all_list.size() > 0) {
            recycler_layout.setVisibility(View.VISIBLE);
        } else {
            recycler_layout.setVisibility(View.GONE);
        }
    }

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //判断软键盘弹起的高度阈值
    @Override
    protected void onResume() {
        super.onResume();
        //添加layout大小发生改变监听器
        activityRootView.addOnLayoutChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.det:
                // Hides the video frame and empties url_path_list, so the thumbnail click then has
                // nothing to play.
                frame_layout.setVisibility(View.GONE);
                if (url_path_list != null) {
                    url_path_list.clear();
                }
                break;
            case R.id.guapi:
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Closes the keyboard using the window token of the tapped view; flag 0 asks for
                // no special hide behavior.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.next:
                // In reply mode the text, pictures and voice clips are wrapped in Resources and
                // uploaded here; otherwise they are passed to SendMessageActivity in a bundle.
                if (value != null && value.equals("回复")) {
                    resources = new Resources();
                    resources.setExplain(ed_text.getText().toString());
                    resources.setPiclist(all_list);
                    resources.setmRecords(mRecords);
                    commit();

                } else {
                    Intent intent1 = new Intent(this, SendMessageActivity.class);
                    Bundle bundle = new Bundle();
                    // "voice" and "pic" are put only when their lists are non-empty, so the
                    // receiver finds them missing rather than empty, while "content" and "text"
                    // are always put.
                    if (mRecords.size() > 0) {
                        bundle.putSerializable("voice", mRecords);
                    }

                    if (all_list.size() > 0) {
                        bundle.putStringArrayList("pic", all_list);
                    }
                    bundle.putString("content", ed_text.getText().toString());
                    bundle.putString("text", value);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }

                break;
            case R.id.video_pic:
                if (url_path_list != null && !url_path_list.isEmpty()) {
                    String url_path = url_path_list.get(url_path_list.size() - 1);
                    if (url_path != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url_path), "video/*");
                        try {
                            //跳转到调用系统的视频播放器，来播放视频
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "你的手机没有预览视频程序", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Gives the caller the current all_list with result code 8, so edits made through the
        // preview get back to the screen that opened this one.
        Intent backintent = new Intent(this, CameraActivity.class);
        backintent.putStringArrayListExtra("path", all_list);
        Log.d("", all_list + "");
        setResult(8, backintent);
        finish();
        super.onBackPressed();
    }

    /**
     * Builds a multipart POST to sp.getIp() plus "/api/inspect/createReply" with the token as a
     * query parameter, sending id, check_item and the file list under "file[]", and reacts to the
     * server's "code" field.
     */
    private void commit() {
        ArrayList<Binary> binaries = new ArrayList<>();
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/createReply?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", InspectId.getInspectid());
        request.add("check_item", resources.getExplain());
        Log.d("", resources.getExplain());

        // Voice files are added before picture files, so the server receives them in that order
        // within "file[]". Both lists are refilled on every submit, so a retry sends what is on
        // screen now.
        yuyinfiles.clear();
        tupinfiles.clear();
        // A null list is skipped and an empty one adds nothing, so "file[]" can go out as an empty
        // list when there are no clips or pictures.
        if (resources.getmRecords() != null) {
            for (int i = 0; i < resources.getmRecords().size(); i++) {
                String path = resources.getmRecords().get(i).getPath();
                File file = new File(path);
                yuyinfiles.add(file);
                // yuyinfiles was cleared before the loop, so get(i) is the file just added.
                BasicBinary binary = new FileBinary(yuyinfiles.get(i));
                binaries.add(binary);
            }
        }
        if (resources.getPiclist() != null) {
            for (int w = 0; w < resources.getPiclist().size(); w++) {
                String path = resources.getPiclist().get(w);
                File file = new File(path);
                tupinfiles.add(file);
                // Same pattern as the voice loop: tupinfiles was cleared first, so get(w) is the
                // file just added.
                BasicBinary binary = new FileBinary(tupinfiles.get(w));
                binaries.add(binary);
            }
        }
        request.add("file[]", binaries);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Android's JSONObject.getString turns a numeric value into text, so a code
                    // sent as 200 or as "200" both match.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        Intent cunintent = new Intent(NewPhotoInfoActivity.this, InfoActivity.class);
                        // CLEAR_TOP removes any activities above an existing InfoActivity in the
                        // task, so the user lands back on that list instead of stacking a new one
                        // on this form.
                        cunintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(cunintent);
                        ToastUtils.showShort(NewPhotoInfoActivity.this, "提交成功");
                    } else if (code.equals("417")) {
                        ToastUtils.showShort(NewPhotoInfoActivity.this, "请勿重复提交");
                    } else {
                        Toast.makeText(NewPhotoInfoActivity.this, "提交失败" + code, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.toast(NewPhotoInfoActivity.this, "网络异常");
                Log.d("", "异常");
            }
        }, false, true);

    }


    @Override
    public void onItemClick(View view, int position) {
        // The add cell opens a four-entry dialog whose positions follow the names list: 0 camera
        // photo, 1 album, 2 record video, 3 pick a stored video.
        switch (position) {
            case IMAGE_ITEM_ADD: {
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                names.add("拍摄视频");
                names.add("从手机中选择视频");

                showDialog(new SelectDialog.SelectDialogListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                               switch (position) {
                                                   case 0:
                                                       // Lets the picker add only what still fits, for
                                                       // example 9 minus 4 selected gives 5.
                                                       ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                                       Intent intent = new Intent(NewPhotoInfoActivity.this, ImageGridActivity.class);
                                                       intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                                       startActivityForResult(intent, REQUEST_CODE_SELECT);
                                                       break;
                                                   case 1:
                                                       ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                                       Intent intent1 = new Intent(NewPhotoInfoActivity.this, ImageGridActivity.class);
                                                       startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                                       break;
                                                   case 2:
                                                       // Below N a plain file Uri is handed to the camera;
                                                       // from N up a FileProvider content Uri is used
                                                       // instead, and its authority "com.epm.fileprovider"
                                                       // must match a provider declared in the manifest.
                                                       if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                                           Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                                                           // Quality 1 asks the camera for high quality, and
                                                           // the duration limit is 180 seconds.
                                                           i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                                                           fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
                                                           i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                           i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 180);

                                                           startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

                                                       } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                           // check for sdcard
                                                           if (Utils.existSDCard()) {

                                                               // get uri
                                                               imageUri = Uri.fromFile(videoFile);
                                                               // Only this FileProvider Uri reaches the camera
                                                               // intent.
                                                               imageUri = FileProvider.getUriForFile(NewPhotoInfoActivity.this, "com.epm.fileprovider",videoFile);

                                                               // start camera,授予读取权限
                                                               Intent intent9 = new Intent();
                                                               // Grants read access on the content Uri given as
                                                               // EXTRA_OUTPUT; if Utils.existSDCard reports no
                                                               // card, nothing is launched.
                                                               intent9.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                               intent9.setAction(MediaStore.ACTION_VIDEO_CAPTURE);


                                                               intent9.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                                               intent9.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                                               intent9.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 180);
                                                               startActivityForResult(intent9, CAPTURE_VIDEO);

                                                           }
                                                       }
                                                       break;
                                                   case 3:
                                                       chooseVideoFromLocal();
                                                       break;
                                               }
                                           }
                                       }

                        , names);
                break;
            }
            default: {
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Opens the picker's preview on the tapped position with the adapter's current
                // images; edits come back as RESULT_CODE_BACK under REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
            }
        }
    }


    @Override
    protected void onPause() {
        // MediaManager is released before the activity goes to the background.
        MediaManager.release();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passed on so mHelper, which made the request in setData, can answer the permission
        // result it started.
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Last image list returned by the picker or its preview.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker selection is added to selImageList, while a preview result replaces the whole
        // list, so images deleted in the preview go away here.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (requestCode == 3) { //从本地选择的视频返回
            if (data != null) {
                final String filePath = filePathFromIntent(data);
                Log.d("", data.getData().getPath());
                // The thumbnail and path change only when a non-empty path passes checkVideoFile;
                // otherwise the screen stays as it was.
                if (!StringUtil.isEmpty(filePath)) {
                    if (checkVideoFile(filePath)) {
                        Log.d("", data.getData() + "");
                        Bitmap bitmap = getVideoThumbnail(filePath);
                        recycler_layout.setVisibility(View.GONE);
                        frame_layout.setVisibility(View.VISIBLE);
                        video_pic.setImageBitmap(bitmap);
                        path = filePath;
                    }
                }
            }
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {

            // The camera was given fileUri as its output, so it may answer with no intent or no
            // URI; the video is then in fileUri.
            if (resultCode == RESULT_OK && (data == null || data.getData() == null)) {
                // Wrapping fileUri in a new intent lets the same path resolution below serve both
                // kinds of answer.
                data = new Intent().setData(fileUri);
            }
            if (data != null) {
                Log.d("", "文件存在" + data.getData());
                String file = filePathFromIntent(data);
                Log.d("", "" + file);
                Bitmap bitmap = getVideoThumbnail(file);
                recycler_layout.setVisibility(View.GONE);
                frame_layout.setVisibility(View.VISIBLE);
                video_pic.setImageBitmap(bitmap);
                // Like the thumbnail, path keeps the resolved file path.
                path = file;
            }
        } else if (requestCode == CAPTURE_VIDEO) {

            // The camera wrote to the preset videoFile, so the path comes from that file and the
            // returned intent's URI is not used; it may answer without an intent, so only the
            // result code tells that a video was recorded.
            if (resultCode == RESULT_OK) {
                imageUri = Uri.fromFile(videoFile);

                Log.d("", imageUri + "");
                Log.d("", videoFile + "");
                String file = videoFile.getPath();

                Bitmap bitmap = getVideoThumbnail(file);
                recycler_layout.setVisibility(View.GONE);
                frame_layout.setVisibility(View.VISIBLE);
                video_pic.setImageBitmap(bitmap);
                path = file;
            }
        }

        // Checked apart from the chain above, so a preview result for the picture strip is always
        // applied; RESULT_OK from that screen must carry a "preview_result" list, since data is
        // read without a null check.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PREVIEW_CODE) {
            images02 = data.getStringArrayListExtra("preview_result");
            all_list.clear();
            all_list.addAll(images02);
            showPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code for the picture-strip preview started in initPic.
     */
    private static final int REQUEST_PREVIEW_CODE = 20;
    private ArrayList<String> images02 = new ArrayList<>();

    /**
     * Returns true only when the file exists, is at most 100 MiB (104,857,600 bytes), and
     * StorageUtil.isInvalidVideoFile returns true for it. A 150 MB file is 157,286,400 bytes, so
     * it gets the size toast and false. A missing file returns false with no message.
     */
    private boolean checkVideoFile(final String fileSrc) {
        if (AttachmentStore.isFileExist(fileSrc)) {
            if (new File(fileSrc).length() > 100 * 1024 * 1024) {
                Toast.makeText(getApplicationContext(), "视频文件过大，系统限制为100MB", Toast.LENGTH_SHORT).show();
            } else {
                if (!StorageUtil.isInvalidVideoFile(fileSrc)) {
                    Toast.makeText(getApplicationContext(), R.string.im_choose_video, Toast.LENGTH_SHORT).show();
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Opens the path with MediaMetadataRetriever and takes the frame it picks as representative;
     * any failure to read the source leaves the result null, and the retriever is released in
     * finally on every path. A null bitmap passed to setImageBitmap clears the thumbnail.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception runtimeException) {
                runtimeException.printStackTrace();

            }
        }
        return bitmap;
    }

    /**
     * 获取文件路径
     */
    private String filePathFromIntent(Intent intent) {
        // Queries the content resolver for the Uri: a null cursor means the Uri's own path is
        // used, otherwise the DATA column of the first row. Any exception, such as one from a null
        // Uri, gives null, which callers must handle.
        String path = null;
        Uri uri = intent.getData();
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                path = cursor.getString(idx);
            }
        } catch (Exception e) {

        }
        return path;
    }

    /**
     * 打开本地视频列表
     */
    private void chooseVideoFromLocal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            chooseVideoFromLocalKitKat();
        } else {
            chooseVideoFromLocalBeforeKitKat();
        }
    }

    private void chooseVideoFromLocalBeforeKitKat() {
        Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mIntent.setType("video/*");
        mIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(mIntent, 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.gallery_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    @TargetApi(19)
    private void chooseVideoFromLocalKitKat() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.gallery_invalid, Toast.LENGTH_SHORT).show();
        } catch (SecurityException ignored) {
        }

    }

    /**
     * Create a file Uri for saving an image or video
     */
    private static Uri getOutputMediaFileUri(int type) {
        // Gives the file Uri of a new timestamped .mp4 from getOutputMediaFile.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type) {
        // Returns a Movies/epm/epm_<stamp>.mp4 file only for MEDIA_TYPE_VIDEO, and null for any
        // other type or when the directory cannot be created. The stamp has one-second resolution,
        // so two calls in the same second return the same name.
        File mediaFile = null;

        if (Environment.getExternalStorageState() != null) {

            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "epm");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == MEDIA_TYPE_VIDEO) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "epm_" + timeStamp + ".mp4");
            } else {
                return null;
            }
        }
        return mediaFile;
    }

    /**
     * The dialog is built in every case but shown only while the activity is not finishing, since
     * showing a window for a finishing activity can fail.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on the first layout pass, are ignored. With keyHeight 640, a bottom
        // dropping from 1800 to 1000 (800 px) counts as the keyboard opening and hides the record
        // button, the reverse change shows it again, and a 100 px change does nothing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//key pop
            mEmTvBtn.setVisibility(View.GONE);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//key hide

            mEmTvBtn.setVisibility(View.VISIBLE);
        }
    }
}
