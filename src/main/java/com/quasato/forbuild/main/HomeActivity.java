/*
 * Shows one inspection record and its thread of follow-up entries in a recycler list, loaded from
 * the server's show5 endpoint for the id passed in the launching intent. onCreate reads the intent
 * and preferences, builds the views and empty lists, then requests the first page. A full load
 * parses the response into one header map in toplist and filtered entry maps in bottomlist, which
 * HomeAdapter renders. Scrolling to the end fetches later pages and appends them to bottomlist. A
 * result of 2 from RefuseActivity, or the adapter's over callback, clears both lists and reloads
 * from the start, while the roles JSON from preferences decides whether a footer button is added.
 */
package com.quasato.forbuild.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.HomeAdapter;
import com.quasato.forbuild.main.avchat.AVChatSoundPlayer;
import com.quasato.forbuild.main.manager.MediaManager;
import com.quasato.forbuild.main.model.InspectId;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.RecyclerViewSpacesItemDecoration;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both adapter callbacks: clickback opens RefuseActivity for one entry, and overback
 * reloads the whole record.
 */
public class HomeActivity extends BaseActivity implements HomeAdapter.ClickBack, HomeAdapter.OverBack {
    private HomeAdapter mAdapter;
    private SwipeMenuRecyclerView mRecyclerview;

    /**
     * Header data for the list. Each full load clears this list and then adds exactly one map,
     * built from the response's inspect object, so code that runs after a successful parse can
     * read get(0).
     */
    private List<Map<String, Object>> toplist;
    /**
     * Thread entries taken from arr.data, in server order, with later pages appended at the end.
     * Every map has the same ten keys, so the adapter can tell entries apart only by the type
     * value.
     */
    private List<Map<String, Object>> bottomlist;

    private ImageView imageback;
    private TextView text_content;

    /**
     * Button inside the footer view. It is only set when setAdapter inflates the footer.
     */
    private Button no_over;
    /**
     * Footer view, inflated at most once, because setAdapter adds it only while the recycler has
     * no footer. setNewAdapter hides it without removing it.
     */
    private View view;

    /**
     * Gives the server base address, the token appended to every URL, and the roles JSON read in
     * initView.
     */
    private SharePrefManager sp;

    /**
     * Inspection id from the intent's id extra, sent with every show5 request. The response
     * callbacks declare a local id of their own, so parsing never overwrites this field.
     */
    private String id = "";
    /**
     * Receives the id from each parsed header.
     */
    private InspectId inspectId;

    /**
     * The intent's text extra, handed unchanged to every HomeAdapter that is built here.
     */
    private String value;
    /**
     * The intent's content extra. It is used only to choose the header title in initView.
     */
    private String type;

    /**
     * The last_page value from the most recent response. Together with page it bounds how far
     * scrolling can load.
     */
    private int total_pages;
    /**
     * Number of the last page requested. It starts at 1, because the first request carries no page
     * parameter, and full reloads reset it to 1.
     */
    private int page;

