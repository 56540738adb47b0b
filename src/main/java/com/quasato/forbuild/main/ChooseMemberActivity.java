/*
 * Lets the user mark members from a list fetched from the server, then returns the marked members
 * to the caller. onCreate picks one of four requests from the extras and the stored user level.
 * Each success handler parses a JSON array of users into Member objects in the shared list, and
 * only then builds the adapter, so mAdapter stays null until a response has been parsed. Row taps
 * mark members through the adapter. commit reads the adapter's position-to-Boolean map and returns
 * three parallel lists with result code 8.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ChooseMemberAdapter;
import com.quasato.forbuild.main.model.Member;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMemberActivity extends BaseActivity implements View.OnClickListener,SwipeItemClickListener{
    private ImageView imageback;
    private TextView commit,toolbar_title;
    private SwipeMenuRecyclerView mRecyclerView;
    private ChooseMemberAdapter mAdapter;
    /**
     * Filled by whichever request ran. Its positions are the keys of the adapter's selection map.
     */
    private List<Member> list;
    /**
     * namelist and userid_list grow in step with id_list, so the same index describes the same
     * member in all three.
     */
    private ArrayList<String> namelist,userid_list;
    private ArrayList<Integer> id_list;
    private SharePrefManager sp;
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            mAdapter.setSelectItem(position);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_member_activity);

        initView();
        initListener();

        Bundle bundle = getIntent().getExtras();
        // "if" is checked before "type", so the statistics list wins when both keys are present.
        // Both of these branches use the same title, while the default branch uses a different
        // one.
        if (bundle != null && bundle.containsKey("if")){
            toolbar_title.setText("接收对象");
            setTongJiData();
        } else if (bundle != null && bundle.containsKey("type")) {
            toolbar_title.setText("接收对象");
            String type = bundle.getString("type");
            setNewData(type);
        } else {
            toolbar_title.setText("通知对象");
            // Stored level "3" loads the company task user list. Any other level loads the
            // inspection list.
            if (sp.getLevel().equals("3")){
                setData3();
            } else {
                setData();
            }
        }

    }

    /**
     * Posts the role filter as "desc" values. "安全" sends only the safety-check value, and "质量"
     * sends only the quality-check value. Any other type sends both values, as desc[0] and
     * desc[1]. The token travels in the query string, while the filter values travel in the
     * request body.
     */
    private void setNewData(String type) {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/role/roleUser?token=" + sp.getTOKEN(), RequestMethod.POST);
        if (type.equals("安全")){
            request.add("desc[]","发送安全检查");
        } else if (type.equals("质量")){
            request.add("desc[]","发送质量检查");
        } else {
            request.add("desc[0]","发送安全检查");
            request.add("desc[1]","发送质量检查");
        }
        CallServer.getRequestInstance().add(ChooseMemberActivity.this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("",result);
                try {
                    // The response must be a JSON array whose elements each have title_name,
                    // user_name, user_avatar and user_id. A missing key or a body that is not an
                    // array throws JSONException, which is caught before setAdapter runs. The list
                    // then keeps the members parsed so far, but nothing is shown.
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String title_name = jsonObject.getString("title_name");
                        String user_name = jsonObject.getString("user_name");
                        String user_avatar = jsonObject.getString("user_avatar");
                        int user_id = jsonObject.getInt("user_id");
                        Member member = new Member();
                        member.setName(user_name);
                        member.setTitle(title_name);
                        member.setUrl(user_avatar);
                        member.setId(user_id);
                        list.add(member);
                    }
                    Log.d("",""+String.valueOf(list));
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the list stays empty and no adapter is created. commit then returns three
            // empty lists.
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    /**
     * GET of the statistics user list. Its elements carry the picture under "avatar" instead of
     * "user_avatar".
     */
    private void setTongJiData() {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/IM?token=" + sp.getTOKEN(), RequestMethod.GET);
        CallServer.getRequestInstance().add(ChooseMemberActivity.this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("",result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String title_name = jsonObject.getString("title_name");
                        String user_name = jsonObject.getString("user_name");
                        String user_avatar = jsonObject.getString("avatar");
                        int user_id = jsonObject.getInt("user_id");
                        Member member = new Member();
                        member.setName(user_name);
                        member.setTitle(title_name);
                        member.setUrl(user_avatar);
                        member.setId(user_id);
                        list.add(member);
                    }
                    Log.d("",""+String.valueOf(list));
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
     * GET of the company task user list, used when the stored level is "3".
     */
    private void setData3() {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/company/taskShowUser?token=" + sp.getTOKEN(), RequestMethod.GET);
        CallServer.getRequestInstance().add(ChooseMemberActivity.this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String title_name = jsonObject.getString("title_name");
                        String user_name = jsonObject.getString("user_name");
                        String user_avatar = jsonObject.getString("user_avatar");
                        int user_id = jsonObject.getInt("user_id");
                        Member member = new Member();
                        member.setName(user_name);
                        member.setTitle(title_name);
                        member.setUrl(user_avatar);
                        member.setId(user_id);
                        list.add(member);
                    }
                    Log.d("",""+String.valueOf(list));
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
     * POST of the inspection user list with no body parameters, used as the default.
     */
    private void setData() {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/showIm?token=" + sp.getTOKEN(), RequestMethod.POST);
        CallServer.getRequestInstance().add(ChooseMemberActivity.this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String title_name = jsonObject.getString("title_name");
                        String user_name = jsonObject.getString("user_name");
                        String user_avatar = jsonObject.getString("user_avatar");
                        int user_id = jsonObject.getInt("user_id");
                        Member member = new Member();
                        member.setName(user_name);
                        member.setTitle(title_name);
                        member.setUrl(user_avatar);
                        member.setId(user_id);
                        list.add(member);
                    }
                    Log.d("",""+String.valueOf(list));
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
     * Each call builds a new adapter over the shared list, so any earlier marks held by a previous
     * adapter are lost.
     */
    private void setAdapter() {
        mAdapter = new ChooseMemberAdapter(list,getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        imageback.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        commit = (TextView) findViewById(R.id.commit);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.member_recyclerview);
        // Registered before any adapter exists. Rows appear only after setAdapter, so onItemClick
        // never runs while mAdapter is still null.
        mRecyclerView.setSwipeItemClickListener(this);
        list = new ArrayList<>();
        id_list = new ArrayList<>();
        namelist = new ArrayList<>();
        userid_list =new ArrayList<>();
        id_list.clear();
        namelist.clear();
        userid_list.clear();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.commit:
                // Before the member list has arrived (or when it failed) there is no adapter and
                // nobody is chosen.
                Map<Integer, Boolean> map = mAdapter != null ? mAdapter.getMap() : new HashMap<Integer, Boolean>();
                // The loop reads the keys 0 to size-1 and unboxes each value, so the map must hold
                // an entry for every position counted. A gap would unbox null and throw. For
                // example, {0:false, 1:true, 2:true} gives ids [1, 2], plus the names and server
                // ids of members 1 and 2.
                for(int i =0;i<map.size();i++) {
                    if(map.get(i))
                    {
                        // "ids" carries list positions, while "userids" carries the members'
                        // server ids as strings, as every caller reads them.
                        id_list.add(i);
                        namelist.add(list.get(i).getName());
                        userid_list.add(String.valueOf(list.get(i).getId()));
                    }
                }
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("ids",id_list);
                intent.putStringArrayListExtra("names",namelist);
                intent.putStringArrayListExtra("userids",userid_list);
                // Result code 8 is used instead of RESULT_OK, so the calling activity must check
                // for 8.
                setResult(8,intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        mAdapter.setSelectItem(position);
        mAdapter.notifyDataSetChanged();
    }
}
