/*
 * Renders a feed of map rows into one row layout and shows or hides its sections by type. Each row
 * holds a JSON "file" string and a "type" of "opinion" or "reply". Opinion rows download their
 * voice clips and list them as Records. Reply rows show avatar, name, text, time and images,
 * download voice clips into their own voice list, and download videos to show a thumbnail. Every
 * download goes into one folder through CallServer's download queue. The two request lists are
 * shared fields that each bind clears, fills and then submits, so filling and submitting must stay
 * within the same bind.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.FileUtils;
import com.quasato.forbuild.main.util.PhotoPreviewIntent;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepagerRecycleAdapter extends RecyclerView.Adapter<HomepagerRecycleAdapter.MaxViewHolder> {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Replaced on every reply bind, so it refers to the image adapter of the reply row bound last.
     */
    private ImageAdapter tupianAdapter;
    /**
     * 已经加入下载队列的请求
     */
    private List<DownloadRequest> mDownloadRequests;
    /**
     * Voice download requests for the row being bound; like mDownloadRequests, it is cleared at
     * the start of each bind and submitted before the bind ends.
     */
    private List<DownloadRequest> mDownloadRecord;
    /**
     * Target folder for every download: an "epm" folder under FileUtils' root path, computed once
     * when the class loads.
     */
    private static final String APP_PATH_ROOT = FileUtils.getRootPath().getAbsolutePath() + File.separator+"epm";
    /**
     * Each opinion bind starts a new list, which its own downloadVoiceListener fills as voice files
     * finish, so it can still be empty when the row binds.
     */
    ArrayList<Record> mRecords;
    /**
     * Replaced on every opinion bind, so it refers to the voice adapter of the opinion row bound
     * last.
     */
    private VoiceLeftAdapter leftAdapter;
    private String download_videopath=null;

    public HomepagerRecycleAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        // Keeps a reference to the caller's list, so the caller must notify this adapter after
        // changing it.
        this.list = list;
        mDownloadRecord=new ArrayList<>();
        mDownloadRecord.clear();
        mRecords = new ArrayList<>();
        mRecords.clear();
        mDownloadRequests=new ArrayList<>();
        mDownloadRequests.clear();
    }

    @Override
    public MaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("","aaaa");
        // Every row uses the same huifu layout, and its sections are toggled per row in
        // onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.huifu, parent, false);
        MaxViewHolder maxViewHolder = new MaxViewHolder(view);
        return maxViewHolder;
    }

    @Override
    public void onBindViewHolder(final MaxViewHolder holder, int position) {
        // A missing "file" entry becomes the text "null" through String.valueOf, which fails to
        // parse below and ends the bind in the JSONException catch.
        String file = String.valueOf(list.get(position).get("file"));
        // Each bind queues only its own row's downloads.
        mDownloadRecord.clear();
        mDownloadRequests.clear();
        JSONObject jsonObject=null;
        try {
            // Opinion rows need "voice"; reply rows need "img", "voice" and "video". Each value is
            // parsed as a JSON array of objects with "file_path" and "file_name", and any missing
            // key throws and leaves the rest of the row unbound.
            jsonObject=new JSONObject(file);
            if (list.size()>0) {
                holder.show_all_layout.setVisibility(View.VISIBLE);
                String type = String.valueOf(list.get(position).get("type"));
                Log.d("",type);
                // A type other than these two leaves both sections' visibility as the recycled
                // view had it and binds nothing else.
                if (type.equals("reply")){
                    holder.shangji_layout.setVisibility(View.GONE);
                    holder.show_huifu_layout.setVisibility(View.VISIBLE);
                }else if (type.equals("opinion")){
                    holder.shangji_layout.setVisibility(View.VISIBLE);
                    holder.show_huifu_layout.setVisibility(View.GONE);
                }
                    if (type.equals("opinion")) {
                    mRecords = new ArrayList<>();
                    String voice = jsonObject.getString("voice");
                    JSONArray jsonArray = new JSONArray(voice);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String file_path = jsonObject1.getString("file_path");
                        String file_name = jsonObject1.getString("file_name");
                        // Names that resolve outside APP_PATH_ROOT, such as "../x.amr", are
                        // skipped, so no request is created for them.
                        if (!isInsideDownloadRoot(file_name)) {
                            continue;
                        }
                        // The two true flags ask NoHttp to resume a partial file and to replace an
                        // existing file of the same name.
                        DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                        mDownloadRecord.add(downloadRequestVoice);
                    }
                    // Submits this row's voice requests; each finished file is added to this row's
                    // list and shown through its adapter.
                    downloadRecord(holder.jijian_file_recyclerview, mRecords);
                    Log.d("",""+jsonArray.length());
                    // Visibility follows the JSON array length, which counts entries the path
                    // check skipped; for example, one entry with a rejected name still shows an
                    // empty list.
                    if (jsonArray.length()>0){
                        holder.jijian_file_recyclerview.setVisibility(View.VISIBLE);
                    }else {
                        holder.jijian_file_recyclerview.setVisibility(View.GONE);
                    }
                    Log.d("",""+mRecords.size());
                    // The adapter wraps the same mRecords list that this row's listeners append
                    // to, so clips that finish later appear when the listener refreshes the list.
                    leftAdapter=new VoiceLeftAdapter(mRecords,context);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.jijian_file_recyclerview.setLayoutManager(linearLayoutManager);
                    holder.jijian_file_recyclerview.setAdapter(leftAdapter);
                    String nature = (String) list.get(position).get("nature");
                    holder.text_yijian.setText(nature);
                }else if (type.equals("reply")){
                    String user_pic = (String) list.get(position).get("user_avatar");
                    // The avatar is loaded straight from the given value by Glide, with no
                    // download through the queue.
                    Glide.with(context).load(user_pic).into(holder.user_pic);
                    String user_name = (String) list.get(position).get("user_name");
                    holder.user_name.setText(user_name);
                    String body = (String) list.get(position).get("body");
                    holder.text_shuoming.setText(body);
                    String create_time = (String)list.get(position).get("create_time");
                    holder.text_time.setText(create_time);
                    String img = jsonObject.getString("img");
                    // Holds each image's remote file_path, used both for the thumbnails and for
                    // the full-screen preview.
                    final ArrayList<String> tupian_list=new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(img);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String file_path = jsonObject1.getString("file_path");
                        String file_name = jsonObject1.getString("file_name");
                        // Image entries skip the download-root check because nothing is saved for
                        // them here; Glide and the preview load the path directly.
                        tupian_list.add(file_path);
                    }
                    String voice = jsonObject.getString("voice");
                    String video = jsonObject.getString("video");
                    JSONArray jsonArray1 = new JSONArray(voice);
                    for (int w=0;w<jsonArray1.length();w++){
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(w);
                        String file_path = jsonObject1.getString("file_path");
                        String file_name = jsonObject1.getString("file_name");
                        if (!isInsideDownloadRoot(file_name)) {
                            continue;
                        }
                        DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                        mDownloadRecord.add(downloadRequestVoice);
                    }
                    // The reply's own clips show in its own voice list.
                    ArrayList<Record> replyRecords = new ArrayList<>();
                    downloadRecord(holder.voice_recy, replyRecords);
                    holder.voice_recy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.voice_recy.setAdapter(new VoiceLeftAdapter(replyRecords, context));
                    JSONArray jsonArray2 = new JSONArray(video);
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject1 = jsonArray2.getJSONObject(j);
                        String file_path = jsonObject1.getString("file_path");
                        String file_name = jsonObject1.getString("file_name");
                        if (!isInsideDownloadRoot(file_name)) {
                            continue;
                        }
                        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                        mDownloadRequests.add(downloadRequest);
                    }
                    // As with voice clips, the video section follows the JSON array length,
                    // including entries the path check skipped.
                    if (jsonArray2.length()>0){
                        holder.show_video_layout.setVisibility(View.VISIBLE);
                    }else {
                        holder.show_video_layout.setVisibility(View.GONE);
                    }
                    // Submits this row's video requests; each thumbnail lands in this holder.
                    download(holder);
                    Log.d("",""+tupian_list.size());
                    tupianAdapter = new ImageAdapter(tupian_list,context);
                    Log.d("",""+tupian_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.pic_recy.setLayoutManager(linearLayoutManager);
                    // The position passed in is the image's index within tupian_list, so the
                    // preview opens at the tapped picture.
                    tupianAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
                            intent.setCurrentItem(position);
                            intent.setPhotoPaths(tupian_list);
                            context.startActivity(intent);
                        }
                    });
                    holder.pic_recy.setAdapter(tupianAdapter);
                    tupianAdapter.notifyDataSetChanged();
                }
            }else {
                    holder.show_all_layout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Resolves the name against the canonical download root and accepts it only if the result lies
     * strictly below the root. For example, "a.amr" gives root/a.amr and passes, while "../a.amr"
     * leaves the folder and fails. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDownloadRoot(String fileName) {
        try {
            File root = new File(APP_PATH_ROOT).getCanonicalFile();
            File target = new File(root, fileName).getCanonicalFile();
            // Appending the separator stops a sibling folder such as "epm2" from matching the
            // "epm" prefix.
            return target.getPath().startsWith(root.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Each video request goes to the queue with its index as what. Every request gets a listener
     * bound to this holder, so each finished video writes into the same video_pic and the last one
     * to finish stays shown.
     */
    private void download(MaxViewHolder holder){
        for (int i = 0; i < mDownloadRequests.size(); i++) {
            // what 区分下载，如果使用同一个OnDownloadListener，那么这个what将退回你设置的值。
            CallServer.getDownloadInstance().add(i, mDownloadRequests.get(i), downloadListener(holder));
        }
    }
    /**
     * Each voice request goes to the queue with its index as what. Each request gets a listener
     * that captures the given list and RecyclerView, which is how a clip reaches the row that
     * asked for it.
     */
    private void downloadRecord(RecyclerView voices, ArrayList<Record> records){
        for (int i = 0; i < mDownloadRecord.size(); i++) {
            CallServer.getDownloadInstance().add(i, mDownloadRecord.get(i), downloadVoiceListener(voices, records));
        }
    }
    /**
     * Builds a listener that turns each finished voice file into a Record, appends it to records
     * and refreshes the RecyclerView's current adapter.
     */
    private DownloadListener downloadVoiceListener(final RecyclerView voices, final ArrayList<Record> records) {
        return new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            // download_error is a format string; its placeholder receives the reason picked from
            // the exception type, with the generic unknown-error text as the fallback.
            String message = context.getString(R.string.download_error);
            String messageServer;
            if (exception instanceof ServerError)
                messageServer = context.getString(R.string.download_error_server);
            else if (exception instanceof NetworkError)
                messageServer = context.getString(R.string.download_error_network);
            else if (exception instanceof StorageReadWriteError)
                messageServer = context.getString(R.string.download_error_storage);
            else if (exception instanceof StorageSpaceNotEnoughError)
                messageServer = context.getString(R.string.download_error_space);
            else if (exception instanceof TimeoutError)
                messageServer = context.getString(R.string.download_error_timeout);
            else if (exception instanceof UnKnownHostError)
                messageServer = context.getString(R.string.download_error_un_know_host);
            else if (exception instanceof URLError)
                messageServer = context.getString(R.string.download_error_url);
            else
                messageServer = context.getString(R.string.download_error_un);
            message = String.format(Locale.getDefault(), message, messageServer);
            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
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
            // The player is used only to read the clip's length and is released right after. A
            // failed prepare is only logged, and the record is still added.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(filePath);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getDuration reports milliseconds; rounding up gives whole seconds, so 2300 ms
            // becomes 2.3 and then 3.
            double duration = player.getDuration() / 1000.0;
            Log.d("ACETEST", "### duration: " + duration);
            int miao = (int)Math.ceil(duration);
            player.release();
            Record recordModel = new Record();
            recordModel.setPath(filePath);
            // A length of zero or less is stored as 1, so every clip shows at least one second.
            recordModel.setSecond(miao>0?miao:1);
            recordModel.setPlayed(false);
            // Records join the list in the order their downloads finish, not in JSON order.
            records.add(recordModel);
            // Notifies the adapter the row's voice list shows: this row's, or after a rebind
            // another row's, which this record does not join.
            voices.getAdapter().notifyDataSetChanged();
        }
        @Override
        public void onCancel(int what) {
        }
    };
    }
    private DownloadListener downloadListener(final MaxViewHolder holder) {
        return new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = context.getString(R.string.download_error);
            String messageServer;
            if (exception instanceof ServerError)
                messageServer = context.getString(R.string.download_error_server);
            else if (exception instanceof NetworkError)
                messageServer = context.getString(R.string.download_error_network);
            else if (exception instanceof StorageReadWriteError)
                messageServer = context.getString(R.string.download_error_storage);
            else if (exception instanceof StorageSpaceNotEnoughError)
                messageServer = context.getString(R.string.download_error_space);
            else if (exception instanceof TimeoutError)
                messageServer = context.getString(R.string.download_error_timeout);
            else if (exception instanceof UnKnownHostError)
                messageServer = context.getString(R.string.download_error_un_know_host);
            else if (exception instanceof URLError)
                messageServer = context.getString(R.string.download_error_url);
            else
                messageServer = context.getString(R.string.download_error_un);
            message = String.format(Locale.getDefault(), message, messageServer);
            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            // A toast appears each time any video download of the row starts.
            Toast.makeText(context, "正在下载请稍候", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("",filePath);
            // Holds the path of whichever video finished last, across all rows.
            download_videopath=filePath;
            // When no frame can be read, the bitmap is null and the image view is cleared.
            Bitmap bitmap = getVideoThumbnail(filePath);
            holder.video_pic.setImageBitmap(bitmap);
        }
        @Override
        public void onCancel(int what) {
        }
    };
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each view once per inflated row, so later binds reuse the references.
     */
    public class MaxViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shangji_layout,show_huifu_layout,show_all_layout;
        private TextView text_yijian,pic_size,user_name,text_time,text_shuoming;
        private ImageView user_pic,video_pic;
        private RecyclerView jijian_file_recyclerview,pic_recy,voice_recy;
        private RelativeLayout show_video_layout;
        private Button bt_over,bt_no;
        public MaxViewHolder(View itemView) {
            super(itemView);
            shangji_layout=itemView.findViewById(R.id.shangji_layout);
            text_yijian=itemView.findViewById(R.id.text_yijian);
            jijian_file_recyclerview=itemView.findViewById(R.id.jijian_file_recyclerview);
            show_huifu_layout=itemView.findViewById(R.id.show_huifu_layout);
            pic_size=itemView.findViewById(R.id.pic_size);
            user_pic=itemView.findViewById(R.id.user_pic);
            user_name=itemView.findViewById(R.id.user_name);
            text_time=itemView.findViewById(R.id.text_time);
            text_shuoming=itemView.findViewById(R.id.text_shuoming);
            pic_recy=itemView.findViewById(R.id.pic_recy);
            show_video_layout=itemView.findViewById(R.id.show_video_layout);
            video_pic=itemView.findViewById(R.id.video_pic);
            voice_recy=itemView.findViewById(R.id.voice_recy);
            bt_over=itemView.findViewById(R.id.bt_over);
            bt_no=itemView.findViewById(R.id.bt_no);
            show_all_layout =itemView.findViewById(R.id.show_all_layout);
        }
    }
    /**
     * Returns a frame that the retriever picks from the local video file, or null when the file
     * cannot be opened or decoded. The retriever is released in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            b = retriever.getFrameAtTime();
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
        return b;
    }
}
