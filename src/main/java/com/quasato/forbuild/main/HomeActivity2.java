/*
 * Shows one inspection record and the entries posted under it, fetched by the id passed in the
 * launching intent. onCreate reads that id and the preferences, creates every list, then sends one
 * request. Its success callback parses the inspect header into a one-map toplist and each kept
 * entry into bottomlist, collecting image descriptors and queuing voice downloads. The two
 * download listeners measure each finished clip with MediaPlayer and rebuild the matching map with
 * a Record list, so toplist and bottomlist fill in stages as files arrive. The header and entry
 * string fields are shared scratch, written during parsing and written again in both listeners.
 */
package com.quasato.forbuild.main;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.avchat.AVChatSoundPlayer;
import com.quasato.forbuild.main.model.ImgVideo;
import com.quasato.forbuild.main.model.InspectId;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.FileUtils;
import com.quasato.forbuild.main.util.HttpListener;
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

public class HomeActivity2 extends BaseActivity {
    /**
     * Header fields (user through create_user_title) and entry fields (next_status through
     * next_file) hold the values of whichever object was parsed or rebuilt last; the response
     * callback and both download listeners overwrite them.
     */
    private String user;
    private String status;
    private String body;
    private String time;
    private String id;
    private String demo_name;
    private String file;
    private String colour;
    private String is_ok;
    private String create_user_name;
    private String create_user_title;
    private String next_status;
    private String title_name;
    private String user_name;
    private String user_avatar;
    private String next_body;
    private String type;
    private String create_time;
    private String reply_id;
    private String nature;
    private String next_file;
    private int page;
    private int total_pages;
    /**
     * Index in bottomlist of the entry whose voices are being queued; set before each entry is
     * parsed and passed to the downloader as the request's what value.
     */
    private int pos;
    private String bundleid;
    /**
     * Receives the header id in getData as soon as it is parsed.
     */
    private InspectId inspectId;
    private SharePrefManager sp;
    /**
     * Gets one map per successful parse; that map holds the header fields plus references to
     * records_top_list and top_pic_video_list, so clips and images added to those lists later are
     * visible through it.
     */
    private List<Map<String, Object>> toplist;
    /**
     * One map per kept entry, in response order; positions here are the what values the bottom
     * download listener looks up, so entries must not be removed or reordered while downloads run.
     */
    private List<Map<String, Object>> bottomlist;


    private TextView text_content;
    private ArrayList<ImgVideo> top_pic_video_list;
    /**
     * Header voice requests in queue order; each one's index becomes its what value in
     * downloadTopVoice.
     */
    private List<DownloadRequest> top_record_download;
    private List<Record> records_top_list;
    /**
     * The what values of header clips that have finished, in finish order; it grows in step with
     * records_top_list.
     */
    private List<Integer> records_sign;
    /**
     * Replaced by a fresh list for each entry, so each reply map keeps its own images instead of
     * sharing one list.
     */
    private ArrayList<ImgVideo>url_list;
    private ImageView imageback;
    private SwipeMenuRecyclerView mRecyclerview;
    /**
     * Reused per entry: cleared before each entry is parsed and then filled with only that entry's
     * voice requests.
     */
    private List<DownloadRequest> bottom_record_download;


