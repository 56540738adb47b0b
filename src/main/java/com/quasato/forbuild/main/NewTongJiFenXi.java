/*
 * Builds a statistics filter screen whose rows hold the chosen status, problem type, time span
 * and, for users whose level is not "1", the receivers. Each row is a map with top_text and
 * choose_text, and tapping a row opens a bottom-sheet dialog or the member picker, which rewrites
 * that row. The footer's look_for button calls lookFor, which turns the rows into POST parameters
 * for the dataIndex3 endpoint with step 1. A reply array with several entries opens
 * BarChartActivity. A single entry triggers getStep2, which repeats the filters for that one user
 * and opens PieChartActivity with the raw reply.
 */
package com.quasato.forbuild.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ShowTypeAdapter;
import com.quasato.forbuild.main.adapter.TongjiAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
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

public class NewTongJiFenXi extends BaseActivity implements SwipeItemClickListener{
    private ImageView image_back;
    private TextView toolbar_title;
    private SharePrefManager sp;
    /**
     * Filter rows behind mAdapter, addressed by fixed index: 0 status, 1 problem type, 2 time
     * span, 3 receivers. Dialogs replace a row's map instead of editing it, and lookFor and
     * getStep2 read choose_text from these same indices.
     */
    private List<Map<String, String>> list;
    private SwipeMenuRecyclerView mRecyclerView;
    private TongjiAdapter mAdapter;
    /**
     * Safety level names, paired by index with anquan_ids; both hold eight entries. getInfo reads
     * the id at each name's index, so the two arrays must keep the same length and order. Entry 0
     * is the all choice, with id "0".
     */
    private String[] anquan_mingzi = {"全部", "一般安全隐患", "较大安全隐患", "轻微安全事故", "一般安全事故", "较大安全事故", "重大安全事故", "特别重大安全事故"};
    private String[] anquan_ids = {"0", "7", "8", "44", "11", "12", "13", "14"};
    /**
     * Quality level names, paired by index with zhiliang_ids, nine entries each; the same pairing
     * rule as the safety arrays applies.
     */
    private String[] zhiliang_mingzi = {"全部", "一般质量隐患", "一般质量事件", "一般质量事故", "重大质量事故", "较大质量隐患", "较大质量事件", "较大质量事故", "特别重大质量事故"};
    private String[] zhiliang_ids = {"0", "22", "24", "25", "26", "30", "31", "32", "33"};
    private ArrayList<String> anquan_level, zhiliang_level;
    private ArrayList<String> anquan_id, zhiliang_id;
    private List<Map<String, String>> list2;
    private ShowTypeAdapter showTypeAdapter;
    private List<Map<String, String>> showlist;
    private static final int MEMBER_CODE = 6;  //请求码
    private static final int RESULTCODE = 8;  //结果码
    private List<Map<String, String>> datelist;
    private ArrayList<Integer> idlist;
    private ArrayList<String> namelist;
    /**
     * Receiver user ids from the member picker. The list is empty until onActivityResult replaces
     * it, and while it is empty lookFor sends user_id[] as all.
     */
    private ArrayList<String> userid_list;
    private String zhuangtai, time;
    /**
     * commit_name and commit_id hold the last problem-type choice, and commit_id stays null until
     * showTypeDialog sets it. userid holds the single user found by lookFor, for use in getStep2.
     */
    private String commit_name, commit_id, userid;
    private String newdata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fenxi_activity);
        // initView must run first: getInfo clears lists and setData reads sp and list, and all of
        // these are created there.
        initView();
        getInfo();
        setData();
    }
    /**
     * Copies the parallel name and id arrays into lists so they can be passed to the chart
     * activities as ArrayList extras. Clearing first keeps a second call from doubling the
     * entries.
     */
    private void getInfo(){
        anquan_level.clear();
        zhiliang_level.clear();
        anquan_id.clear();
        zhiliang_id.clear();
        for (int i=0;i<anquan_mingzi.length;i++){
            anquan_level.add(anquan_mingzi[i]);
            anquan_id.add(anquan_ids[i]);
        }
        for (int i=0;i<zhiliang_mingzi.length;i++){
            zhiliang_level.add(zhiliang_mingzi[i]);
            zhiliang_id.add(zhiliang_ids[i]);
        }

    }
    private void setData(){
        // Level "1" gets three rows and no receiver row, so row index 3 exists only for other
        // levels. onActivityResult writes index 3 and is reached only through that row.
        if (sp.getLevel().equals("1")){
            for (int i=0;i<3;i++){
                Map<String, String> map = new HashMap<>();
                if (i==0){
                    map.put("top_text","整改状态");
                    map.put("choose_text","全部");
                }else if (i==1){
                    map.put("top_text","问题类型");
                    map.put("choose_text","全部");
                }else if (i==2){
                    map.put("top_text","时间段");
                    map.put("choose_text","一天");
                }
                list.add(map);
            }
        }else {
            for (int i=0;i<4;i++){
                Map<String, String> map = new HashMap<>();
                if (i==0){
                    map.put("top_text","整改状态");
                    map.put("choose_text","全部");
                }else if (i==1){
                    map.put("top_text","问题类型");
                    map.put("choose_text","全部");
                }else if (i==2){
                    map.put("top_text","时间段");
                    map.put("choose_text","一天");
                }else if (i==3){
                    map.put("top_text","接收对象");
                    map.put("choose_text","全部");
                }
                list.add(map);
            }
        }
        mAdapter = new TongjiAdapter(list, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer is inflated with the recycler view as parent but not attached, then added as
        // a footer that carries the look_for button.
        View view = LayoutInflater.from(NewTongJiFenXi.this).inflate(R.layout.newtongjifenxi_bottomview, mRecyclerView, false);
        mRecyclerView.addFooterView(view);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.look_for);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookFor();
            }
        });
    }
    /**
     * Sends the first-step query built from the filter rows, then routes on the size of the
     * returned JSON array. Row values are also kept in zhuangtai, time and commit_name, because
     * getStep2 and the chart intents reuse them.
     */
    private void lookFor(){
        Request<String> request = NoHttp.createStringRequest(sp.getIp()+"/api/statistics/dataIndex3?token="+sp.getTOKEN(), RequestMethod.POST);
        if (null != list & list.size()>0){
            zhuangtai = list.get(0).get("choose_text");
            // These labels must match the names offered in showStatusDialog; any other text, including
            // "全部", is sent as all.
            if (zhuangtai.equals("整改中")){
                request.add("user_class","1");
            }else if (zhuangtai.equals("未整改")){
                request.add("user_class","2");
            }else if (zhuangtai.equals("已完成")){
                request.add("user_class","3");
            }else {
                request.add("user_class","all");
            }

            time = list.get(2).get("choose_text");
            // Matches the labels built in showTimeDialog; "全部" falls through to all. The row starts at
            // "一天", so an untouched filter asks for day.
            if (time.equals("一天")){
                request.add("time","day");
            }else if (time.equals("一周")){
                request.add("time","week");
            }else if (time.equals("一个月")){
                request.add("time","month");
            }else if (time.equals("一个季度")){
                request.add("time","season");
            }else if (time.equals("一年")){
                request.add("time","year");
            }else {
                request.add("time","all");
            }

            commit_name = list.get(1).get("choose_text");
            // Level "2" filters by the id of the level chosen in showTypeDialog. No choice yet, or the
            // "全部" entry with id "0", falls back to all. Other levels filter by category name: 安全
            // gives 5, 质量 gives 6.
            if (sp.getLevel().equals("2")){
                if (!TextUtils.isEmpty(commit_id) && !commit_id.equals("0")){
                    request.add("inspect_nature",commit_id);
                }else {
                    request.add("inspect_nature","all");
                }
            }else {
                if (commit_name.equals("安全")) {
                    request.add("inspect_status", "5");
                } else if (commit_name.equals("质量")) {
                    request.add("inspect_status", "6");
                } else {
                    request.add("inspect_status", "all");
                }
            }

            // Receivers apply only to levels other than "1". Picked ids are sent as indexed array
            // keys: ids "12" and "15" become user_id[0]=12 and user_id[1]=15. With none picked, a
            // single user_id[]=all is sent.
            if (!sp.getLevel().equals("1")){
                Map<String, Object> map = new HashMap<>();
                if (null != userid_list && userid_list.size()>0){
                    for (int i=0;i<userid_list.size();i++){
                        map.put("user_id["+i+"]",userid_list.get(i));
                    }
                    request.add(map);
                }else {
                    map.put("user_id[]","all");
                    request.add(map);
                }
            }
            // Step 1 marks the first query; getStep2 sends 2 or 4 for the per-user query.
            request.add("step","1");
        }
        // The reply must be a JSON array. Anything else throws JSONException, which is printed and
        // leaves the screen as it is.
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String data = response.get();
                Log.d("",data);
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    if (jsonArray.length()>1){
                        // More than one entry opens the bar chart with the raw reply, the current
                        // filters and the receiver ids, plus the safety and quality name and id
                        // lists.
                        Intent bintent = new Intent(NewTongJiFenXi.this,BarChartActivity.class);
                        bintent.putExtra("data",data);
                        bintent.putExtra("zhuangtai",zhuangtai);
                        bintent.putExtra("time",time);
                        bintent.putStringArrayListExtra("users",userid_list);
                        bintent.putExtra("commit_name",commit_name);
                        bintent.putExtra("commit_id",commit_id);
                        if (null != anquan_id && anquan_id.size()>0){
                            bintent.putStringArrayListExtra("anquan_id",anquan_id);
                        }
                        if (null != anquan_level && anquan_level.size()>0){
                            bintent.putStringArrayListExtra("anquan_level",anquan_level);
                        }
                        if (null != zhiliang_id && zhiliang_id.size()>0){
                            bintent.putStringArrayListExtra("zhiliang_id",zhiliang_id);
                        }
                        if (null != zhiliang_level && zhiliang_level.size()>0){
                            bintent.putStringArrayListExtra("zhiliang_level",zhiliang_level);
                        }
                        startActivity(bintent);
                    }else if (jsonArray.length()==1){
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String user_name = jsonObject.getString("user_name");
                            userid = jsonObject.getString("user_id");
                            int count = jsonObject.getInt("count");
                            String colour = jsonObject.getString("colour");
                        }
                        getStep2();
                    }else {
                        ToastUtils.showShort(NewTongJiFenXi.this,"暂无数据或没有相关权限");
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
     * Second query, for the single user found by lookFor. It reads zhuangtai, time and userid as
     * lookFor left them, so it runs only from lookFor's success path, after those fields are set.
     */
    private void getStep2(){
        Request<String> request = NoHttp.createStringRequest(sp.getIp()+"/api/statistics/dataIndex3?token="+sp.getTOKEN(), RequestMethod.POST);
        if (zhuangtai.equals("整改中")){
            request.add("user_class","1");
        }else if (zhuangtai.equals("未整改")){
            request.add("user_class","2");
        }else if (zhuangtai.equals("已完成")){
            request.add("user_class","3");
        }else {
            request.add("user_class","all");
        }
        if (time.equals("一天")){
            request.add("time","day");
        }else if (time.equals("一周")){
            request.add("time","week");
        }else if (time.equals("一个月")){
            request.add("time","month");
        }else if (time.equals("一个季度")){
            request.add("time","season");
        }else if (time.equals("一年")){
            request.add("time","year");
        }else {
            request.add("time","all");
        }
        if (sp.getLevel().equals("2")){
            if (null != commit_id && !commit_id.equals("0")){
                request.add("inspect_nature",commit_id);
            }else {
                request.add("inspect_nature","all");
            }
        }else {
            // Other levels always send inspect_nature as all here, unlike step 1, along with
            // inspect_status taken from the type row.
            commit_name = list.get(1).get("choose_text");
            request.add("inspect_nature","all");
            if (commit_name.equals("安全")) {
                request.add("inspect_status", "5");
            } else if (commit_name.equals("质量")) {
                request.add("inspect_status", "6");
            } else {
                request.add("inspect_status", "all");
            }
        }
        // Only the one user from step 1 is sent, under the unindexed key user_id[].
        Map<String, Object> map = new HashMap<>();
        map.put("user_id[]",userid);
        request.add(map);
        // Any specific status asks for step 4; the all choice, or any other text, asks for step 2.
        if (zhuangtai.equals("整改中")){
            request.add("step","4");
        }else if (zhuangtai.equals("未整改")){
            request.add("step","4");
        }else if (zhuangtai.equals("已完成")){
            request.add("step","4");
        }else {
            request.add("step","2");
        }
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The reply is not parsed here; PieChartActivity receives it as text, together
                // with the filters and userid.
                newdata = response.get();
                Intent pintent = new Intent(NewTongJiFenXi.this,PieChartActivity.class);
                pintent.putExtra("data",newdata);
                pintent.putExtra("zhuangtai",zhuangtai);
                pintent.putExtra("time",time);
                pintent.putExtra("commit_id",commit_id);
                pintent.putExtra("commit_name",commit_name);
                pintent.putExtra("userid",userid);
                pintent.putStringArrayListExtra("anquan_id",anquan_id);
                pintent.putStringArrayListExtra("anquan_level",anquan_level);
                pintent.putStringArrayListExtra("zhiliang_id",zhiliang_id);
                pintent.putStringArrayListExtra("zhiliang_level",zhiliang_level);
                startActivity(pintent);
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        },false,true);
    }
    /**
     * Creates sp, the views and every list that the other methods fill; each later method reads
     * them without null checks.
     */
    private void initView(){
        sp = new SharePrefManager(this);
        image_back = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.tongji_recyclerview);
        list = new ArrayList<>();
        list.clear();
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list2 = new ArrayList<>();
        showlist = new ArrayList<>();
        anquan_level = new ArrayList<>();
        zhiliang_level = new ArrayList<>();
        anquan_id = new ArrayList<>();
        zhiliang_id = new ArrayList<>();
        datelist = new ArrayList<>();
        idlist = new ArrayList<>();
        namelist = new ArrayList<>();
        userid_list = new ArrayList<>();
        idlist.clear();
        namelist.clear();
        userid_list.clear();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        switch (position) {
            case 0:
                showStatusDialog(0);
                break;
            case 1:
                showTypeDialog(1);
                break;
            case 2:
                showTimeDialog(2);
                break;
            case 3:
                pickMembers(3);
                break;
        }
    }

    /**
     * Opens the member picker with the extra "if" set to "yes"; its answer arrives in
     * onActivityResult under MEMBER_CODE.
     */
    private void pickMembers(int i){
        Intent intent = new Intent(NewTongJiFenXi.this,ChooseMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("if","yes");
        intent.putExtras(bundle);
        startActivityForResult(intent,MEMBER_CODE);
    }

    private void showTimeDialog(final int x) {
        // The list is rebuilt on each open. The six names must match the strings lookFor maps to
        // day, week, month, season and year, while 全部 maps to all. The ids 0 to 5 are stored, but
        // only the name is read on selection.
        datelist.clear();
        for (int w=0;w<6;w++){
            Map<String, String> map = new HashMap<>();
            if (w==0){
                map.put("name","全部");
            }else if (w==1){
                map.put("name","一天");
            }else if (w==2){
                map.put("name","一周");
            }else if (w==3){
                map.put("name","一个月");
            }else if (w==4){
                map.put("name","一个季度");
            }else if (w==5){
                map.put("name","一年");
            }
            map.put("id",String.valueOf(w));
            datelist.add(map);
        }

        final Dialog dialog = new Dialog(NewTongJiFenXi.this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);

        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // A full-width sheet at the bottom, as tall as its list. Zero decor padding lets it reach
        // the screen edges.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(datelist, this,"1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name replaces row 2 with a new map, and the adapter is then told to
                // redraw.
                String type = datelist.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text","时间段");
                map.put("choose_text",type);
                list.set(2,map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    private void showTypeDialog(final int x) {
        list2.clear();
        // Level "2" users get the safety levels when the title contains 安全, which is tested first,
        // or else the quality levels when it contains 质. Every other case, including a level "2"
        // title with neither, gets three categories with id "0". For level "2", lookFor then sends
        // inspect_nature as all.
        if (sp.getLevel().equals("2") && sp.getTITLE().contains("安全")){
            for (int i=0;i<anquan_level.size();i++){
                Map<String, String> map = new HashMap<>();
                map.put("name",anquan_level.get(i));
                map.put("id",anquan_id.get(i));
                list2.add(map);
            }
        }else if (sp.getLevel().equals("2") && sp.getTITLE().contains("质")){
            for (int i=0;i<zhiliang_level.size();i++){
                Map<String, String> map = new HashMap<>();
                map.put("name",zhiliang_level.get(i));
                map.put("id",zhiliang_id.get(i));
                list2.add(map);
            }
        }else {
            for (int w=0;w<3;w++){
                Map<String, String> map = new HashMap<>();
                if (w==0){
                    map.put("name","全部");
                }else if (w==1){
                    map.put("name","安全");
                }else if (w==2){
                    map.put("name","质量");
                }
                map.put("id",String.valueOf(0));
                list2.add(map);
            }
        }

        final Dialog dialog = new Dialog(NewTongJiFenXi.this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);

        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();
        // Level "2" lists use adapter flag "0" and all others use "1", the same flag the time and
        // status dialogs pass.
        if (!sp.getLevel().equals("2")){
            showTypeAdapter = new ShowTypeAdapter(list2, this,"1");
            listView.setAdapter(showTypeAdapter);
        }else {
            showTypeAdapter = new ShowTypeAdapter(list2, this,"0");
            listView.setAdapter(showTypeAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != list2 && list2.size()>0){
                    Map<String, String> map = new HashMap<>();
                    // Both name and id are kept. lookFor filters level "2" by commit_id and other
                    // levels by commit_name, which it reads back from row 1.
                    commit_name = list2.get(position).get("name");
                    commit_id = list2.get(position).get("id");
                    Log.d("",commit_name);
                    Log.d("",commit_id);
                    map.put("top_text","问题类型");
                    map.put("choose_text",commit_name);
                    list.set(1,map);
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }

            }
        });
    }

    private void showStatusDialog(final int x) {
        // Worked trace: picking 未整改 sets row 0 to that name. lookFor then sends user_class=2, and
        // getStep2 asks for step 4.
        showlist.clear();
        final Dialog dialog = new Dialog(NewTongJiFenXi.this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        for (int w=0;w<4;w++){
            Map<String, String> map = new HashMap<>();
            if (w==0){
                map.put("name","全部");
            }else if (w==1){
                map.put("name","整改中");
            }else if (w==2){
                map.put("name","未整改");
            }else if (w==3){
                map.put("name","已完成");
            }
            map.put("id",String.valueOf(w));
            showlist.add(map);
        }

        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist, this,"1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = showlist.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text","整改状态");
                map.put("choose_text",type);
                list.set(0,map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 on request 6 is handled; any other result leaves the receivers
        // unchanged.
        if (requestCode == MEMBER_CODE && resultCode == RESULTCODE) {
            // All three lists are replaced by the returned ones, and userid_list then drives
            // lookFor's user_id keys.
            idlist = data.getIntegerArrayListExtra("ids");
            namelist = data.getStringArrayListExtra("names");
            userid_list = data.getStringArrayListExtra("userids");
            String result = "";
            // A 、 is appended after each name, so A and B show as "A、B、". An empty list shows an
            // empty choice.
            for (int i=0;i<namelist.size();i++) {
                result += namelist.get(i)+"、";
            }
            Map<String, String> map = new HashMap<>();
            map.put("top_text","接收对象");
            map.put("choose_text",result);
            // Index 3 exists only for levels other than "1", which are the only levels with the
            // receiver row that opens the picker.
            list.set(3,map);
            mAdapter.notifyDataSetChanged();
        }
    }
}