    /**
     * Roles parsed from preferences. It stays null when the roles are absent, empty or not valid
     * JSON, and in that case the footer is never added.
     */
    private JSONObject jsonObject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // The order matters: getBundle creates sp and reads type, which initView needs, and
        // initView creates the lists and finds the recycler, which getData clears and fills.
        getBundle();
        initView();
        getData();
    }

    /**
     * First load of the record. It parses the header and the first page of entries, then builds
     * the adapter through setAdapter.
     */
    private void getData() {
        // Clearing first keeps a repeated call from stacking a second header or duplicate entries.
        toplist.clear();
        bottomlist.clear();
        // Only the id is posted, with no page parameter, and the token travels in the query
        // string.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/show5?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    // Every getString here throws JSONException when its key is missing. The catch
                    // below then skips setAdapter, so the recycler keeps whatever adapter it had,
                    // and the lists may be left partly filled.
                    JSONObject jsonObject = new JSONObject(result);
                    String inspect = jsonObject.getString("inspect");
                    // The inspect value is read as a string and parsed again. org.json's getString
                    // returns the JSON text of a nested object, so this round trip yields the same
                    // object.
                    JSONObject jsonObject1 = new JSONObject(inspect);
                    String status = jsonObject1.getString("status");
                    String body = jsonObject1.getString("body");
                    String time = jsonObject1.getString("time");
                    String id = jsonObject1.getString("id");
                    String demo_name = jsonObject1.getString("demo_name");
                    String file = jsonObject1.getString("file");
                    String colour = jsonObject1.getString("colour");
                    String user = jsonObject1.getString("user");
                    String is_ok = jsonObject1.getString("is_ok");
                    String create_user_name = jsonObject1.getString("create_user_name");
                    String create_user_title = jsonObject1.getString("create_user_title");
                    String title = jsonObject1.getString("title");//数据一
                    // The header's own id goes into inspectId, while the field id keeps the value
                    // from the intent.
                    inspectId.setInspectid(id);
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", title);
                    map.put("status", status);
                    map.put("body", body);
                    map.put("time", time);
                    map.put("id", id);
                    map.put("demo_name", demo_name);
                    map.put("file", file);
                    map.put("colour", colour);
                    map.put("user", user);
                    map.put("is_ok", is_ok);
                    map.put("create_user_name", create_user_name);
                    map.put("create_user_title", create_user_title);
                    toplist.add(map);
                    // Paginated entries sit under arr.data, and the total page count sits beside
                    // them under arr.last_page.
                    String arr = jsonObject.getString("arr");
                    JSONObject jsonObject2 = new JSONObject(arr);
                    String data = jsonObject2.getString("data");
                    // For example, a last_page of 3 lets scrolling fetch pages 2 and 3 later. A
                    // value of 1 turns scroll loading off completely.
                    total_pages = jsonObject2.getInt("last_page");
                    JSONArray jsonArray1 = new JSONArray(data);
                    for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                        JSONObject jsonObject3 = jsonArray1.getJSONObject(i1);
                        String next_status = jsonObject3.getString("status");
                        String title_name = jsonObject3.getString("title_name");
                        String user_name = jsonObject3.getString("user_name");
                        String user_avatar = jsonObject3.getString("user_avatar");
                        String next_body = jsonObject3.getString("body");
                        String type = jsonObject3.getString("type");
                        String reply_id = jsonObject3.getString("reply_id");
                        String create_time = jsonObject3.getString("create_time");
                        String nature = jsonObject3.getString("nature");
                        String next_file = jsonObject3.getString("file");
                        // Only reply, opinion and approval entries are kept, and an approval entry
                        // is kept only when its nature is non-empty. For example, entries of type
                        // reply, approval with an empty nature, opinion and any other type give
                        // two rows. The entry's status and body are stored under the next_status
                        // and next_body keys.
                        if (type.equals("reply")){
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
                        }else if (type.equals("opinion")){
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
                        }else if (type.equals("approval")){
                            if (!TextUtils.isEmpty(nature)){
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
                            }
                        }
                    }
                    // This runs only after the whole response has parsed, so toplist holds its
                    // header when setAdapter reads get(0).
                    setAdapter();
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
     * Builds a new adapter over the current lists and attaches it. Both branches set a one-column
     * vertical staggered layout, the scroll listener and a 24 bottom spacing decoration, each of
     * the two only once however often the list reloads.
     */
    private void setAdapter() {
        mAdapter = new HomeAdapter(HomeActivity.this, toplist, bottomlist, value);
        mAdapter.setClickBack(this);
        mAdapter.setOverBack(this);
        // A footer count above zero means an earlier call already added the footer, so this branch
        // skips the role check and does not add it again.
        if (mRecyclerview.getFooterItemCount() > 0) {
            mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            // Removing before adding keeps exactly one registration, even though this method runs
            // again on every reload.
            mRecyclerview.removeOnScrollListener(mOnScrollListener);
            mRecyclerview.addOnScrollListener(mOnScrollListener);
            HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
            stringIntegerHashMap.put("bottom_decoration", 24);
            if (mRecyclerview.getItemDecorationCount() == 0) {
                mRecyclerview.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap));
            }
            mRecyclerview.setAdapter(mAdapter);
        } else {
            mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerview.removeOnScrollListener(mOnScrollListener);
            mRecyclerview.addOnScrollListener(mOnScrollListener);
            HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
            stringIntegerHashMap.put("bottom_decoration", 24);
            if (mRecyclerview.getItemDecorationCount() == 0) {
                mRecyclerview.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap));
            }
            // The footer is added only when three conditions hold: the roles were parsed, they
            // contain that role key, and the header's is_ok is 1. String.valueOf turns a missing
            // value into the text null, so a missing is_ok never matches.
            if (jsonObject!= null){
                if (jsonObject.has("更改审批")){
                    if (String.valueOf(toplist.get(0).get("is_ok")).equals("1")){
                        // The view is inflated against the recycler so that it picks up its layout
                        // parameters, but it is not attached. addFooterView attaches it below.
                        view = LayoutInflater.from(this).inflate(R.layout.home_bottomview, mRecyclerview, false);
                        no_over = view.findViewById(R.id.no_over);
                        no_over.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HomeActivity.this, RefuseActivity.class);
                                // Sends the header's id rather than an entry id, plus an inspect
                                // flag. It shares request code 3 with clickback, so
                                // onActivityResult handles both the same way.
                                intent.putExtra("id", String.valueOf(toplist.get(0).get("id")));
                                intent.putExtra("inspect", true);
                                startActivityForResult(intent, 3);
                            }
                        });
                        mRecyclerview.addFooterView(view);
                    }
                }
            }
            mRecyclerview.setAdapter(mAdapter);
        }
        
    }

    /**
     * Asks for confirmation before sending the status change. The negative button has no listener,
     * so it only closes the dialog, and only the positive button calls Send.
     */
    private void Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("提示");
        builder.setMessage("是否将该整改设置为不通过？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Send();
            }
        });
        builder.show();
    }

    /**
     * Sends a status of 2 and reports the server's answer as a toast. The code is read with
     * getString, so a numeric 200 in the JSON still equals the text 200. A body that is not JSON,
     * or that has no code, is only logged, and no toast appears.
     */
    private void Send() {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/updateApproval?token=" + sp.getTOKEN());
        request.add("status", "2");
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtils.showShort(HomeActivity.this, "操作成功");
                    } else if (code.equals("417")) {
                        ToastUtils.showShort(HomeActivity.this, "该检查未通过");
                    } else if (code.equals("404")) {
                        ToastUtils.showShort(HomeActivity.this, "没有权限");
                    } else {
                        ToastUtils.showShort(HomeActivity.this, "操作失败");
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
     * One shared instance, so setAdapter and setNewAdapter can remove it and add it back without
     * doubling. onScrolled also fires after layout passes, so a list shorter than the screen can
     * trigger loading without any scrolling.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //列表已滚动到底部时加载下一页
            if (!recyclerView.canScrollVertically(1)) {
                // Skips the request when the server reported a single page. setUpData adds its own
                // check of page against total_pages.
                if (total_pages != 1) {
                    setUpData();
                }
            }
        }
    };

    /**
     * Appends the next page to bottomlist. For example, with total_pages 3 and page 1, calls
     * request page 2 and then page 3, and after that page < total_pages is false and nothing is
     * sent.
     */
    private void setUpData() {
        if (page < total_pages) {
            // The page number is raised before the request goes out. A second bottom event while a
            // request is pending therefore asks for the following page, not the same one again.
            page = page + 1;
            Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/show5?token=" + sp.getTOKEN(), RequestMethod.POST);
            request.add("page", page);
            request.add("id", id);
            CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    String result = response.get();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only arr is read here. The header in toplist stays as the first load
                        // left it.
                        String arr = jsonObject.getString("arr");
                        JSONObject jsonObject2 = new JSONObject(arr);
                        String data = jsonObject2.getString("data");
                        // Refreshing the count lets the server grow or shrink the number of pages
                        // between requests.
                        total_pages = jsonObject2.getInt("last_page");
                        JSONArray jsonArray1 = new JSONArray(data);
                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                            JSONObject jsonObject3 = jsonArray1.getJSONObject(i1);
                            String next_status = jsonObject3.getString("status");
                            String title_name = jsonObject3.getString("title_name");
                            String user_name = jsonObject3.getString("user_name");
                            String user_avatar = jsonObject3.getString("user_avatar");
                            String next_body = jsonObject3.getString("body");
                            String type = jsonObject3.getString("type");
                            String reply_id = jsonObject3.getString("reply_id");
                            String create_time = jsonObject3.getString("create_time");
                            String nature = jsonObject3.getString("nature");
                            String next_file = jsonObject3.getString("file");
                            if (type.equals("reply")){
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
                            }else if (type.equals("opinion")){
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
                            }else if (type.equals("approval")){
                                if(!TextUtils.isEmpty(nature)){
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
                                }
                            }
                        }
                        // The new rows are shown by notifying the current adapter, not by building
                        // a new one, so the scroll position is kept.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                }
            }, false, false);
        }
    }

    /**
     * Reads the intent extras. It creates sp here because initView reads roles from it straight
     * afterwards.
     */
    private void getBundle() {
        sp = new SharePrefManager(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("content");
        value = intent.getStringExtra("text");
        // Stops the shared sound player as soon as this screen opens.
        AVChatSoundPlayer.instance().stop();
    }

    /**
     * Finds the views, creates the model objects, parses roles and sets the header title. It must
     * run before any load because the loads clear and fill the lists created here.
     */
    private void initView() {
        mRecyclerview = findViewById(R.id.home_recyclerview);
        imageback = findViewById(R.id.image_back);
        text_content = findViewById(R.id.text_content);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inspectId = new InspectId();
        toplist = new ArrayList<>();
        bottomlist = new ArrayList<>();
        // Roles are parsed only when the stored string is non-null and non-empty. A parse failure
        // is logged and leaves jsonObject null.
        if (sp.getRoles() != null){
            if (!sp.getRoles().equals("")){
                try {
                    jsonObject = new JSONObject(sp.getRoles());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty type, or any value other than 1, 2 or 3, gets the generic title. The values 1,
        // 2 and 3 each choose their own status title.
        if (TextUtils.isEmpty(type)){
            text_content.setText("整改");
        }else {
            if (type.equals("1")) {
                text_content.setText("整改中");
            } else if (type.equals("2")) {
                text_content.setText("未整改");
            } else if (type.equals("3")) {
                text_content.setText("已整改");
            }else {
                text_content.setText("整改");
            }
        }
        // The first request counts as page 1, so scroll loading starts at page 2.
        page = 1;
    }



    @Override
    protected void onPause() {
        // Releases media playback each time the screen pauses, before the superclass handles the
        // pause.
        MediaManager.release();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adapter callback carrying an entry id. Request code 3 routes the result back to
     * onActivityResult.
     */
    @Override
    public void clickback(String id) {
        Intent intent = new Intent(this, RefuseActivity.class);
        intent.putExtra("id",id);
        startActivityForResult(intent,3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 3 returning result 2 triggers a reload. Any other result, including a
        // cancel, leaves the list as it is.
        if (requestCode == 3 && resultCode == 2){
            getNewData();
        }
    }

    /**
     * Full reload after RefuseActivity reports success. It repeats the getData parsing but
     * finishes with setNewAdapter, which never adds a footer.
     */
    private void getNewData() {
        toplist.clear();
        bottomlist.clear();
        // Detaches the row views and notifies the adapter so that the emptied lists show at once,
        // before the response arrives.
        mRecyclerview.removeAllViews();
        mAdapter.notifyDataSetChanged();
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/show5?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                // Logs the full response body under an empty tag.
                Log.d("",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String inspect = jsonObject.getString("inspect");
                    JSONObject jsonObject1 = new JSONObject(inspect);
                    String status = jsonObject1.getString("status");
                    String body = jsonObject1.getString("body");
                    String time = jsonObject1.getString("time");
                    String id = jsonObject1.getString("id");
                    String demo_name = jsonObject1.getString("demo_name");
                    String file = jsonObject1.getString("file");
                    String colour = jsonObject1.getString("colour");
                    String user = jsonObject1.getString("user");
                    String is_ok = jsonObject1.getString("is_ok");
                    String create_user_name = jsonObject1.getString("create_user_name");
                    String create_user_title = jsonObject1.getString("create_user_title");
                    String title = jsonObject1.getString("title");//数据一
                    inspectId.setInspectid(id);
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", title);
                    map.put("status", status);
                    map.put("body", body);
                    map.put("time", time);
                    map.put("id", id);
                    map.put("demo_name", demo_name);
                    map.put("file", file);
                    map.put("colour", colour);
                    map.put("user", user);
                    map.put("is_ok", is_ok);
                    map.put("create_user_name", create_user_name);
                    map.put("create_user_title", create_user_title);
                    toplist.add(map);
                    String arr = jsonObject.getString("arr");
                    JSONObject jsonObject2 = new JSONObject(arr);
                    String data = jsonObject2.getString("data");
                    // Resets paging, because this response holds the first page again.
                    page = 1;
                    total_pages = jsonObject2.getInt("last_page");
                    JSONArray jsonArray1 = new JSONArray(data);
                    for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                        JSONObject jsonObject3 = jsonArray1.getJSONObject(i1);
                        String next_status = jsonObject3.getString("status");
                        String title_name = jsonObject3.getString("title_name");
                        String user_name = jsonObject3.getString("user_name");
                        String user_avatar = jsonObject3.getString("user_avatar");
                        String next_body = jsonObject3.getString("body");
                        String type = jsonObject3.getString("type");
                        String reply_id = jsonObject3.getString("reply_id");
                        String create_time = jsonObject3.getString("create_time");
                        String nature = jsonObject3.getString("nature");
                        String next_file = jsonObject3.getString("file");
                        if (type.equals("reply")){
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
                        }else if (type.equals("opinion")){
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
                        }else if (type.equals("approval")){
                            if (!TextUtils.isEmpty(nature)){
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
                            }
                        }
                    }
                    setNewAdapter();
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
     * Rebuilds the adapter in the same way as setAdapter, but never adds a footer. When a footer
     * already exists, it is hidden with GONE and stays in place.
     */
    private void setNewAdapter() {
        mAdapter = new HomeAdapter(HomeActivity.this, toplist, bottomlist, value);
        mAdapter.setClickBack(this);
        mAdapter.setOverBack(this);
        if (mRecyclerview.getFooterItemCount() > 0){
            mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerview.removeOnScrollListener(mOnScrollListener);
            mRecyclerview.addOnScrollListener(mOnScrollListener);
            HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
            stringIntegerHashMap.put("bottom_decoration", 24);
            if (mRecyclerview.getItemDecorationCount() == 0) {
                mRecyclerview.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap));
            }
            if (view!= null){
                view.setVisibility(View.GONE);
            }
            mRecyclerview.setAdapter(mAdapter);
        }else {
            mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerview.removeOnScrollListener(mOnScrollListener);
            mRecyclerview.addOnScrollListener(mOnScrollListener);
            HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
            stringIntegerHashMap.put("bottom_decoration", 24);
            if (mRecyclerview.getItemDecorationCount() == 0) {
                mRecyclerview.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap));
            }
            if (jsonObject!= null){
                if (jsonObject.has("更改审批")){
                    if (String.valueOf(toplist.get(0).get("is_ok")).equals("1")){
                    }
                }
            }
            mRecyclerview.setAdapter(mAdapter);
        }
    }

    /**
     * Adapter callback that reloads the whole record.
     */
    @Override
    public void overback() {
        getOverData();
    }
    /**
     * Full reload like getNewData, but it keeps the row views attached, logs nothing and finishes
     * with setAdapter. Because a footer hidden by setNewAdapter still counts as a footer,
     * setAdapter does not add it again and does not make it visible.
     */
    private void getOverData() {
        toplist.clear();
        bottomlist.clear();
        mAdapter.notifyDataSetChanged();
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/show5?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String inspect = jsonObject.getString("inspect");
                    JSONObject jsonObject1 = new JSONObject(inspect);
                    String status = jsonObject1.getString("status");
                    String body = jsonObject1.getString("body");
                    String time = jsonObject1.getString("time");
                    String id = jsonObject1.getString("id");
                    String demo_name = jsonObject1.getString("demo_name");
                    String file = jsonObject1.getString("file");
                    String colour = jsonObject1.getString("colour");
                    String user = jsonObject1.getString("user");
                    String is_ok = jsonObject1.getString("is_ok");
                    String create_user_name = jsonObject1.getString("create_user_name");
                    String create_user_title = jsonObject1.getString("create_user_title");
                    String title = jsonObject1.getString("title");//数据一
                    inspectId.setInspectid(id);
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", title);
                    map.put("status", status);
                    map.put("body", body);
                    map.put("time", time);
                    map.put("id", id);
                    map.put("demo_name", demo_name);
                    map.put("file", file);
                    map.put("colour", colour);
                    map.put("user", user);
                    map.put("is_ok", is_ok);
                    map.put("create_user_name", create_user_name);
                    map.put("create_user_title", create_user_title);
                    toplist.add(map);
                    String arr = jsonObject.getString("arr");
                    JSONObject jsonObject2 = new JSONObject(arr);
                    String data = jsonObject2.getString("data");
                    // Paging restarts at 1, so scrolling then fetches page 2 onwards from the new
                    // last_page.
                    page = 1;
                    total_pages = jsonObject2.getInt("last_page");
                    JSONArray jsonArray1 = new JSONArray(data);
                    for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                        JSONObject jsonObject3 = jsonArray1.getJSONObject(i1);
                        String next_status = jsonObject3.getString("status");
                        String title_name = jsonObject3.getString("title_name");
                        String user_name = jsonObject3.getString("user_name");
                        String user_avatar = jsonObject3.getString("user_avatar");
                        String next_body = jsonObject3.getString("body");
                        String type = jsonObject3.getString("type");
                        String reply_id = jsonObject3.getString("reply_id");
                        String create_time = jsonObject3.getString("create_time");
                        String nature = jsonObject3.getString("nature");
                        String next_file = jsonObject3.getString("file");
                        if (type.equals("reply")){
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
                        }else if (type.equals("opinion")){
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
                        }else if (type.equals("approval")){
                            if (!TextUtils.isEmpty(nature)){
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
                            }
                        }
                    }
                    // setAdapter takes its footer branch when a footer already exists, so the
                    // adapter is replaced without any footer being added.
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, true);
    }
}