    /**
     * Folder that every voice download is written into, under the path returned by
     * FileUtils.getRootPath().
     */
    private static final String APP_PATH_ROOT = FileUtils.getRootPath().getAbsolutePath() + File.separator + "epm";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // getBundle and initView must run before getData, which needs sp, bundleid and every list
        // they create; in any other order the response callback would hit null fields.
        getBundle();
        initView();
        getData();
    }


    /**
     * Posts the inspection id, then builds the header map and the entry maps from the response and
     * starts voice downloads along the way.
     */
    private void getData() {
        // Only these two lists are cleared; toplist, bottomlist and the download queues keep
        // earlier contents if this runs again.
        url_list.clear();
        top_pic_video_list.clear();

        // POST with the session token in the query string and the inspection id as form field
        // "id".
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/show5?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", bundleid);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // inspect is read as text and parsed again, which works whether the server
                    // sends a nested object or a JSON string; file, img, voice, arr and data are
                    // handled the same way.
                    String inspect = jsonObject.getString("inspect");
                    JSONObject jsonObject1 = new JSONObject(inspect);
                    // getString throws JSONException on any missing key, which ends parsing at
                    // that point; maps already added and downloads already queued stay, and
                    // setAdapter is not called.
                    status = jsonObject1.getString("status");
                    body = jsonObject1.getString("body");
                    time = jsonObject1.getString("time");
                    id = jsonObject1.getString("id");
                    demo_name = jsonObject1.getString("demo_name");
                    file = jsonObject1.getString("file");
                    colour = jsonObject1.getString("colour");
                    user = jsonObject1.getString("user");
                    is_ok = jsonObject1.getString("is_ok");
                    create_user_name = jsonObject1.getString("create_user_name");
                    create_user_title = jsonObject1.getString("create_user_title");
                    //发语音,照片
                    inspectId.setInspectid(id);
                    JSONObject jsonObject2 = new JSONObject(file);
                    String img = jsonObject2.getString("img");
                    JSONArray imgjsonarray = new JSONArray(img);
                    for (int c = 0; c < imgjsonarray.length(); c++) {
                        JSONObject imgjson = imgjsonarray.getJSONObject(c);
                        String file_path = imgjson.getString("file_path");
                        String file_name = imgjson.getString("file_name");
                        ImgVideo imgVideo = new ImgVideo();
                        // The header's img_path, when present, becomes every image's picurl with
                        // the file_path kept as path; without it, file_path itself is the picurl
                        // and path is empty.
                        if (jsonObject1.has("img_path")) {
                            String img_path = jsonObject1.getString("img_path");
                            imgVideo.setPicurl(img_path);
                            imgVideo.setPath(file_path);
                            top_pic_video_list.add(imgVideo);
                        } else {
                            imgVideo.setPicurl(file_path);
                            imgVideo.setPath("");
                            top_pic_video_list.add(imgVideo);
                        }

                    }
                    String voice = jsonObject2.getString("voice");
                    JSONArray voicejsonarray = new JSONArray(voice);
                    for (int w = 0; w < voicejsonarray.length(); w++) {
                        JSONObject voicejson = voicejsonarray.getJSONObject(w);
                        String file_path = voicejson.getString("file_path");
                        // Only the last path segment of the server name is used locally; a name
                        // that reduces to nothing usable skips that clip without queuing it.
                        String file_name = localFileName(voicejson.getString("file_name"));
                        if (file_name == null) {
                            continue;
                        }
                        //下载音频
                        DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                        top_record_download.add(downloadRequestVoice);
                    }
                    // Runs once, so toplist gains a single map at index 0, which the header
                    // listener later replaces.
                    for (int i = 0; i < 1; i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", status);
                        map.put("body", body);
                        map.put("time", time);
                        map.put("id", id);
                        map.put("demo_name", demo_name);
                        map.put("file", file);
                        map.put("user", user);
                        map.put("colour", colour);
                        map.put("is_ok", is_ok);
                        map.put("create_user_name", create_user_name);
                        map.put("create_user_title", create_user_title);
                        map.put("topvoicelist", records_top_list);
                        map.put("top_pic_video_list", top_pic_video_list);
                        toplist.add(map);
                    }
                    // Starts downloads only when the server listed voices; if localFileName
                    // rejected every name, top_record_download is empty and nothing is queued.
                    if (voicejsonarray.length() > 0) {
                        downloadTopVoice();
                    }
                    String arr = jsonObject.getString("arr");
                    JSONObject nextjsonObject = new JSONObject(arr);
                    String data = nextjsonObject.getString("data");
                    // Stored from arr.last_page; the entries themselves come from arr.data.
                    total_pages = nextjsonObject.getInt("last_page");
                    JSONArray jsonArray1 = new JSONArray(data);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        // The index this entry takes if kept; each entry gets its own picture list
                        // and queues only its own voice requests.
                        pos=bottomlist.size();
                        url_list=new ArrayList<>();
                        bottom_record_download.clear();
                        JSONObject jsonObject3 = jsonArray1.getJSONObject(i);
                        next_status = jsonObject3.getString("status");
                        title_name = jsonObject3.getString("title_name");
                        user_name = jsonObject3.getString("user_name");
                        user_avatar = jsonObject3.getString("user_avatar");
                        next_body = jsonObject3.getString("body");
                        type = jsonObject3.getString("type");
                        reply_id = jsonObject3.getString("reply_id");
                        create_time = jsonObject3.getString("create_time");
                        nature = jsonObject3.getString("nature");
                        next_file = jsonObject3.getString("file");
                        // Each entry carries its own file object with img and voice arrays, parsed
                        // like the header's.
                        JSONObject filejsonobject = new JSONObject(next_file);
                        String nextimg = filejsonobject.getString("img");
                        JSONArray nextimgjsonarray = new JSONArray(nextimg);
                        String nextvoice = filejsonobject.getString("voice");
                        JSONArray nextvoicejsonarray = new JSONArray(nextvoice);
                        for (int c = 0; c < nextimgjsonarray.length(); c++) {
                            JSONObject imagejson = nextimgjsonarray.getJSONObject(c);
                            String file_path = imagejson.getString("file_path");
                            String file_name = imagejson.getString("file_name");
                            ImgVideo imgVideo = new ImgVideo();
                            // The img_path check reads the header's inspect object (jsonObject1),
                            // not this entry, so one header value decides the image form for all
                            // entries.
                            if (jsonObject1.has("img_path")) {
                                String img_path = jsonObject1.getString("img_path");
                                imgVideo.setPicurl(img_path);
                                imgVideo.setPath(file_path);
                                url_list.add(imgVideo);
                            } else {
                                imgVideo.setPicurl(file_path);
                                imgVideo.setPath("");
                                url_list.add(imgVideo);
                            }
                        }
                        for (int x=0;x<nextvoicejsonarray.length();x++){
                            JSONObject voicejson = nextvoicejsonarray.getJSONObject(x);
                            String file_path = voicejson.getString("file_path");
                            String file_name = localFileName(voicejson.getString("file_name"));
                            if (file_name == null) {
                                continue;
                            }
                            //下载音频
                            DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                            bottom_record_download.add(downloadRequestVoice);
                        }
                        // Entry type decides what is kept. "reply" and "opinion" entries are
                        // always added. "approval" entries are added only with a non-empty nature.
                        // Any other type adds nothing to bottomlist, and its voice requests are
                        // never queued.
                        if (type.equals("reply")) {
                            // Only reply maps store url_list; opinion and approval maps carry no
                            // images.
                            Map<String, Object> map1 = new HashMap<>();
                            map1.put("next_status", next_status);
                            map1.put("title_name", title_name);
                            map1.put("user_name", user_name);
                            map1.put("user_avatar", user_avatar);
                            map1.put("next_body", next_body);
                            map1.put("type", type);
                            map1.put("reply_id", reply_id);
                            map1.put("create_time", create_time);
                            map1.put("nature", nature);
                            map1.put("file", next_file);
                            map1.put("url_list",url_list);
                            bottomlist.add(map1);
                            // Downloads start after the map is added, so pos already equals this
                            // new entry's index in bottomlist.
                            if (nextvoicejsonarray.length()>0){
                                downloadBottomVoice();
                            }
                        } else if (type.equals("opinion")) {
                            Map<String, Object> map1 = new HashMap<>();
                            map1.put("next_status", next_status);
                            map1.put("title_name", title_name);
                            map1.put("user_name", user_name);
                            map1.put("user_avatar", user_avatar);
                            map1.put("next_body", next_body);
                            map1.put("type", type);
                            map1.put("reply_id", reply_id);
                            map1.put("create_time", create_time);
                            map1.put("nature", nature);
                            map1.put("file", next_file);
                            bottomlist.add(map1);
                            if (nextvoicejsonarray.length()>0){
                                downloadBottomVoice();
                            }
                        } else if (type.equals("approval")) {
                            // An approval with an empty nature is dropped, and its parsed voices
                            // are never downloaded.
                            if (!TextUtils.isEmpty(nature)) {
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("next_status", next_status);
                                map1.put("title_name", title_name);
                                map1.put("user_name", user_name);
                                map1.put("user_avatar", user_avatar);
                                map1.put("next_body", next_body);
                                map1.put("type", type);
                                map1.put("reply_id", reply_id);
                                map1.put("create_time", create_time);
                                map1.put("nature", nature);
                                map1.put("file", next_file);
                                bottomlist.add(map1);
                                if (nextvoicejsonarray.length()>0){
                                    downloadBottomVoice();
                                }
                            }
                        }
                    }
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request leaves every list as it was and shows nothing to the user.
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    /**
     * Keeps only the final name of the given path, for example "a/b/c.amr" gives "c.amr", so
     * downloads land directly in APP_PATH_ROOT.
     */
    private static String localFileName(String fileName) {
        String name = new File(fileName).getName();
        // Empty, "." and ".." names return null, which callers treat as "skip this clip".
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    /**
     * Each request is queued with the entry's index in bottomlist as "what", which the bottom
     * listener receives back.
     */
    private void downloadBottomVoice() {
        // Every request gets the same what value, the current pos, so all clips of one entry
        // report back to the same bottomlist index.
        for (int i = 0; i < bottom_record_download.size(); i++) {
            CallServer.getDownloadInstance().add(pos, bottom_record_download.get(i), downloadVoiceListener_bottom);
        }
    }

    private void setAdapter() {
    }

    private void downloadTopVoice() {
        // Queue index doubles as what, which onFinish records in records_sign.
        for (int i = 0; i < top_record_download.size(); i++) {
            CallServer.getDownloadInstance().add(i, top_record_download.get(i), downloadVoiceListener_top);
        }
    }

    /**
     * Turns each finished header clip into a Record in records_top_list and rebuilds the header
     * map around it.
     */
    private DownloadListener downloadVoiceListener_top = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", what + "");
            Log.d("", filePath);
            records_sign.add(what);
            // The player is used only to read the clip's length and is released right after.
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(filePath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getDuration gives milliseconds; for example 2300 ms becomes 2.3 and Math.ceil rounds
            // it up to 3.
            double duration = (mp.getDuration()) / 1000.0;
            Log.d("ACETEST", "### duration: " + duration);
            int miao = (int) Math.ceil(duration);
            mp.release();
            Record recordModel = new Record();
            recordModel.setPath(filePath);
            // A clip measured at 0 seconds, including one that failed to prepare, still gets 1.
            recordModel.setSecond(miao > 0 ? miao : 1);
            recordModel.setPlayed(false);
            records_top_list.add(recordModel);
            // Each call adds one item to records_sign and one to records_top_list, so in the shown
            // code the sizes match after every finish and the header map is rebuilt each time.
            if (records_sign.size() == records_top_list.size()) {
                // Copies the header fields back out of map 0 and writes a fresh map with the same
                // keys into index 0; String.valueOf turns a missing value into the text "null".
                for (int i = 0; i < 1; i++) {
                    status = String.valueOf(toplist.get(i).get("status"));
                    body = String.valueOf(toplist.get(i).get("body"));
                    time = String.valueOf(toplist.get(i).get("time"));
                    id = String.valueOf(toplist.get(i).get("id"));
                    demo_name = String.valueOf(toplist.get(i).get("demo_name"));
                    file = String.valueOf(toplist.get(i).get("file"));
                    user = String.valueOf(toplist.get(i).get("user"));
                    colour = String.valueOf(toplist.get(i).get("colour"));
                    is_ok = String.valueOf(toplist.get(i).get("is_ok"));
                    create_user_name = String.valueOf(toplist.get(i).get("create_user_name"));
                    create_user_title = String.valueOf(toplist.get(i).get("create_user_title"));
                    // Unchecked cast; it holds because getData stores an ArrayList of ImgVideo
                    // under this key.
                    top_pic_video_list = (ArrayList<ImgVideo>) toplist.get(i).get("top_pic_video_list");
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    map.put("body", body);
                    map.put("time", time);
                    map.put("id", id);
                    map.put("demo_name", demo_name);
                    map.put("file", file);
                    map.put("user", user);
                    map.put("colour", colour);
                    map.put("is_ok", is_ok);
                    map.put("create_user_name", create_user_name);
                    map.put("create_user_title", create_user_title);
                    map.put("topvoicelist", records_top_list);
                    map.put("top_pic_video_list", top_pic_video_list);
                    toplist.set(i, map);
                }

            }

        }

        @Override
        public void onCancel(int what) {
        }

        // Shows a toast naming the failure; the clip gets no Record, so the header map is not
        // rebuilt for it.
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            // download_error is used as a format string, and the reason text chosen below fills
            // its placeholder; the first matching exception type wins.
            String message = getString(R.string.download_error);
            if (exception instanceof ServerError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_server));
            } else if (exception instanceof NetworkError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_network));
            } else if (exception instanceof StorageReadWriteError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_storage));
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_space));
            } else if (exception instanceof TimeoutError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_timeout));
            } else if (exception instanceof UnKnownHostError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_un_know_host));
            } else if (exception instanceof URLError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_url));
            } else {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_un));
            }
            Toast.makeText(HomeActivity2.this, message + "", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Collects finished clips per entry under "voicelist" and rebuilds that entry's map around
     * them.
     */
    private DownloadListener downloadVoiceListener_bottom = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        // "what" is the entry's index in bottomlist (see downloadBottomVoice). The entry keeps its
        // own clips under "voicelist", apart from the header's records_sign and records_top_list.
        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", what + "");
            Log.d("", filePath);
            // The first clip of an entry finds no "voicelist" key and starts a new list; later
            // clips reuse the list the rebuild stored.
            List<Record> voicelist = (List<Record>) bottomlist.get(what).get("voicelist");
            if (voicelist == null) {
                voicelist = new ArrayList<>();
            }
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(filePath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            double duration = (mp.getDuration()) / 1000.0;
            Log.d("ACETEST", "### duration: " + duration);
            int miao = (int) Math.ceil(duration);
            mp.release();
            Record recordModel = new Record();
            recordModel.setPath(filePath);
            recordModel.setSecond(miao > 0 ? miao : 1);
            recordModel.setPlayed(false);
            voicelist.add(recordModel);
            // The condition reads the header's lists, not this entry's; both lists grow together
            // in the header listener, so it holds whenever they are equal.
            if (records_sign.size() == records_top_list.size()) {
                for (int i = 0; i < 1; i++) {
                    // Fields are read back from the stored entry, so the rebuilt map keeps the
                    // original values while the shared scratch fields change.
                    next_status =String.valueOf(bottomlist.get(what).get("next_status"));
                    title_name = String.valueOf(bottomlist.get(what).get("title_name"));
                    user_name = String.valueOf(bottomlist.get(what).get("user_name"));
                    user_avatar =String.valueOf(bottomlist.get(what).get("user_avatar"));
                    next_body = String.valueOf(bottomlist.get(what).get("next_body"));
                    type = String.valueOf(bottomlist.get(what).get("type"));
                    reply_id = String.valueOf(bottomlist.get(what).get("reply_id"));
                    create_time = String.valueOf(bottomlist.get(what).get("create_time"));
                    nature = String.valueOf(bottomlist.get(what).get("nature"));
                    next_file = String.valueOf(bottomlist.get(what).get("file"));
                    Map<String,Object> map1=new HashMap<>();
                    map1.put("next_status",next_status);
                    map1.put("title_name",title_name);
                    map1.put("user_name",user_name);
                    map1.put("user_avatar",user_avatar);
                    map1.put("next_body",next_body);
                    map1.put("type",type);
                    map1.put("reply_id",reply_id);
                    map1.put("create_time",create_time);
                    map1.put("nature",nature);
                    map1.put("file",next_file);
                    // Map.get returns null for an absent key, so opinion and approval entries get
                    // url_list mapped to null.
                    map1.put("url_list",bottomlist.get(what).get("url_list"));
                    // This is the only place the list is attached; if this branch is skipped, the
                    // new list made above is not stored and that clip is lost.
                    map1.put("voicelist",voicelist);
                    // Replacing by index relies on what still pointing at the same entry as when
                    // the download was queued.
                    bottomlist.set(what, map1);
                }

            }

        }

        @Override
        public void onCancel(int what) {
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = getString(R.string.download_error);
            if (exception instanceof ServerError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_server));
            } else if (exception instanceof NetworkError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_network));
            } else if (exception instanceof StorageReadWriteError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_storage));
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_space));
            } else if (exception instanceof TimeoutError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_timeout));
            } else if (exception instanceof UnKnownHostError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_un_know_host));
            } else if (exception instanceof URLError) {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_url));
            } else {
                message = String.format(Locale.getDefault(), message, getString(R.string.download_error_un));
            }
            Toast.makeText(HomeActivity2.this, message + "", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Must run first: getData reads sp for the server address and token, and bundleid for the
     * request.
     */
    private void getBundle() {
        sp = new SharePrefManager(this);
        bundleid = getIntent().getStringExtra("id");
        // Stops whatever AVChatSoundPlayer is playing when this screen opens.
        AVChatSoundPlayer.instance().stop();
    }

    private void initView() {
        // The view ids must exist in home_activity, which onCreate sets before calling this.
        imageback = (ImageView) findViewById(R.id.image_back);
        mRecyclerview = (SwipeMenuRecyclerView) findViewById(R.id.home_recyclerview);
        text_content = (TextView) findViewById(R.id.text_content);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Every list used by getData and the listeners is created here; none of them is created
        // anywhere else in this class.
        toplist = new ArrayList<>();
        bottomlist = new ArrayList<>();
        inspectId = new InspectId();
        top_record_download = new ArrayList<>();
        records_top_list = new ArrayList<>();
        records_sign = new ArrayList<>();
        top_pic_video_list = new ArrayList<>();
        bottomlist=new ArrayList<>();
        url_list=new ArrayList<>();
        bottom_record_download=new ArrayList<>();

    }
}
