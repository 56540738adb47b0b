/*
 * Drives a RecyclerView that shows one header row built from toplist, followed by one row per
 * bottomlist entry whose type field picks an opinion, approval or reply layout. Binding parses
 * each row's file JSON and shows images through nested horizontal adapters. Voice attachments go
 * onto the shared CallServer download queue; each finished file is measured with MediaPlayer,
 * turned into a Record and pushed into that row's voice adapter. Reply rows can be approved
 * through a confirm dialog and a POST to the inspect approval endpoint, or handed to the host
 * through ClickBack; a 200 answer triggers OverBack. Bind methods share many fields (request
 * lists, record lists, adapters, the last-created holders), so each bind resets the lists it uses
 * before refilling them.
 */
package com.quasato.forbuild.main.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.CameraActivity;
import com.quasato.forbuild.main.model.ImgVideo;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.FileUtils;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.PhotoIntent;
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

/**
 * Adapter over the raw RecyclerView.ViewHolder type, so binding has to branch on the holder class.
 * Position 0 is always the header, whatever the lists hold, and every later position is a
 * bottomlist entry.
 */
public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Download folder for every voice file: the epm directory under FileUtils' root path, computed
     * once when the class loads. Files keep the file_name the server sends, so two rows naming the
     * same file share one path.
     */
    private static final String APP_PATH_ROOT = FileUtils.getRootPath().getAbsolutePath() + File.separator + "epm";
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. A bottom
     * entry whose type is none of opinion, approval or reply gets code 0, which has no layout
     * branch.
     */
    private int TYPE_TOP = 1;
    private int TYPE_BOTTOM = 2;
    private int TYPE_BOTTOM_R = 3;
    private int TYPE_BOTTOM_Y = 4;
    /**
     * toplist feeds the header (only index 0 is read, through position 0) and bottomlist feeds one
     * row per later position. Both are kept by reference, so the caller's later changes show up
     * after a notify.
     */
    private List<Map<String, Object>> toplist, bottomlist;
    /**
     * Screen filter text. "安全" or "质量" enables the approve and reject controls on reply rows, and
     * "全部" enables the header reply button; null disables both.
     */
    private String value;
    /**
     * Header image entries, cleared and refilled by setTop and passed by reference to
     * NewImageAdapter and to the PhotoIntent click handler.
     */
    private ArrayList<ImgVideo> tupian_list = new ArrayList<>();
    private NewImageAdapter tupianAdapter;
    private VoiceLeftAdapter leftAdapter;
    /**
     * Header voice records. downloadVoiceListener_top appends to this one list, and
     * setVoiceDataTop hands the same list to leftAdapter.
     */
    ArrayList<Record> mRecords_top = new ArrayList<>();
    /**
     * Header request lists, both cleared at the start of setTop. The voice list is refilled from
     * the file JSON and queued by downloadRecordTop; download() queues whatever the other list
     * holds.
     */
    private List<DownloadRequest> mDownloadRequests_top = new ArrayList<>();
    private List<DownloadRequest> mDownloadRecord_top = new ArrayList<>();
    /**
     * The video_pic view of the most recently constructed TopViewHolder, assigned in its
     * constructor. setTop attaches its tap handler to this view.
     */
    private ImageView video_pic;
    /**
     * Path reported by downloadListener when a download finishes. While it is null, a tap on
     * video_pic calls download() instead of opening a player.
     */
    private String download_videopath = null;
    /**
     * Supplies the server address, the token and the roles JSON whose keys gate the reply and
     * approval controls.
     */
    private SharePrefManager sp;
    /**
     * Backing data of the header's replier list: one map per user entry with the keys status,
     * title_name, name, user_avatar and id.
     */
    private List<Map<String, Object>> zhenggailist = new ArrayList<>();
    private LookReplyAdapter mAdapter;
    /**
     * Voice requests of the opinion row being bound, cleared and refilled by setBottom.
     */
    private List<DownloadRequest> mDownloadRecord_bottom = new ArrayList<>();
    /**
     * Record list of the last opinion bind. Each setBottom replaces it with a new list, so
     * listeners queued by earlier binds keep filling the list they captured.
     */
    ArrayList<Record> mRecords_bottom_s;

    /**
     * Requests that downloadBottom queues for reply-row video; cleared at the start of
     * setBottomReply.
     */
    private List<DownloadRequest> mDownloadRequests_bottom_video = new ArrayList<>();
    private BImageAdapter bImageAdapter;
    /**
     * Image entries of the last reply bind, replaced on every bind and captured by BImageAdapter
     * and its tap handler.
     */
    private ArrayList<ImgVideo> tupianb_list;
    /**
     * Record list of the last reply bind. It is replaced rather than cleared so each reply row's
     * voice listener keeps its own list.
     */
    ArrayList<Record> mRecords_bottom_r;
    /**
     * Voice requests of the reply row being bound, cleared and refilled in setBottomReply.
     */
    private List<DownloadRequest> mDownloadRecord_bottom_voice = new ArrayList<>();
    /**
     * Voice requests of the approval row being bound, cleared and refilled in setBottomY.
     */
    private List<DownloadRequest> mDownloadRecord_bottom_yuan = new ArrayList<>();
    private RVoiceLeftAdapter rvoiceadapter;
    private SVoiceLeftAdapter sleftadapter;
    /**
     * video_pic of the most recently constructed BottomReplyViewHolder, assigned in that holder's
     * constructor rather than read from the holder being bound.
     */
    private ImageView bottom_image;
    /**
     * File path set when downloadListener_bottom_video finishes. The reply-row image tap reads it.
     */
    private String videopath_bottom;
    /**
     * Record list of the last approval bind, replaced by each setBottomY.
     */
    ArrayList<Record> mRecords_bottom_y;
    /**
     * Each of these fields is overwritten whenever onCreateViewHolder creates a holder of that
     * kind. Voice lists are bound into the holder of the row that queued them, not into these.
     */
    private TopViewHolder topViewHolder;
    private BottomViewHolder bottomViewHolder;
    private BottomYViewHolder bottomYViewHolder;
    private BottomReplyViewHolder bottomReplyViewHolder;
    /**
     * Host callbacks. Both are optional, and every call site checks for null first.
     */
    private ClickBack clickBack;
    private OverBack overBack;
    /**
     * Adapter most recently built by setVoiceDataBottomY. The approval listener notifies this
     * field right after rebuilding it.
     */
    private YVoiceLeftAdapter yVoiceLeftAdapter;

    /**
     * Keeps both lists by reference and creates the preferences helper. No binding or downloading
     * happens until RecyclerView asks for rows.
     */
    public HomeAdapter(Context context, List<Map<String, Object>> toplist, List<Map<String, Object>> bottomlist, String value) {
        this.mContext = context;
        this.toplist = toplist;
        this.bottomlist = bottomlist;
        this.value = value;
        sp = new SharePrefManager(context);
    }

    /**
     * A position p > 0 reads bottomlist.get(p - 1), so the row layout lines up with getItemCount
     * only while toplist holds one entry. Example: one header and bottomlist types [reply,
     * opinion] give three rows: position 0 → TYPE_TOP (1), 1 → TYPE_BOTTOM_R (3), 2 → TYPE_BOTTOM
     * (2). String.valueOf turns a missing type into "null", which matches no branch and yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        //第0项为头部，其余各项按type字段（opinion/approval/reply）决定类型
        return position == 0 ? TYPE_TOP : (bottomlist.size() > 0 && String.valueOf(bottomlist.get(position - 1).get("type")).equals("opinion") ? TYPE_BOTTOM : (bottomlist.size() > 0 && String.valueOf(bottomlist.get(position - 1).get("type")).equals("approval") ? TYPE_BOTTOM_Y : (bottomlist.size() > 0 && String.valueOf(bottomlist.get(position - 1).get("type")).equals("reply") ? TYPE_BOTTOM_R : 0)));
    }

    /**
     * Inflates the layout for the type code and stores the new holder in the matching field as
     * well as returning it. Because the inflate uses a null parent, the layout_ params of each XML
     * root are not applied to the row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        if (i == TYPE_TOP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_top_item, null);
            topViewHolder = new TopViewHolder(view);
            viewHolder = topViewHolder;
        } else if (i == TYPE_BOTTOM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_bottom_item, null);
            bottomViewHolder = new BottomViewHolder(view);
            viewHolder = bottomViewHolder;
        } else if (i == TYPE_BOTTOM_Y) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_bottom_y_item, null);
            bottomYViewHolder = new BottomYViewHolder(view);
            viewHolder = bottomYViewHolder;
        } else if (i == TYPE_BOTTOM_R) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_bottom_reply_item, null);
            bottomReplyViewHolder = new BottomReplyViewHolder(view);
            viewHolder = bottomReplyViewHolder;
        }
        return viewHolder;
    }

    /**
     * Dispatches by holder class rather than by position. Each branch also needs its source list
     * to be non-empty; otherwise the holder keeps whatever it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Log.d("", i + "");
        Log.d("", "aaa");
        //绑定界面
        if (viewHolder instanceof TopViewHolder && toplist.size() != 0) {
            // setTop receives the position unchanged and reads toplist.get(i), while the bottom
            // methods subtract one themselves.
            setTop((TopViewHolder) viewHolder, i);
        } else if (viewHolder instanceof BottomViewHolder && bottomlist.size() != 0) {
            setBottom((BottomViewHolder) viewHolder, i);
        } else if (viewHolder instanceof BottomYViewHolder&& bottomlist.size() != 0) {
            setBottomY((BottomYViewHolder) viewHolder, i);

        } else if (viewHolder instanceof BottomReplyViewHolder&& bottomlist.size() != 0) {
            setBottomReply((BottomReplyViewHolder) viewHolder, i);

        }
    }

    /**
     * Binds an approval row: the sender line, the fixed label, the time, the nature text (or
     * next_body when nature is empty), then voice files from the row's file JSON. If file does not
     * parse or lacks a voice key, JSONException ends the bind early and is only printed; a parse
     * failure also leaves text_yijian unset.
     */
    private void setBottomY(final BottomYViewHolder viewHolder, int i) {
        // The list is replaced rather than cleared. Each row's downloads keep their own list and
        // holder, handed to the listener when they are queued.
        mRecords_bottom_y = new ArrayList<>();
        // Cleared before refilling so that downloadRecordBottomY queues only this row's requests.
        mDownloadRecord_bottom_yuan.clear();
        // Position i maps to bottomlist index i - 1 because position 0 is the header; position 1
        // reads bottomlist.get(0).
        String file = (String) bottomlist.get(i - 1).get("file");
        final String title_name = (String) bottomlist.get(i - 1).get("title_name");
        final String user_name = (String) bottomlist.get(i - 1).get("user_name");
        String body = (String) bottomlist.get(i - 1).get("next_body");
        String type = (String) bottomlist.get(i - 1).get("type");
        Log.d("", type);
        Log.d("", "" + bottomlist);
        final String create_time = (String) bottomlist.get(i - 1).get("create_time");
        String nature = (String) bottomlist.get(i - 1).get("nature");
        // String concatenation prints a missing title_name or user_name as "null".
        viewHolder.text_from.setText("来自" + title_name + ":" + user_name);
        viewHolder.text_type.setText("整改要求");
        viewHolder.bt_safe_type.setText(create_time);
        try {
            JSONObject obj = new JSONObject(file);
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to next_body.
            if (!TextUtils.isEmpty(nature)) {
                viewHolder.text_yijian.setText(nature);
            } else {
                viewHolder.text_yijian.setText(body);
            }
            // getString also accepts a nested array and returns its JSON text, which the next line
            // parses again. A missing voice key throws and skips the rest.
            String voice = obj.getString("voice");
            JSONArray jsonArray = new JSONArray(voice);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = jsonArray.getJSONObject(j);
                // Each voice entry needs both file_path and file_name; a missing key throws out of
                // the loop, and no request from this row is queued.
                String file_path = object.getString("file_path");
                String file_name = object.getString("file_name");
                // The url comes from file_path, and the file is saved in APP_PATH_ROOT under the
                // server's file name.
                final DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                mDownloadRecord_bottom_yuan.add(downloadRequestVoice);
            }
            // A row with voice files gets its adapter only when the first download finishes. With
            // none, an empty adapter is bound at once and replaces whatever adapter the recycled
            // holder carried.
            if (jsonArray.length() > 0) {
                downloadRecordBottomY(viewHolder);
            } else {
                mRecords_bottom_y.clear();
                setVoiceDataBottomY(viewHolder, mRecords_bottom_y);
            }
            Log.d("", "" + mRecords_bottom_s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request gets a fresh listener that captures this holder and the list object held in
     * mRecords_bottom_y at queue time. A later bind that replaces the field therefore does not
     * redirect these callbacks.
     */
    private void downloadRecordBottomY(BottomYViewHolder holder) {
        for (int i = 0; i < mDownloadRecord_bottom_yuan.size(); i++) {
            // 加入下载队列，what取下标
            CallServer.getDownloadInstance().add(i, mDownloadRecord_bottom_yuan.get(i), downloadVoiceListener_bottom_y(holder, mRecords_bottom_y));
        }
    }

    /**
     * Binds a reply row. The approval controls follow the filter text, the roles and next_status;
     * then come the header texts and button handlers, and finally the images, voice files and
     * video tap taken from the file JSON.
     */
    private void setBottomReply(final BottomReplyViewHolder viewHolder, int i) {
        // All per-row reply state is reset here. The list fields are replaced, not cleared, so
        // listeners from earlier binds keep their own lists.
        mDownloadRequests_bottom_video.clear();
        mDownloadRecord_bottom_voice.clear();
        tupianb_list = new ArrayList<>();
        mRecords_bottom_r = new ArrayList<>();
        Log.d("", i + "");
        String file = (String) bottomlist.get(i - 1).get("file");
        String status = (String) bottomlist.get(i - 1).get("next_status");
        final String title_name = (String) bottomlist.get(i - 1).get("title_name");
        final String user_name = (String) bottomlist.get(i - 1).get("user_name");
        final String user_avatar = (String) bottomlist.get(i - 1).get("user_avatar");
        String body = (String) bottomlist.get(i - 1).get("next_body");
        String type = (String) bottomlist.get(i - 1).get("type");
        Log.d("", type);
        Log.d("", "" + bottomlist);
        final String reply_id = (String) bottomlist.get(i - 1).get("reply_id");
        Log.d("", reply_id);
        final String create_time = (String) bottomlist.get(i - 1).get("create_time");
        // value is null when the caller sends no "text"; the buttons stay hidden then.
        if (value != null && (value.equals("安全") || value.equals("质量"))) {
            // An empty or missing roles string skips this block and leaves both control layouts
            // with the visibility the holder already had.
            if (sp.getRoles() != null && !sp.getRoles().equals("")) {
                try {
                    // Roles are a JSON object, and only the presence of the key "审批检查" matters,
                    // not its value. A roles string that is not JSON is printed and also leaves
                    // visibility unchanged.
                    JSONObject jsonObject = new JSONObject(sp.getRoles());
                    if (jsonObject.has("审批检查")) {
                        // next_status picks the controls. "2" shows the label "已驳回", which ignores
                        // taps; "1" shows the tappable "驳回" label; "0" shows the approve and
                        // reject buttons; null or any other value hides both.
                        if (status != null && status.equals("2")) {
                            viewHolder.if_show_layout.setVisibility(View.GONE);
                            viewHolder.bohui_layout.setVisibility(View.VISIBLE);
                            viewHolder.bohui_text.setText("已驳回");
                        } else if (status != null && status.equals("1")) {
                            viewHolder.if_show_layout.setVisibility(View.GONE);
                            viewHolder.bohui_layout.setVisibility(View.VISIBLE);
                            viewHolder.bohui_text.setText("驳回");
                        } else {
                            if (status != null && status.equals("0")) {
                                viewHolder.if_show_layout.setVisibility(View.VISIBLE);
                                viewHolder.bohui_layout.setVisibility(View.GONE);
                            } else {
                                viewHolder.if_show_layout.setVisibility(View.GONE);
                                viewHolder.bohui_layout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        viewHolder.if_show_layout.setVisibility(View.GONE);
                        viewHolder.bohui_layout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            viewHolder.if_show_layout.setVisibility(View.GONE);
            viewHolder.bohui_layout.setVisibility(View.GONE);
        }
        viewHolder.text_from.setText("来自" + title_name + ":" + user_name);
        viewHolder.text_type.setText("整改回复");
        viewHolder.bt_safe_type.setText(create_time);
        // Approve goes through a confirm dialog before any request is sent; the reply id is
        // captured for the dialog.
        viewHolder.bt_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog(reply_id);
            }
        });
        viewHolder.bohui_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "驳回" state (next_status "1") forwards a tap to the host; the "已驳回"
                // state does nothing.
                if (viewHolder.bohui_text.getText().equals("驳回")) {
                    if (clickBack != null) {
                        clickBack.clickback(reply_id);
                    }
                }
            }
        });
        // Reject hands the reply id to the host at once, with no dialog; nothing happens when no
        // ClickBack is set.
        viewHolder.bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBack != null) {
                    clickBack.clickback(reply_id);
                }
            }
        });
        try {
            // Everything after this parse needs file to be valid JSON with img and voice keys. A
            // failure stops the bind there and leaves the avatar, texts, images and voice of this
            // row unbound.
            JSONObject obj = new JSONObject(file);
            viewHolder.show_huifu_layout.setVisibility(View.VISIBLE);
            // Glide loads the avatar url asynchronously into the holder's ImageView.
            Glide.with(mContext).load(user_avatar).into(viewHolder.user_pic);
            viewHolder.text_info.setText(body);
            viewHolder.user_name.setText(user_name);
            viewHolder.text_time.setText(create_time);
            viewHolder.text_shuoming.setText(body);
            // An img entry with img_path uses img_path as its picture and keeps file_path as its
            // path; an entry without img_path uses file_path as the picture and an empty path.
            // Every entry must carry file_path and file_name, or getString throws and aborts the
            // bind.
            String img = obj.getString("img");
            JSONArray jsonArray = new JSONArray(img);
            for (int r = 0; r < jsonArray.length(); r++) {
                JSONObject jsonObject = jsonArray.getJSONObject(r);
                String file_path = jsonObject.getString("file_path");
                String file_name = jsonObject.getString("file_name");
                boolean hasImgPath = jsonObject.has("img_path");
                ImgVideo imgVideo = new ImgVideo();
                if (hasImgPath) {
                    String img_path = jsonObject.getString("img_path");
                    imgVideo.setPicurl(img_path);
                    imgVideo.setPath(file_path);
                    tupianb_list.add(imgVideo);
                } else {
                    imgVideo.setPicurl(file_path);
                    imgVideo.setPath("");
                    tupianb_list.add(imgVideo);
                }
            }
            // Images are bound before voice is parsed, so a bad voice entry still leaves the
            // pictures on screen.
            setBottomPic(viewHolder, tupianb_list);

            // Same voice handling as approval rows: each entry becomes one download request saved
            // under APP_PATH_ROOT.
            String voice = obj.getString("voice");
            JSONArray jsonArray1 = new JSONArray(voice);
            for (int e = 0; e < jsonArray1.length(); e++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(e);
                String file_path = jsonObject1.getString("file_path");
                String file_name = jsonObject1.getString("file_name");
                final DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);

                mDownloadRecord_bottom_voice.add(downloadRequestVoice);
            }
            // Same pattern as the approval rows: an empty voice array binds an empty adapter into
            // this row's holder immediately.
            if (jsonArray1.length() > 0) {
                downloadRecordBottomR(viewHolder);
            } else {
                mRecords_bottom_r.clear();
                setVoiceDataBottomR(viewHolder, mRecords_bottom_r);
            }

            // The handler goes on bottom_image, the video view of the reply holder constructed
            // last. A path from a finished video download opens a viewer; otherwise downloadBottom
            // queues the video requests.
            bottom_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videopath_bottom != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A downloaded file is handed to the player through the app's file provider.
                        intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.epm.fileprovider", new File(videopath_bottom)), "video/*");
                        // Without the read grant, the receiving app could not open the content URI
                        // that FileProvider returns.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "你的手机没有预览视频程序", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        downloadBottom();
                    }
                }
            });
            // The video block is hidden on every reply bind, whatever the JSON holds.
            viewHolder.show_video_layout.setVisibility(View.GONE);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Asks for confirmation. Only the positive button calls Over, and it dismisses the dialog
     * first, so the dialog is gone before the request starts.
     */
    private void ShowDialog(final String reply_id) {
        final EasyAlertDialog alertDialog = new EasyAlertDialog(mContext);
        alertDialog.setMessage("是否将该整改设置为通过？");
        alertDialog.setMessageTextSize(18);
        alertDialog.addNegativeButton("取消", -99999999, -1E08F, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.addPositiveButton("确定", -99999999, -1E08F, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Over(reply_id);
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the id with code "1" to /api/inspect/approval on the server named in preferences, with
     * the token as a query parameter. mContext must be an Activity, or the cast throws
     * ClassCastException before the request is queued.
     */
    private void Over(String reply_id) {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/approval?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", reply_id);
        request.add("code", "1");
        CallServer.getRequestInstance().add((Activity) mContext, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String s = response.get();
                Log.d("", s);
                try {
                    // The body must be JSON with a code field. "200" shows the success toast and
                    // calls overBack, "418" shows the "已审批" toast, and any other code shows the
                    // failure toast; a body that is not JSON or has no code is only printed.
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        if (overBack != null) {
                            overBack.overback();
                        }
                    } else if (code.equals("418")) {
                        Toast.makeText(mContext, "已审批", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request is only logged; the user sees no toast. A failed request may
                // carry no body, so the message is never null.
                Log.d("", "" + response.get());
            }
        }, false, true);
    }

    /**
     * Binds an opinion row. Unlike approval rows, the text is nature only, so a null nature shows
     * an empty text rather than next_body. shangji_layout is made visible only after file parses.
     */
    private void setBottom(final BottomViewHolder viewHolder, int i) {
        // The request list is cleared and the record list replaced before parsing, so
        // downloadRecordBottom queues only this row's files into a list that no earlier listener
        // holds.
        mDownloadRecord_bottom.clear();
        Log.d("", i + "");
        mRecords_bottom_s = new ArrayList<>();
        String file = (String) bottomlist.get(i - 1).get("file");
        final String title_name = (String) bottomlist.get(i - 1).get("title_name");
        final String user_name = (String) bottomlist.get(i - 1).get("user_name");
        String type = (String) bottomlist.get(i - 1).get("type");
        Log.d("", type);
        Log.d("", "" + bottomlist);
        final String create_time = (String) bottomlist.get(i - 1).get("create_time");
        String nature = (String) bottomlist.get(i - 1).get("nature");
        viewHolder.text_from.setText("来自" + title_name + ":" + user_name);
        viewHolder.text_type.setText("整改要求");
        viewHolder.bt_safe_type.setText(create_time);
        try {
            JSONObject obj = new JSONObject(file);
            viewHolder.shangji_layout.setVisibility(View.VISIBLE);
            viewHolder.text_yijian.setText(nature);
            String voice = obj.getString("voice");
            JSONArray jsonArray = new JSONArray(voice);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = jsonArray.getJSONObject(j);
                String file_path = object.getString("file_path");
                String file_name = object.getString("file_name");
                final DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                mDownloadRecord_bottom.add(downloadRequestVoice);
            }
            // An empty voice array binds an empty adapter into this row's holder at once.
            if (jsonArray.length() > 0) {
                downloadRecordBottom(viewHolder);
            } else {
                mRecords_bottom_s.clear();
                setVoiceDataBottomS(viewHolder, mRecords_bottom_s);
            }
            Log.d("", "" + mRecords_bottom_s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues each reply-video request with downloadListener_bottom_video, using its index as what.
     * The listener is shared, so the last finished download decides videopath_bottom.
     */
    private void downloadBottom() {
        for (int i = 0; i < mDownloadRequests_bottom_video.size(); i++) {
            CallServer.getDownloadInstance().add(i, mDownloadRequests_bottom_video.get(i), downloadListener_bottom_video);
        }
    }

    /**
     * One listener shared by reply-row video downloads: a toast on start, the finished path stored
     * in videopath_bottom, and a toast naming the reason on error.
     */
    private DownloadListener downloadListener_bottom_video = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            Toast.makeText(mContext, "正在下载请稍候", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        /**
         * 下载完成。
         */
        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", filePath);
            // From now on a tap on bottom_image opens this file instead of queuing downloads
            // again.
            videopath_bottom = filePath;
        }

        /**
         * 下载错误。
         */
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = mContext.getString(R.string.download_error);

            String messageContent;
            // Checks run top-down and the first matching class wins; any other exception falls
            // through to download_error_un. The chosen reason fills the placeholder in
            // download_error through String.format with the default locale.
            if (exception instanceof ServerError) {
                messageContent = mContext.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = mContext.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = mContext.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = mContext.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = mContext.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = mContext.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = mContext.getString(R.string.download_error_url);
            } else {
                messageContent = mContext.getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int what) {
        }
    };
    /**
     * Builds a listener bound to one reply row's holder and record list. Callbacks that arrive
     * after other rows were bound still land in the row that queued them.
     */
    private DownloadListener downloadVoiceListener_bottom_r(final BottomReplyViewHolder holder, final ArrayList<Record> records) {
        return new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", filePath);
            // MediaPlayer is used only to read the clip length and is released right after. Errors
            // from setDataSource or prepare are printed, and the code still goes on to the
            // duration read.
            MediaPlayer mp = new MediaPlayer();
            try {
                //设置播放的文件源
                mp.setDataSource(filePath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Milliseconds become whole seconds rounded up: 2300 ms gives 2.3 and then 3, while
            // exactly 2000 ms gives 2.
            double d = mp.getDuration() / 1000.0;
            Log.d("ACETEST", "### duration: " + d);
            int miao = (int) Math.ceil(d);
            mp.release();
            Record mRecord = new Record();
            mRecord.setPath(filePath);
            // The display length never goes below one second.
            mRecord.setSecond(miao <= 0 ? 1 : miao);
            mRecord.setPlayed(false);
            records.add(mRecord);
            // The adapter is rebuilt from the row's list after every finished file, in the holder
            // of the row whose bind queued this download.
            setVoiceDataBottomR(holder, records);
            // rvoiceadapter was just reassigned by setVoiceDataBottomR, so this notifies the
            // adapter that already wraps the same records.
            rvoiceadapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // Same reason mapping as the video listener. A failed voice file adds no record, so
            // the row lists only the files that finished.
            Logger.e(exception);
            String message = mContext.getString(R.string.download_error);

            String messageContent;
            if (exception instanceof ServerError) {
                messageContent = mContext.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = mContext.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = mContext.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = mContext.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = mContext.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = mContext.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = mContext.getString(R.string.download_error_url);
            } else {
                messageContent = mContext.getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int what) {
        }
    };
    }

    /**
     * Builds a fresh horizontal adapter over the row's records; it is called again after each
     * download finishes.
     */
    private void setVoiceDataBottomR(BottomReplyViewHolder viewHolder, ArrayList<Record> records) {
        // Each call replaces rvoiceadapter, so the field points at the adapter of whichever reply
        // row was bound or updated last.
        rvoiceadapter = new RVoiceLeftAdapter(records, mContext);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // A new horizontal, non-reversed LinearLayoutManager is set on every call, laying the
        // clips out left to right in finish order.
        viewHolder.voice_recy.setLayoutManager(linearLayoutManager);
        viewHolder.voice_recy.setAdapter(rvoiceadapter);
    }

    /**
     * Each request is paired with a new listener that captures the holder passed in and the list
     * object that mRecords_bottom_r holds at queue time.
     */
    private void downloadRecordBottomR(BottomReplyViewHolder holder) {
        for (int i = 0; i < mDownloadRecord_bottom_voice.size(); i++) {
            // 加入下载队列，what取下标
            CallServer.getDownloadInstance().add(i, mDownloadRecord_bottom_voice.get(i), downloadVoiceListener_bottom_r(holder, mRecords_bottom_r));
        }
    }

    /**
     * Binds the reply row's images in a horizontal list. A tap opens PhotoIntent at the tapped
     * index over the same list, so index and list stay aligned.
     */
    private void setBottomPic(BottomReplyViewHolder viewHolder, final ArrayList<ImgVideo> tupianb_list) {
        bImageAdapter = new BImageAdapter(tupianb_list, mContext);
        Log.d("", tupianb_list + "");
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.pic_recy.setLayoutManager(linearLayoutManager);
        viewHolder.pic_recy.setAdapter(bImageAdapter);
        bImageAdapter.setOnItemClickListener(new BImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoIntent photoIntent = new PhotoIntent(mContext);
                photoIntent.setCurrentItem(position);
                photoIntent.setPhotoPaths(tupianb_list);
                mContext.startActivity(photoIntent);
            }
        });
    }

    /**
     * Rebuilds the opinion row's voice adapter over the given records. It runs with the empty list
     * at bind and again after each finished download, replacing sleftadapter each time.
     */
    private void setVoiceDataBottomS(BottomViewHolder bottomViewHolder, ArrayList<Record> records) {
        sleftadapter = new SVoiceLeftAdapter(records, mContext);
        Log.d("", "" + mRecords_bottom_s);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        bottomViewHolder.jijian_file_recyclerview.setLayoutManager(linearLayoutManager);
        bottomViewHolder.jijian_file_recyclerview.setAdapter(sleftadapter);
    }

    /**
     * A single listener shared by every header voice download. Each finished file becomes a Record
     * appended to mRecords_top, and leftAdapter is notified; unlike the row listeners, it does not
     * rebuild the adapter.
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
            Log.d("", filePath);
            MediaPlayer mp = new MediaPlayer();
            try {
                //设置播放的文件源
                mp.setDataSource(filePath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a 4500 ms clip gives 4.5 and a ceiling of 5 seconds; a duration of 0 gives
            // 0, which is then shown as 1.
            double d = mp.getDuration() / 1000.0;
            Log.d("ACETEST", "### duration: " + d);
            int miao = (int) Math.ceil(d);
            mp.release();
            Record mRecord = new Record();
            mRecord.setPath(filePath);
            mRecord.setSecond(miao <= 0 ? 1 : miao);
            mRecord.setPlayed(false);
            // Records are appended in finish order, not request order, since what is not
            // consulted.
            mRecords_top.add(mRecord);
            leftAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // Same mapping from exception class to reason string as the other listeners, shown as
            // a short toast; no record is added for the failed file.
            Logger.e(exception);
            String message = mContext.getString(R.string.download_error);

            String messageContent;
            if (exception instanceof ServerError) {
                messageContent = mContext.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = mContext.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = mContext.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = mContext.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = mContext.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = mContext.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = mContext.getString(R.string.download_error_url);
            } else {
                messageContent = mContext.getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int what) {
        }
    };

    /**
     * Per-row listener for approval-row voice files. It appends to the captured list, rebuilds the
     * adapter in the captured holder, then notifies yVoiceLeftAdapter, which that rebuild has just
     * replaced.
     */
    private DownloadListener downloadVoiceListener_bottom_y(final BottomYViewHolder holder, final ArrayList<Record> records) {
        return new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", filePath);
            MediaPlayer mp = new MediaPlayer();
            try {
                //设置播放的文件源
                mp.setDataSource(filePath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            double d = mp.getDuration() / 1000.0;
            Log.d("ACETEST", "### duration: " + d);
            int miao = (int) Math.ceil(d);
            mp.release();
            Record mRecord = new Record();
            mRecord.setPath(filePath);
            // As in the other voice listeners, a zero or negative rounded length is shown as one
            // second.
            mRecord.setSecond(miao <= 0 ? 1 : miao);
            mRecord.setPlayed(false);
            records.add(mRecord);
            Log.d("", "" + mRecords_bottom_y);
            setVoiceDataBottomY(holder, records);
            yVoiceLeftAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // A failed approval-row file only shows a toast; the row keeps the clips that did
            // finish.
            Logger.e(exception);
            String message = mContext.getString(R.string.download_error);

            String messageContent;
            if (exception instanceof ServerError) {
                messageContent = mContext.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = mContext.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = mContext.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = mContext.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = mContext.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = mContext.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = mContext.getString(R.string.download_error_url);
            } else {
                messageContent = mContext.getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int what) {
        }
    };
    }
    /**
     * Per-row listener for opinion-row voice files, with the same capture as the reply and
     * approval listeners: the holder and record list passed in at queue time.
     */
    private DownloadListener downloadVoiceListener_bottom(final BottomViewHolder holder, final ArrayList<Record> records) {
        return new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", filePath);
            MediaPlayer mp = new MediaPlayer();
            try {
                //设置播放的文件源
                mp.setDataSource(filePath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            double d = mp.getDuration() / 1000.0;
            Log.d("ACETEST", "### duration: " + d);
            int miao = (int) Math.ceil(d);
            mp.release();
            Record mRecord = new Record();
            mRecord.setPath(filePath);
            mRecord.setSecond(miao <= 0 ? 1 : miao);
            mRecord.setPlayed(false);
            // The record goes into the captured list, which may be an earlier bind's list and not
            // the current mRecords_bottom_s.
            records.add(mRecord);
            Log.d("", "" + mRecords_bottom_s);
            setVoiceDataBottomS(holder, records);
            // sleftadapter is the adapter setVoiceDataBottomS just created over records.
            sleftadapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // Reason mapping identical to the other download listeners; the toast is the only
            // report of the failure.
            Logger.e(exception);
            String message = mContext.getString(R.string.download_error);

            String messageContent;
            if (exception instanceof ServerError) {
                messageContent = mContext.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = mContext.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = mContext.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = mContext.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = mContext.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = mContext.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = mContext.getString(R.string.download_error_url);
            } else {
                messageContent = mContext.getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int what) {
        }
    };
    }

    /**
     * Queues every opinion-row voice request, each with a listener tied to this holder and to the
     * list in mRecords_bottom_s at this moment.
     */
    private void downloadRecordBottom(BottomViewHolder holder) {
        for (int i = 0; i < mDownloadRecord_bottom.size(); i++) {
            // 加入下载队列，what取下标
            CallServer.getDownloadInstance().add(i, mDownloadRecord_bottom.get(i), downloadVoiceListener_bottom(holder, mRecords_bottom_s));
        }
    }

    /**
     * Binds the header from toplist.get(i): title, deadline, sender, optional body, the reply
     * button, images, voice files and the replier list. Every header list is cleared first. file
     * and user must parse as JSON; any JSONException stops the rest of the bind and is only
     * printed.
     */
    private void setTop(final TopViewHolder viewHolder, int i) {
        mDownloadRequests_top.clear();
        mDownloadRecord_top.clear();
        tupian_list.clear();
        mRecords_top.clear();
        zhenggailist.clear();
        // toplist values are cast straight to String, so a non-String value throws
        // ClassCastException rather than JSONException.
        String file = (String) toplist.get(i).get("file");
        String user = (String) toplist.get(i).get("user");
        String title = (String) toplist.get(i).get("title");
        String time = (String) toplist.get(i).get("time");
        viewHolder.text_type.setText(title);
        viewHolder.end_time.setText("截止回复日期:" + time);
        String boby = (String) toplist.get(i).get("body");
        String create_user_name = (String) toplist.get(i).get("create_user_name");
        String create_user_title = (String) toplist.get(i).get("create_user_title");
        viewHolder.text_from.setText("来自" + create_user_title + ":" + create_user_name);

        // The text block is hidden only when body is absent; an empty string still shows it.
        if (boby != null) {
            viewHolder.if_show_wenzi.setVisibility(View.VISIBLE);
        } else {
            viewHolder.if_show_wenzi.setVisibility(View.GONE);
        }

        viewHolder.text_info.setText(boby);


        try {
            JSONObject obj = new JSONObject(file);
            String img = obj.getString("img");
            String voice = obj.getString("voice");
            // The value is not kept, but a file JSON without a file key throws here, and the
            // header stops before users, images and voice are bound.
            obj.getString("file");
            // user is a JSON array of repliers. Each entry must carry user_name, user_id,
            // user_avatar, reply_status and user_title, or getString throws.
            final JSONArray jsonarray = new JSONArray(user);
            for (int u = 0; u < jsonarray.length(); u++) {
                JSONObject json = jsonarray.getJSONObject(u);
                String user_name = json.getString("user_name");
                String user_id = json.getString("user_id");
                String user_avatar = json.getString("user_avatar");
                String reply_status = json.getString("reply_status");
                String user_title = json.getString("user_title");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("status", reply_status);
                map.put("title_name", user_title);
                map.put("name", user_name);
                map.put("user_avatar", user_avatar);
                map.put("id", user_id);
                zhenggailist.add(map);
            }
            // Hidden by default and shown only for a roles JSON holding the key "创建回复" while value
            // is "全部". Empty roles leave it hidden; a roles string that is not JSON throws into
            // the outer catch and skips everything after it.
            viewHolder.reply.setVisibility(View.GONE);
            if (sp.getRoles() != null && !sp.getRoles().equals("")) {
                JSONObject jsonObject1 = new JSONObject(sp.getRoles());
                if (jsonObject1.has("创建回复") && value != null && value.equals("全部")) {
                    viewHolder.reply.setVisibility(View.VISIBLE);
                    if (zhenggailist != null && zhenggailist.size() > 0) {
                        // The label follows the first replier only: status "1" → "已通过", "0" →
                        // "待审核", anything else → "回复". With no repliers, the label keeps its
                        // layout text.
                        if (zhenggailist.get(0).get("status").equals("1")) {
                            viewHolder.reply.setText("已通过");
                        } else if (zhenggailist.get(0).get("status").equals("0")) {
                            viewHolder.reply.setText("待审核");
                        } else {
                            viewHolder.reply.setText("回复");
                        }
                    }
                } else {
                    viewHolder.reply.setVisibility(View.GONE);
                }
            }

            viewHolder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the "回复" state opens CameraActivity, passing text "回复".
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
                    if (String.valueOf(viewHolder.reply.getText()).equals("回复")) {
                        Intent intent = new Intent(mContext, CameraActivity.class);
                        intent.putExtra("text", "回复");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
            // img and voice were read as strings before the user parse and are turned into arrays
            // here, with the same img_path rule as reply rows.
            JSONArray jsonArray = new JSONArray(img);
            for (int r = 0; r < jsonArray.length(); r++) {
                JSONObject jsonObject = jsonArray.getJSONObject(r);
                String file_path = jsonObject.getString("file_path");
                String file_name = jsonObject.getString("file_name");
                boolean hasImgPath = jsonObject.has("img_path");
                ImgVideo imgVideo = new ImgVideo();
                if (hasImgPath) {
                    String img_path = jsonObject.getString("img_path");
                    imgVideo.setPicurl(img_path);
                    imgVideo.setPath(file_path);
                    tupian_list.add(imgVideo);
                } else {
                    imgVideo.setPicurl(file_path);
                    imgVideo.setPath("");
                    tupian_list.add(imgVideo);

                }
            }
            JSONArray jsonArray1 = new JSONArray(voice);
            for (int e = 0; e < jsonArray1.length(); e++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(e);
                String file_path = jsonObject1.getString("file_path");
                String file_name = jsonObject1.getString("file_name");
                final DownloadRequest downloadRequestVoice = NoHttp.createDownloadRequest(file_path, APP_PATH_ROOT, file_name, true, true);
                mDownloadRecord_top.add(downloadRequestVoice);
            }
            // Section visibility follows the array lengths: a header with 2 images and no voice
            // shows the picture block and hides the voice block.
            if (jsonArray.length() > 0) {
                viewHolder.if_show_pic.setVisibility(View.VISIBLE);
            } else {
                viewHolder.if_show_pic.setVisibility(View.GONE);
            }
            if (jsonArray1.length() > 0) {
                viewHolder.if_show_voice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.if_show_voice.setVisibility(View.GONE);
            }

            // The video block is hidden on every header bind.
            viewHolder.if_show_video.setVisibility(View.GONE);
            // Order: images bound, voice downloads queued, the voice adapter built over
            // mRecords_top, then the replier list.
            setTopPic(viewHolder, tupian_list);
            downloadRecordTop();
            setVoiceDataTop(viewHolder);
            setZhengGaiAdapter(viewHolder);
            // Opens the downloaded header video through the file provider, or queues download()
            // while no path is known yet.
            video_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (download_videopath != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A downloaded file is handed to the player through the app's file provider.
                        intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.epm.fileprovider", new File(download_videopath)), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "你的手机没有预览视频程序", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        download();
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Vertical list of zhenggailist maps in the header; a new LookReplyAdapter replaces mAdapter
     * on every header bind.
     */
    private void setZhengGaiAdapter(TopViewHolder viewHolder) {
        mAdapter = new LookReplyAdapter(zhenggailist, mContext);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        viewHolder.zhenggai_recyclerview.setLayoutManager(mLayoutManager);
        viewHolder.zhenggai_recyclerview.setAdapter(mAdapter);
    }

    /**
     * Builds leftAdapter over mRecords_top itself, the list downloadVoiceListener_top appends to,
     * so notifying leftAdapter is enough to show new clips.
     */
    private void setVoiceDataTop(TopViewHolder viewHolder) {
        leftAdapter = new VoiceLeftAdapter(mRecords_top, mContext);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.voice_recy.setLayoutManager(linearLayoutManager);
        viewHolder.voice_recy.setAdapter(leftAdapter);
    }

    /**
     * Queues every header voice request with the one shared downloadVoiceListener_top.
     */
    private void downloadRecordTop() {
        for (int i = 0; i < mDownloadRecord_top.size(); i++) {
            // 加入下载队列，what取下标
            CallServer.getDownloadInstance().add(i, mDownloadRecord_top.get(i), downloadVoiceListener_top);
        }
    }

    /**
     * Queues the header video requests with downloadListener; the shared listener stores the last
     * finished path in download_videopath.
     */
    private void download() {
        for (int i = 0; i < mDownloadRequests_top.size(); i++) {
            // 加入下载队列，what取下标
            CallServer.getDownloadInstance().add(i, mDownloadRequests_top.get(i), downloadListener);
        }
    }

    /**
     * Listener for header video downloads: a toast when a download starts, the path stored on
     * finish so the next tap on video_pic opens it, and a toast naming the reason on error.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        /**
         * 下载开始。
         */
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            Toast.makeText(mContext, "正在下载请稍候", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        /**
         * 下载完成。
         */
        @Override
        public void onFinish(int what, String filePath) {
            Log.d("", filePath);
            // Once set, the header video tap plays this file rather than downloading again.
            download_videopath = filePath;
        }

        /**
         * 下载错误。
         */
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logger.e(exception);
            String message = mContext.getString(R.string.download_error);

            String messageContent;
            // First matching exception class wins; the reason string is formatted into
            // download_error with the default locale.
            if (exception instanceof ServerError) {
                messageContent = mContext.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                messageContent = mContext.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                messageContent = mContext.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                messageContent = mContext.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                messageContent = mContext.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                messageContent = mContext.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                messageContent = mContext.getString(R.string.download_error_url);
            } else {
                messageContent = mContext.getString(R.string.download_error_un);
            }
            message = String.format(Locale.getDefault(), message, messageContent);
            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(int what) {

        }
    };

    /**
     * Builds a fresh adapter over the row's records; it is called for the empty case and after
     * each finished download.
     */
    private void setVoiceDataBottomY(BottomYViewHolder bottomYViewHolder, ArrayList<Record> records) {
        // Replacing yVoiceLeftAdapter makes the field refer to the approval adapter created last.
        yVoiceLeftAdapter = new YVoiceLeftAdapter(records, mContext);
        Log.d("", "" + mRecords_bottom_y);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        bottomYViewHolder.jijian_file_recyclerview.setLayoutManager(linearLayoutManager);
        bottomYViewHolder.jijian_file_recyclerview.setAdapter(yVoiceLeftAdapter);
    }

    /**
     * Returns a frame taken from the file at filePath, or null when the retriever rejects the path
     * or fails. The retriever is released in every case, and a failure in release is only printed.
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

    /**
     * Header counterpart of setBottomPic: tapping an image opens PhotoIntent on tupian_list,
     * starting at that index.
     */
    private void setTopPic(TopViewHolder viewHolder, final ArrayList<ImgVideo> tupian_list) {
        tupianAdapter = new NewImageAdapter(mContext, tupian_list);
        Log.d("", tupian_list + "");
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.pic_recy.setLayoutManager(linearLayoutManager);
        viewHolder.pic_recy.setAdapter(tupianAdapter);
        tupianAdapter.setOnItemClickListener(new NewImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoIntent photoIntent = new PhotoIntent(mContext);
                photoIntent.setCurrentItem(position);
                photoIntent.setPhotoPaths(tupian_list);
                mContext.startActivity(photoIntent);
            }
        });
    }

    //返回显示item的数目
    @Override
    public int getItemCount() {
        // Header rows plus bottom rows: one header and 4 bottom entries give 5 positions, and the
        // last one reads bottomlist.get(3).
        return toplist.size() + bottomlist.size();
    }

    /**
     * Holds the header's views. Its constructor also writes the adapter's video_pic field, so that
     * field follows the newest header holder.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        private final View video_line_view;
        private TextView text_from;
        private TextView text_type;
        private TextView bt_safe_type;
        private LinearLayout if_show_pic;
        private RecyclerView pic_recy;
        private LinearLayout if_show_video;
        private LinearLayout if_show_wenzi;
        private TextView text_info;
        private LinearLayout if_show_voice;
        private RecyclerView voice_recy;
        private SwipeMenuRecyclerView zhenggai_recyclerview;
        private Button reply;
        private TextView end_time;

        public TopViewHolder(View itemView) {
            super(itemView);
            video_line_view = itemView.findViewById(R.id.video_line_view);
            text_from = (TextView) itemView.findViewById(R.id.text_from);
            text_type = (TextView) itemView.findViewById(R.id.text_type);
            bt_safe_type = (TextView) itemView.findViewById(R.id.bt_safe_type);
            if_show_pic = (LinearLayout) itemView.findViewById(R.id.if_show_pic);
            pic_recy = (RecyclerView) itemView.findViewById(R.id.pic_recy);
            if_show_video = (LinearLayout) itemView.findViewById(R.id.if_show_video);

            video_pic = (ImageView) itemView.findViewById(R.id.video_pic);

            if_show_wenzi = (LinearLayout) itemView.findViewById(R.id.if_show_wenzi);
            text_info = (TextView) itemView.findViewById(R.id.text_info);
            if_show_voice = (LinearLayout) itemView.findViewById(R.id.if_show_voice);
            voice_recy = (RecyclerView) itemView.findViewById(R.id.voice_recy);
            zhenggai_recyclerview = (SwipeMenuRecyclerView) itemView.findViewById(R.id.zhenggai_recyclerview);
            // The reply button is looked up by R.id.no_over.
            reply = (Button) itemView.findViewById(R.id.no_over);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
        }
    }

    /**
     * Views of an opinion row; jijian_file_recyclerview hosts the voice clips that
     * setVoiceDataBottomS binds.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shangji_layout;
        private TextView text_yijian;
        private RecyclerView jijian_file_recyclerview;
        private TextView text_from;
        private TextView text_type;
        private TextView bt_safe_type;

        public BottomViewHolder(View itemView) {
            super(itemView);
            shangji_layout = (LinearLayout) itemView.findViewById(R.id.shangji_layout);
            text_yijian = (TextView) itemView.findViewById(R.id.text_yijian);
            jijian_file_recyclerview = (RecyclerView) itemView.findViewById(R.id.jijian_file_recyclerview);
            text_from = (TextView) itemView.findViewById(R.id.text_from);
            text_type = (TextView) itemView.findViewById(R.id.text_type);
            bt_safe_type = (TextView) itemView.findViewById(R.id.bt_safe_type);
        }
    }

    /**
     * Same fields as BottomViewHolder, but its voice list is the R.id.huifu_file_recyclerview view
     * of the approval layout.
     */
    public class BottomYViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shangji_layout;
        private TextView text_yijian;
        private RecyclerView jijian_file_recyclerview;
        private TextView text_from;
        private TextView text_type;
        private TextView bt_safe_type;

        public BottomYViewHolder(View itemView) {
            super(itemView);
            shangji_layout = (LinearLayout) itemView.findViewById(R.id.shangji_layout);
            text_yijian = (TextView) itemView.findViewById(R.id.text_yijian);
            jijian_file_recyclerview = (RecyclerView) itemView.findViewById(R.id.huifu_file_recyclerview);
            text_from = (TextView) itemView.findViewById(R.id.text_from);
            text_type = (TextView) itemView.findViewById(R.id.text_type);
            bt_safe_type = (TextView) itemView.findViewById(R.id.bt_safe_type);
        }
    }

    /**
     * Views of a reply row. Its video image is stored in the adapter's bottom_image field, not in
     * the holder.
     */
    public class BottomReplyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout bohui_layout;
        private TextView bohui_text;
        private View video_line_view;
        private LinearLayout show_huifu_layout;
        private ImageView user_pic;
        private TextView user_name;
        private TextView text_shuoming;
        private TextView text_time;
        private RecyclerView pic_recy;
        private RelativeLayout show_video_layout;
        private RecyclerView voice_recy;
        private LinearLayout if_show_layout;
        private Button bt_over, bt_no;
        private TextView text_from;
        private TextView text_type;
        private TextView bt_safe_type;
        private TextView text_info;

        public BottomReplyViewHolder(View itemView) {
            super(itemView);
            bohui_layout = (LinearLayout) itemView.findViewById(R.id.bohui_layout);
            bohui_text = (TextView) itemView.findViewById(R.id.text_bohui);
            video_line_view = itemView.findViewById(R.id.video_line_view);
            show_huifu_layout = (LinearLayout) itemView.findViewById(R.id.show_huifu_layout);
            user_pic = (ImageView) itemView.findViewById(R.id.user_pic);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            text_shuoming = (TextView) itemView.findViewById(R.id.text_shuoming);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            pic_recy = (RecyclerView) itemView.findViewById(R.id.pic_recy);
            show_video_layout = (RelativeLayout) itemView.findViewById(R.id.show_video_layout);
            voice_recy = (RecyclerView) itemView.findViewById(R.id.voice_recy);
            if_show_layout = (LinearLayout) itemView.findViewById(R.id.if_show_layout);
            bt_over = (Button) itemView.findViewById(R.id.bt_over);
            bt_no = (Button) itemView.findViewById(R.id.bt_no);
            bottom_image = (ImageView) itemView.findViewById(R.id.video_pic);
            text_from = (TextView) itemView.findViewById(R.id.text_from);
            text_type = (TextView) itemView.findViewById(R.id.text_type);
            bt_safe_type = (TextView) itemView.findViewById(R.id.bt_safe_type);
            text_info = (TextView) itemView.findViewById(R.id.text_info);
        }
    }

    /**
     * Registers the receiver of reply ids from the reject button or the "驳回" label; passing null
     * stops forwarding.
     */
    public void setClickBack(ClickBack clickBack) {
        this.clickBack = clickBack;
    }

    /**
     * Registers the callback that runs after the approval POST answers with code "200".
     */
    public void setOverBack(OverBack overBack) {
        this.overBack = overBack;
    }

    /**
     * Receives the reply_id of the row whose reject action was tapped.
     */
    public interface ClickBack {
        void clickback(String id);
    }

    /**
     * Signals that an approval succeeded; it carries no id, so the host has to refresh on its own.
     */
    public interface OverBack {
        void overback();
    }
}
