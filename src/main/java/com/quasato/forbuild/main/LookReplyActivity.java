/*
 * Shows one inspection record, named by the "id" extra, with its media and replies. initData posts
 * that id to the show5 endpoint, and the success callback parses the record and a page of replies
 * into field lists. It then shows or hides each media section by its count, queues the voice
 * downloads and builds the adapters over those same lists. Finished voice files become Record
 * items in a horizontal strip. Videos download only when the thumbnail is tapped, and a later tap
 * opens a finished file in an external player. onCreate must call getBundle, then initView, then
 * initData.
 */
package com.quasato.forbuild.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.HomepagerRecycleAdapter;
import com.quasato.forbuild.main.adapter.ImageAdapter;
import com.quasato.forbuild.main.adapter.LookReplyAdapter;
import com.quasato.forbuild.main.adapter.VoiceLeftAdapter;
import com.quasato.forbuild.main.manager.MediaManager;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.FileUtils;
import com.quasato.forbuild.main.util.FullyLinearLayoutManager;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.PhotoPreviewIntent;
import com.quasato.forbuild.main.util.SharePrefManager;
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookReplyActivity extends BaseActivity {

    private SharePrefManager sp;
    private SwipeMenuRecyclerView max_recyclerview;
    private SwipeMenuRecyclerView zhenggai_recyclerview;
    private TextView zhenggai_num;
    private LinearLayout zhenggai_layout;
    private ImageView imageback;
    /**
     * Inspection id from the launching intent. It is sent in the request and passed on to
     * ReplyListActivity when a user row is tapped.
     */
    private String id;
    private LinearLayout if_show_pic;
    private TextView pic_size;
    private RecyclerView pic_recy;
    private LinearLayout if_show_video;
    private TextView video_size;
    private ImageView video_pic;
    private LinearLayout if_show_wenzi;
    private TextView text_type;
    private TextView text_content;
    private TextView text_info;
    private LinearLayout if_show_voice;
    private TextView voice_size;
    private RecyclerView voice_recy;
    private TextView text_yijian;
    private TextView bt_safe_type;
    /**
     * One map per replying user, with keys status, title_name, name, user_avatar and id, backing
     * the LookReplyAdapter rows.
     */
    private List<Map<String, Object>> zhenggailist;
    private ImageAdapter tupianAdapter;
    /**
     * Image URLs for the picture strip and the photo preview. It holds file_path values only.
     */
    ArrayList<String> tupian_list;
    /**
     * Voice clips already on disk, appended one at a time as their downloads finish.
     */
    ArrayList<Record> mRecords;
    private VoiceLeftAdapter leftAdapter;
    private LookReplyAdapter mAdapter;

    /**
     * Video downloads, queued only by a tap on the video thumbnail.
     */
    private List<DownloadRequest> mDownloadRequests;
    /**
     * Voice downloads, queued as soon as the record is parsed.
     */
    private List<DownloadRequest> mDownloadRecord;
    private HomepagerRecycleAdapter homepagerRecycleAdapter;
    /**
     * One map per reply entry from the response's arr.data array, rendered by
     * HomepagerRecycleAdapter.
     */
    private List<Map<String, Object>> homelist;
    private int last_page;
    private int page;

    /**
     * Folder that receives every voice and video download, with file names taken from
     * localFileName.
     */
    private static final String APP_PATH_ROOT = FileUtils.getRootPath().getAbsolutePath() + File.separator + "epm";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        getBundle();
        initView();
        initData();
    }

    /**
     * Must run first: initData reads both sp, for the server address and token, and id.
     */
    private void getBundle() {
        sp = new SharePrefManager(this);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        Log.d("",id);
    }
    private void initData() {

        // The token goes in the query string, while the inspection id is sent as a POST form
        // field.
        Request<String> request= NoHttp.createStringRequest(sp.getIp()+"/api/inspect/show5?token="+sp.getTOKEN(), RequestMethod.POST);
        request.add("id",id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Expected shape: an "inspect" object holding the record and its media, plus an
                // "arr" object holding a page of replies. A missing key makes getString throw,
                // which jumps to the catch below before any section or adapter is set.
                String result=response.get();
                Log.d("",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString on a nested object or array returns its JSON text. Each nested
                    // value is therefore read as a string and parsed again, which also accepts
                    // fields the server sends as encoded strings.
                    String inspect=jsonObject.getString("inspect");
                    JSONObject jsonObject1=new JSONObject(inspect);
                    String status=jsonObject1.getString("status");
                    // isNull is true for a missing key as well as a JSON null, and either case
                    // hides the text section further down.
                    String body=jsonObject1.isNull("body") ? null : jsonObject1.getString("body");
                    String time=jsonObject1.getString("time");
                    String id=jsonObject1.getString("id");
                    String demo_name=jsonObject1.getString("demo_name");
                    String file=jsonObject1.getString("file");
                    JSONObject filejson = new JSONObject(file);
                    String img=filejson.getString("img");
                    String voice=filejson.getString("voice");
                    String video=filejson.getString("video");
                    String file1=filejson.getString("file");
                    String colour=jsonObject1.getString("colour");

                    JSONArray pupian=new JSONArray(img);

                    // Only file_path is kept. The strip and the preview both load these URLs
                    // directly.
                    for (int w=0;w<pupian.length();w++) {
                        JSONObject json = pupian.getJSONObject(w);
                        String file_path = json.getString("file_path");
                        String file_name = json.getString("file_name");

                        tupian_list.add(file_path);
                    }

                    JSONArray jsonArray_voice=new JSONArray(voice);

                    for (int j=0;j<jsonArray_voice.length();j++){
                        JSONObject voice_json = jsonArray_voice.getJSONObject(j);
                        String file_path = voice_json.getString("file_path");
                        // localFileName keeps only the last path segment, so a name like
                        // "a/b/c.amr" is saved as "c.amr" inside APP_PATH_ROOT. An empty, "." or
                        // ".." name skips the clip.
                        String file_name = localFileName(voice_json.getString("file_name"));
                        if (file_name == null) {
                            continue;
                        }
                        // The request is only built here. downloadRecord queues it once parsing is
                        // complete.
                        DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT
                                , file_name, true, true);
                        mDownloadRecord.add(downloadRequestVoice);

                    }
                    JSONArray jsonArray_video=new JSONArray(video);
                    for (int c=0;c<jsonArray_video.length();c++){
                        JSONObject video_json = jsonArray_video.getJSONObject(c);
                        String file_path = video_json.getString("file_path");
                        String file_name = localFileName(video_json.getString("file_name"));
                        if (file_name == null) {
                            continue;
                        }
                        // Collected but not started. download runs these on the first tap on the
                        // thumbnail.
                        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT
                                , file_name, true, true);
                        mDownloadRequests.add(downloadRequest);

                    }

                    // Each user entry becomes a map whose "id" value is later sent as user_id when
                    // that row is tapped.
                    String user=jsonObject1.getString("user");
                    JSONArray jsonArray=new JSONArray(user);
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        String user_name=jsonObject2.getString("user_name");
                        String user_id=jsonObject2.getString("user_id");
                        String user_avatar=jsonObject2.getString("user_avatar");
                        String reply_status=jsonObject2.getString("reply_status");
                        String user_title=jsonObject2.getString("user_title");
                        Map<String, Object> map = new HashMap<>();
                        map.put("status",reply_status);
                        map.put("title_name",user_title);
                        map.put("name",user_name);
                        map.put("user_avatar",user_avatar);
                        map.put("id",user_id);
                        zhenggailist.add(map);
                    }
                    String arr=jsonObject.getString("arr");
                    JSONObject jsonObject2=new JSONObject(arr);
                    Log.d("",""+jsonObject2);

                    String data=jsonObject2.getString("data");
                    last_page=jsonObject2.getInt("last_page");
                    JSONArray jsonArray1=new JSONArray(data);

                    // Each reply is copied into a map under fixed keys. The reply's own status
                    // goes under next_status, not status.
                    for (int aa=0;aa<jsonArray1.length();aa++){

                        JSONObject jsonObject3=jsonArray1.getJSONObject(aa);
                        String next_status=jsonObject3.getString("status");
                        String title_name=jsonObject3.getString("title_name");
                        String user_name=jsonObject3.getString("user_name");
                        String user_avatar=jsonObject3.getString("user_avatar");
                        String next_body=jsonObject3.getString("body");

                        String type=jsonObject3.getString("type");
                        String reply_id=jsonObject3.getString("reply_id");
                        String create_time=jsonObject3.getString("create_time");
                        String nature=jsonObject3.getString("nature");
                        // The reply's file field stays a raw JSON string in the map and is not
                        // parsed here.
                        String next_file=jsonObject3.getString("file");

                        Map<String, Object> map = new HashMap<>();

                        map.put("next_status",next_status);
                        map.put("title_name",title_name);
                        map.put("user_name",user_name);
                        map.put("user_avatar",user_avatar);
                        map.put("body",next_body);
                        map.put("type",type);
                        map.put("reply_id",reply_id);
                        map.put("create_time",create_time);
                        map.put("nature",nature);
                        map.put("file",next_file);
                        homelist.add(map);

                    }

                    // Section counts use the full array lengths, so voice or video entries skipped
                    // for unusable names still count. Each section is shown only when its array is
                    // non-empty.
                    if (pupian.length()>0){

                        if_show_pic.setVisibility(View.VISIBLE);
                        pic_size.setText(""+pupian.length()+"张");
                    }else {
                        if_show_pic.setVisibility(View.GONE);
                    }

                    if (jsonArray_video.length()>0){

                        video_size.setText(""+jsonArray_video.length()+"个");
                        if_show_video.setVisibility(View.VISIBLE);
                    }else {
                        if_show_video.setVisibility(View.GONE);
                    }
                    if (jsonArray_voice.length()>0){

                        voice_size.setText(""+jsonArray_voice.length()+"条");
                        if_show_voice.setVisibility(View.VISIBLE);
                    }else {
                        if_show_voice.setVisibility(View.GONE);
                    }

                    if (body!=null){

                        text_info.setText(body);
                        if_show_wenzi.setVisibility(View.VISIBLE);

                    }else {
                        if_show_wenzi.setVisibility(View.GONE);
                    }

                    if (jsonArray.length()>0){

                        zhenggai_layout.setVisibility(View.VISIBLE);
                        zhenggai_num.setText(""+jsonArray.length()+"条");
                    }else {
                        zhenggai_layout.setVisibility(View.GONE);
                    }

                    // The inspection status fills text_type and its time fills bt_safe_type.
                    text_type.setText(status);
                    bt_safe_type.setText(time);

                    // downloadRecord runs before setVoiceData creates leftAdapter. This relies on
                    // voice downloads finishing after this callback returns, because their
                    // onFinish calls leftAdapter.
                    downloadRecord();
                    setTopData();
                    setVoiceData();
                    setZhengGaiAdapter();
                    setMaxAdapter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request is ignored, and the screen keeps its layout defaults.
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        },false,true);


    }

    /**
     * Returns the final name segment of fileName, or null when that segment is empty, "." or "..".
     * For example, "x/y/voice.amr" gives "voice.amr", and "" gives null.
     */
    private static String localFileName(String fileName) {
        String name = new File(fileName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    /**
     * Binds homelist, already filled by the response, to the main reply list. Nested scrolling is
     * turned off so the list moves with its container rather than scrolling on its own.
     */
    private void setMaxAdapter() {


        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
        max_recyclerview.setLayoutManager(mLayoutManager);
        max_recyclerview.setNestedScrollingEnabled(false);
        Log.d("",""+homelist.size());
        Log.d("",""+homelist);
        homepagerRecycleAdapter = new HomepagerRecycleAdapter(this, homelist);

        max_recyclerview.setAdapter(homepagerRecycleAdapter);

    }

    private void setZhengGaiAdapter() {
        mAdapter = new LookReplyAdapter(zhenggailist, getApplicationContext());
        // A tap on a replier opens that user's replies to this inspection.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(LookReplyActivity.this, ReplyListActivity.class);
                intent.putExtra("id", id);
                // The map value is an Object, so it is converted with String.valueOf. The key
                // holds the user_id stored in onSucceed.
                intent.putExtra("user_id", String.valueOf(zhenggailist.get(position).get("id")));
                startActivity(intent);
            }
        });
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
        zhenggai_recyclerview.setLayoutManager(mLayoutManager);
        zhenggai_recyclerview.setAdapter(mAdapter);
    }

    /**
     * Queues every voice download with its list index as the what code. downloadVoiceListener
     * ignores that code and appends clips in the order they finish, so the strip order can differ
     * from the server order.
     */
    private void downloadRecord() {

        for (int i = 0; i < mDownloadRecord.size(); i++) {
            CallServer.getDownloadInstance().add(i, mDownloadRecord.get(i), downloadVoiceListener);
        }

    }

    /**
     * Binds mRecords, still empty at this point, to a horizontal strip. Records arrive later
     * through downloadVoiceListener.
     */
    private void setVoiceData() {

        leftAdapter = new VoiceLeftAdapter(mRecords, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        voice_recy.setLayoutManager(linearLayoutManager);
        voice_recy.setAdapter(leftAdapter);

    }

    /**
     * Binds the image URLs to a horizontal strip. A tap opens the photo preview at the tapped
     * position over the same list.
     */
    private void setTopData() {
        tupianAdapter = new ImageAdapter(tupian_list, getApplicationContext());
        Log.d("",""+tupian_list);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        pic_recy.setLayoutManager(linearLayoutManager2);
        tupianAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(getApplicationContext());
                intent.setCurrentItem(position);
                intent.setPhotoPaths(tupian_list);
                startActivity(intent);
            }
        });
        pic_recy.setAdapter(tupianAdapter);

    }

    /**
     * Finds the views, wires the back and video taps, and creates the lists that initData fills,
     * so it must run before initData.
     */
    private void initView() {
        text_content = (TextView) findViewById(R.id.text_content);
        imageback = (ImageView) findViewById(R.id.image_back);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_type = (TextView) findViewById(R.id.text_type);
        bt_safe_type = (TextView) findViewById(R.id.bt_safe_type);
        if_show_pic = (LinearLayout) findViewById(R.id.if_show_pic);
        pic_size = (TextView) findViewById(R.id.pic_size);
        pic_recy = (RecyclerView) findViewById(R.id.pic_recy);
        if_show_video = (LinearLayout) findViewById(R.id.if_show_video);
        video_size = (TextView) findViewById(R.id.video_size);
        video_pic = (ImageView) findViewById(R.id.video_pic);
        if_show_wenzi = (LinearLayout) findViewById(R.id.if_show_wenzi);
        text_info = (TextView) findViewById(R.id.text_info);
        if_show_voice = (LinearLayout) findViewById(R.id.if_show_voice);
        voice_size = (TextView) findViewById(R.id.voice_size);
        voice_recy = (RecyclerView) findViewById(R.id.voice_recy);
        zhenggai_layout = (LinearLayout) findViewById(R.id.zhenggai_layout);
        zhenggai_num = (TextView) findViewById(R.id.zhenggai_num);
        zhenggai_recyclerview = (SwipeMenuRecyclerView) findViewById(R.id.zhenggai_recyclerview);
        text_yijian = (TextView) findViewById(R.id.text_yijian);
        max_recyclerview= (SwipeMenuRecyclerView) findViewById(R.id.max_recyclerview);


        // Adapters are built over these same list instances, so later appends appear once the
        // adapter is notified.
        tupian_list=new ArrayList<>();
        mRecords=new ArrayList<>();
        tupian_list.clear();
        mRecords.clear();
        mDownloadRequests=new ArrayList<>();
        mDownloadRecord=new ArrayList<>();

        zhenggailist=new ArrayList<>();

        homelist=new ArrayList<>();
        homelist.clear();

        page=1;

        // Play the video once downloaded, otherwise start the download
        video_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // download_videopath stays null until a video download finishes. Until then a tap
                // queues the videos once; another tap waits for them, unless a download failed.
                // With several videos, the last one to finish decides what plays.
                if (download_videopath!=null){

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A downloaded file is handed to the player through the app's file provider.
                    intent.setDataAndType(FileProvider.getUriForFile(LookReplyActivity.this, "com.epm.fileprovider", new File(download_videopath)), "video/*");
                    // Without this grant the receiving player could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "你的手机没有预览视频程序", Toast.LENGTH_SHORT).show();
                    }
                }else if (!downloading){

                    download();
                }

            }
        });


    }

    /**
     * Path of the latest finished video download. It is null until one finishes.
     */
    private String download_videopath=null;
    /**
     * True from the first queueing until a download error. It keeps repeated taps from queueing
     * the videos again.
     */
    private boolean downloading;
    /**
     * Queues every collected video with its list index as the what code. downloadListener ignores
     * that code.
     */
    private void download() {
        downloading = true;

        for (int i = 0; i < mDownloadRequests.size(); i++) {
            CallServer.getDownloadInstance().add(i, mDownloadRequests.get(i), downloadListener);
        }
    }

    /**
     * Callbacks for video downloads. An error shows a toast and clears downloading, so the next
     * tap queues the videos again. A finished download records the path and shows a frame of the
     * file as the thumbnail.
     */
    private DownloadListener downloadListener=new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = getString(R.string.download_error);
            String errorMessage;
            // Each listed NoHttp error type picks its own message, and any other exception falls
            // back to download_error_un.
            if (exception instanceof ServerError) {
                errorMessage = getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {

                errorMessage = getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                errorMessage = getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                errorMessage = getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                errorMessage = getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                errorMessage = getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                errorMessage = getString(R.string.download_error_url);
            } else {
                errorMessage = getString(R.string.download_error_un);
            }

            // download_error is a format string, and the chosen message fills its placeholder.
            message = String.format(Locale.getDefault(), message, errorMessage);
            Toast.makeText(LookReplyActivity.this, ""+message, Toast.LENGTH_SHORT).show();
            downloading = false;
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            // Shown at the start of each video file, so several videos produce several toasts.
            Toast.makeText(LookReplyActivity.this,"正在下载请稍候",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("",filePath);

            // Set before the thumbnail step, so the video can be played even when no frame can be
            // read from it.
            download_videopath=filePath;


            Bitmap bitmap = getVideoThumbnail(filePath);
            // A null bitmap clears the image view.
            video_pic.setImageBitmap(bitmap);
        }

        @Override
        public void onCancel(int what) {

        }
    };

    /**
     * Callbacks for voice downloads. Unlike the video listener, an error changes no state, and
     * each finished download appends a Record to the voice strip.
     */
    private DownloadListener downloadVoiceListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = getString(R.string.download_error);
            String errorMessage;
            if (exception instanceof ServerError) {
                errorMessage = getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {

                errorMessage = getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                errorMessage = getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                errorMessage = getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                errorMessage = getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                errorMessage = getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                errorMessage = getString(R.string.download_error_url);
            } else {
                errorMessage = getString(R.string.download_error_un);
            }

            message = String.format(Locale.getDefault(), message, errorMessage);
            // A clip that fails is simply absent from the strip. Nothing is retried here.
            Toast.makeText(LookReplyActivity.this, ""+message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("",filePath);

            // The player is prepared synchronously only to read the clip's duration, and it is
            // released straight after.
            final MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(filePath);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getDuration is in milliseconds. If prepare failed, the duration may be zero or negative.
            double maxPosition = player.getDuration() / 1000.0;
            Log.d("ACETEST", "### duration: " + maxPosition);
            // Rounded up to whole seconds. For example, 2300 ms gives 2.3 and then 3, while 0 ms
            // gives 0, which becomes 1 below.
            int seconds = (int) Math.ceil(maxPosition);
            player.release();

            // Length in seconds, at least 1
            Record recordModel = new Record();
            recordModel.setPath(filePath);
            recordModel.setSecond(seconds <= 0 ? 1 : seconds);
            recordModel.setPlayed(false);
            // mRecords is the list leftAdapter was built on, so notifying the adapter shows the
            // new clip.
            mRecords.add(recordModel);
            leftAdapter.notifyDataSetChanged();

        }

        @Override
        public void onCancel(int what) {

        }
    };

    /**
     * Reads a frame from the local file with MediaMetadataRetriever. It returns null when the
     * source cannot be opened or no frame is found, and the finally block releases the retriever
     * in every case.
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
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * MediaManager.release runs on every pause, including when this screen opens
     * ReplyListActivity, the photo preview or the video player.
     */
    @Override
    protected void onPause() {
        MediaManager.release();
        super.onPause();
    }

}
