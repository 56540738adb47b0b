/*
 * Collects the media for a post, either images or one video, together with the text in ed_content,
 * and hands them to VoiceInfoActivity when next is tapped. Tapping the grid's add cell opens a
 * four-choice dialog. The photo choices go to the image picker's grid activity, and the video
 * choices go to the system camera or to a gallery pick. Every one of these answers comes back
 * through onActivityResult under its own request code. selImageList is the image list that the
 * adapter shows, and path holds the chosen video. Showing a video swaps recycler_layout for
 * frame_layout, and det swaps them back and clears path.
 */
package com.quasato.forbuild.main;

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
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quasato.forbuild.main.adapter.ImagePickerAdapter;
import com.quasato.forbuild.main.dialog.SelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks on its own views and on the adapter's grid cells, so both kinds of tap end up in
 * this class.
 */
public class PhotoInfoActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private RelativeLayout frame_layout, recycler_layout;
    private RecyclerView recyclerView;
    /**
     * Caps the number of images. It is handed to the adapter and also sets how many more the
     * picker may return: with 3 already selected, the next pick allows 9 - 3 = 6.
     */
    private int maxImgCount = 9;
    private TextView next;
    private ImagePickerAdapter adapter;
    /**
     * Holds the latest list read from a picker or preview result until its items are copied into
     * selImageList.
     */
    ArrayList<ImageItem> images = null;
    /**
     * The adapter is built on this same list object, and onActivityResult changes it in place
     * before passing it back with setImages.
     */
    private ArrayList<ImageItem> selImageList;  //当前已选中的图片
    public static final int REQUEST_CODE_PREVIEW = 101;  //预览
    public static final int REQUEST_CODE_SELECT = 100;    //选择
    /**
     * onItemClick treats this position as the grid's add cell; any other position is taken as an
     * image index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private ImageView video_pic;
    private String filPaths;
    /**
     * Output URI given to the camera on releases before N; it is used again when the camera
     * answers without a URI.
     */
    private Uri fileUri;
    /**
     * FileProvider content URI for videoFile, used as the camera output on N and later.
     */
    private Uri imageUri;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private static final int CAPTURE_VIDEO = 201;
    /**
     * Both gallery video pickers answer under this request code.
     */
    private static final int localRequestCode = 3;
    public static final int MEDIA_TYPE_VIDEO = 2;


    private ImageView image_back, det;
    private EditText ed_content;
    /**
     * Path of the chosen video, or null when there is none. The next button and video_pic both
     * read it, and det resets it.
     */
    private String path;
    /**
     * Camera output file on N and later. Its timestamped name is fixed once in initView, so every
     * recording made while this activity lives targets the same file.
     */
    private File videoFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView runs first because initListener and initWidget use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_info_activity);
        initView();
        initListener();
        initWidget();
    }

    private void initWidget() {
        // The adapter shows this list in a four-column grid; setHasFixedSize tells the
        // RecyclerView that changes to its items won't change its own size.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        image_back.setOnClickListener(this);
        next.setOnClickListener(this);
        video_pic.setOnClickListener(this);
        det.setOnClickListener(this);
    }

    private void initView() {
        image_back = (ImageView) findViewById(R.id.image_back);
        next = (TextView) findViewById(R.id.next);
        ed_content = (EditText) findViewById(R.id.ed_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        frame_layout = (RelativeLayout) findViewById(R.id.frame_layout);
        recycler_layout = (RelativeLayout) findViewById(R.id.recycler_layout);
        video_pic = (ImageView) findViewById(R.id.video_pic);
        det = (ImageView) findViewById(R.id.det);
        // Makes the epm folder under the public Movies directory. If mkdirs fails, the failure is
        // only logged and setup goes on.
        videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "epm");
        if (!videoFile.exists()) {
            if (!videoFile.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is epm_ followed by the yyyyMMdd_HHmmss time at which the activity was built,
        // then .mp4.
        videoFile = new File(videoFile.getPath() + File.separator + "epm_" + timeStamp + ".mp4");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.det:
                // Removing the video shows the image grid again, and clearing path means next will
                // send no video.
                recycler_layout.setVisibility(View.VISIBLE);
                frame_layout.setVisibility(View.GONE);
                path = null;
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.next:
                Intent intent2 = new Intent(PhotoInfoActivity.this, VoiceInfoActivity.class);
                Bundle bundle = new Bundle();
                // Images take priority over a video: the video is sent only when no image is
                // selected, and neither key is set when both are empty. content is always added,
                // as an empty string when nothing was typed.
                if (selImageList.size() > 0) {
                    //携带数据
                    bundle.putSerializable("pic", selImageList);
                } else if (path != null) {
                    selImageList.clear();
                    //携带数据
                    bundle.putString("video", path);
                }
                bundle.putString("content", String.valueOf(ed_content.getText()));
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.video_pic:
                if (path != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path), "video/*");
                    try {
                        startActivity(intent);  //跳转到自带的播放器,播放视频

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "你的手机没有预览视频程序", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }


    /*
        图片选择
        */
    @Override
    public void onItemClick(View view, int position) {
        // The add cell opens the source dialog; any other position opens a preview of the current
        // images at that index.
        switch (position) {
            case IMAGE_ITEM_ADD:

                // Dialog rows in order are: take photo, album, record video, and pick a video from
                // the phone. The listener's switch below relies on these indices 0 to 3.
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
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(PhotoInfoActivity.this, ImageGridActivity.class);
                                // With this extra, the picker's grid activity is asked to open the
                                // camera directly.
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(PhotoInfoActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                            case 2:

                                // Before N, a file URI is handed to the camera. From N on, a
                                // FileProvider content URI with read permission is used instead,
                                // and the result comes back under CAPTURE_VIDEO rather than
                                // CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    Intent intent2 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    // EXTRA_VIDEO_QUALITY 1 requests high quality.
                                    intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);//创建一个文件保存视频
                                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                    //录制视频文件最长录制时间 秒为单位
                                    intent2.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 180);
                                    startActivityForResult(intent2, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // Without an SD card no intent is sent, so choosing this
                                        // row does nothing.
                                        if (Utils.existSDCard()) {
                                            imageUri = Uri.fromFile(videoFile);
                                            imageUri = FileProvider.getUriForFile(PhotoInfoActivity.this, "com.epm.fileprovider", videoFile);
                                            // 调用系统相机

                                            Intent intent2 = new Intent();
                                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            intent2.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                            intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                            intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                            intent2.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 180);
                                            startActivityForResult(intent2, CAPTURE_VIDEO);
                                        }
                                    }


                                }
                                break;
                            case 3:
                                chooseVideoFromLocal();
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(PhotoInfoActivity.this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's list and answers with its edited list, using
                // RESULT_CODE_BACK under REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * 从本地选择视频
     */
    private void chooseVideoFromLocal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for android 4.4 and latter
            chooseVideoFromLocalKitKat();
        } else {
            // for older devices
            chooseVideoFromLocalBeforeKitKat();
        }
    }

    /**
     * before android 4.4
     */
    private void chooseVideoFromLocalBeforeKitKat() {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_GET_CONTENT);
        // 过滤只有视频
        mIntent.setType("video/*");
        // 只显示本地的
        mIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        try {
            startActivityForResult(mIntent, localRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.gallery_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * android 4.4 and latter
     */
    private void chooseVideoFromLocalKitKat() {
        // 只显示本地视频
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        try {
            startActivityForResult(intent, localRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.gallery_invalid, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is shown only while the activity isn't finishing, but it is returned either
        // way.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker's own result codes are checked first and the request codes after them, so a
        // local or camera request is reached only when the result code is neither
        // RESULT_CODE_ITEMS nor RESULT_CODE_BACK.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    //增加选中的图片
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // Clear followed by addAll keeps the adapter's list object while replacing its
                    // contents, so deletions made in the preview take effect.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (requestCode == localRequestCode) {
            // A cancelled pick that returns no intent stops at this check and leaves the screen
            // unchanged.
            if (data != null) {
                String filePath = filePathFromIntent(data);
                Log.d("", data.getData().getPath());
                // The video is taken only when a file path resolves and checkVideoFile accepts its
                // size and type. Otherwise nothing changes apart from any toast that
                // checkVideoFile shows.
                if (!StringUtil.isEmpty(filePath) && checkVideoFile(filePath)) {
                    Log.d("", "" + data.getData());
                    Bitmap bitmap = getVideoThumbnail(filePath);
                    recycler_layout.setVisibility(View.GONE);
                    frame_layout.setVisibility(View.VISIBLE);
                    video_pic.setImageBitmap(bitmap);
                    path = filePath;
                }
            }
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            // The camera was given fileUri as its output, so it may answer with no intent or no
            // URI; the video is then in fileUri.
            if (resultCode == RESULT_OK && (data == null || data.getData() == null)) {
                data = new Intent().setData(fileUri);
            }
            if (data != null) {

                Log.d("", "文件存在" + data.getData());
                String filePath = filePathFromIntent(data);
                Log.d("", "" + filePath);
                Bitmap bitmap = getVideoThumbnail(filePath);
                recycler_layout.setVisibility(View.GONE);
                frame_layout.setVisibility(View.VISIBLE);
                video_pic.setImageBitmap(bitmap);
                // Stores the file path resolved above; a content URI's own path is no file path.
                path = filePath;

            }
        } else if (requestCode == CAPTURE_VIDEO) {

            // The output file was fixed before launch as videoFile, and the camera may answer
            // without an intent, so only the result code tells that a video was recorded.
            if (resultCode == RESULT_OK) {
                imageUri = Uri.fromFile(videoFile);
                Log.d("", "" + imageUri);
                Log.d("", "" + videoFile);
                // The file path, not the URI, is stored in path, which matches what the other
                // video branches store.
                String filepath = videoFile.getPath();
                Bitmap bitmap = getVideoThumbnail(filepath);
                recycler_layout.setVisibility(View.GONE);
                frame_layout.setVisibility(View.VISIBLE);
                video_pic.setImageBitmap(bitmap);
                // 最终路径
                path = filepath;
            }
        }


    }

    /**
     * Returns a representative frame of the video, or null when the path can't be read or decoded.
     * release runs in finally, so the retriever is freed on every path.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Resolves a picked URI to a file path. It queries the ContentResolver and reads the DATA
     * column of the first row, and falls back to the URI's own path when the query gives no
     * cursor. Any exception yields null.
     */
    private String filePathFromIntent(Intent data) {
        String filePath = null;
        try {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                filePath = uri.getPath();
            } else {
                // The result of moveToFirst isn't checked. An empty cursor makes getString throw,
                // and the catch below turns that into null.
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
        }

        return filePath;
    }

    /**
     * Accepts a path only if the file exists, is no larger than 100 MB, and
     * StorageUtil.isInvalidVideoFile returns true for it. A missing file is rejected silently, and
     * each other rejection shows a toast.
     */
    private boolean checkVideoFile(String filePath) {
        boolean isValid = false;
        File file = null;
        if (AttachmentStore.isFileExist(filePath)) {
            file = new File(filePath);
            // 100 * 1024 * 1024 = 104,857,600 bytes; a file of exactly that size is still
            // accepted.
            if (file.length() > 100 * 1024 * 1024) {
                Toast.makeText(getApplicationContext(), "视频文件过大，系统限制为100MB", Toast.LENGTH_SHORT).show();
            } else {
                if (!StorageUtil.isInvalidVideoFile(filePath)) {
                    Toast.makeText(getApplicationContext(), R.string.im_choose_video, Toast.LENGTH_SHORT).show();
                } else {
                    isValid = true;
                }
            }
        }

        return isValid;
    }

    /**
     * 创建定义存储来自相机的媒体的出力的文件的Uri。
     */

    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

/** 为保持上传的图像或视频创建一个文件*/

    private static File getOutputMediaFile(int type) {
        File mediaFile = null;
        if ((Environment.getExternalStorageState()) != null) {

            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "epm");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            } else {
                // Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                if (type == MEDIA_TYPE_VIDEO) {
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "epm_" + timeStamp + ".mp4");
                } else {
                    return null;
                }
            }
        }

        return mediaFile;
    }

}
