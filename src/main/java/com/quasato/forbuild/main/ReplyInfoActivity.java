/*
 * Fetches one reply by id and fills in its author, time and body. It then shows the reply's
 * pictures and voice notes in two horizontal lists. Picture paths go straight into tupian_list for
 * ImageAdapter, and tapping one opens the photo preview on that picture. Each voice note is first
 * downloaded into an app folder. Every finished download becomes a Record appended to mRecords,
 * which VoiceLeftAdapter shows. MediaManager is released whenever the screen pauses.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ImageAdapter;
import com.quasato.forbuild.main.adapter.VoiceLeftAdapter;
import com.quasato.forbuild.main.manager.MediaManager;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.Constants;
import com.quasato.forbuild.main.util.FileUtils;
import com.quasato.forbuild.main.util.GetFileTime;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.PhotoPreviewIntent;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * One reply, chosen by the "id" extra (its reply_id): who wrote it and when, its text, its pictures
 * and its voice notes (downloaded, then listed as playable clips).
 */
public class ReplyInfoActivity extends BaseActivity {

    /**
     * Voice files are saved in an "epm" folder under FileUtils' root path. The path is computed
     * once, when the class loads.
     */
    private static final String APP_PATH_ROOT = FileUtils.getRootPath().getAbsolutePath() + File.separator + "epm";
    private SharePrefManager sp;
    private TextView user_name, text_time, text_info;
    private RecyclerView pic_recy, voice_recy;
    /**
     * Both lists are final and are handed to their adapters by reference. Adding items and then
     * notifying is enough to refresh either list on screen.
     */
    private final ArrayList<String> tupian_list = new ArrayList<>();
    private final ArrayList<Record> mRecords = new ArrayList<>();
    private VoiceLeftAdapter leftAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_info_activity);
        sp = new SharePrefManager(this);
        ((ImageView) findViewById(R.id.image_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_name = (TextView) findViewById(R.id.user_name);
        text_time = (TextView) findViewById(R.id.text_time);
        text_info = (TextView) findViewById(R.id.text_info);
        pic_recy = (RecyclerView) findViewById(R.id.pic_recy);
        voice_recy = (RecyclerView) findViewById(R.id.voice_recy);
        ImageAdapter tupianAdapter = new ImageAdapter(tupian_list, getApplicationContext());
        tupianAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The preview receives the whole picture list and the tapped index, so it opens on
                // that picture and can swipe to the others.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(getApplicationContext());
                intent.setCurrentItem(position);
                intent.setPhotoPaths(tupian_list);
                startActivity(intent);
            }
        });
        pic_recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pic_recy.setAdapter(tupianAdapter);
        leftAdapter = new VoiceLeftAdapter(mRecords, this);
        voice_recy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        voice_recy.setAdapter(leftAdapter);
        initData(getIntent().getStringExtra("id"));
    }

    private void initData(String id) {
        // The token is appended to the endpoint path. The reply's id is sent as the POST parameter
        // "id".
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + Constants.ShowReplySafety + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject reply = new JSONObject(response.get());
                    // The author line is the title name and the user name joined by one space.
                    user_name.setText(reply.getString("title_name") + " " + reply.getString("user_name"));
                    text_time.setText(reply.getString("create_time"));
                    text_info.setText(reply.getString("body"));
                    // getString returns the text of either a nested object or a string value.
                    // Parsing that text again therefore works whichever form "file", "img" and
                    // "voice" take in the response.
                    JSONObject file = new JSONObject(reply.getString("file"));
                    JSONArray img = new JSONArray(file.getString("img"));
                    // If any img entry fails to parse, the catch below also skips the refresh and
                    // every voice download.
                    for (int i = 0; i < img.length(); i++) {
                        tupian_list.add(img.getJSONObject(i).getString("file_path"));
                    }
                    pic_recy.getAdapter().notifyDataSetChanged();
                    JSONArray voice = new JSONArray(file.getString("voice"));
                    for (int i = 0; i < voice.length(); i++) {
                        JSONObject v = voice.getJSONObject(i);
                        // Only the last path segment of file_name is kept as the saved name; for
                        // example, "a/b/note.amr" becomes "note.amr".
                        String name = new File(v.getString("file_name")).getName();
                        // Each download is queued with its loop index as what. Clips are appended
                        // in onFinish, so their order follows finish order, which can differ from
                        // the server's order.
                        CallServer.getDownloadInstance().add(i, NoHttp.createDownloadRequest(v.getString("file_path"),
                                APP_PATH_ROOT, name, true, true), voiceListener);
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

    /** Each finished voice file becomes an unplayed clip of its length in seconds (at least 1). */
    private final DownloadListener voiceListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            // This runs once per finished file. The record starts unplayed and is added to the
            // list the voice adapter shows.
            Record record = new Record();
            record.setPath(filePath);
            // GetFileTime gives the length in seconds. Math.max raises 0 or a negative value to 1,
            // so a file read as 0 s shows as 1 s.
            record.setSecond(Math.max(1, GetFileTime.GetTime(filePath)));
            record.setPlayed(false);
            mRecords.add(record);
            leftAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel(int what) {
        }
    };

    @Override
    protected void onPause() {
        // MediaManager.release is called on every pause, before the superclass step, so a clip
        // started from the voice list does not keep running after the screen leaves the
        // foreground.
        MediaManager.release();
        super.onPause();
    }
}
