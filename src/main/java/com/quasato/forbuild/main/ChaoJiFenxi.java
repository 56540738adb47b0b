/*
 * Shows a statistics filter screen whose rows depend on permission keys in the stored roles JSON,
 * lets the user change each row through bottom-sheet dialogs or a member picker, and sends the
 * choices to the statistics endpoint. Rows are label/selection maps in one shared list that
 * dialogs and onActivityResult overwrite by index; commit_id, xiangmuid and userid_list carry
 * picks the row text lacks. lookFor reads rows by position: several reply entries open a bar
 * chart, exactly one triggers getStep2, whose reply opens a pie chart. onCreate, onItemClick,
 * lookFor and getStep2 test the role keys in the same order, so row positions must agree across
 * them.
 */
package com.quasato.forbuild.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.quasato.forbuild.main.model.fenxi.XiangMu;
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

/**
 * Registered as the recycler view's SwipeItemClickListener in setAdapter, so row taps arrive in
 * onItemClick with the row index as position. The footer's look_for view gets its own click
 * listener, which calls lookFor.
 */
public class ChaoJiFenxi extends BaseActivity implements SwipeItemClickListener {

    private ImageView image_back;
    private TextView toolbar_title;

    //列表布局
    private SwipeMenuRecyclerView mRecyclerView;
    //适配器
    private TongjiAdapter mAdapter;
    /**
     * Each row is a map with two keys: "top_text" holds the row label and "choose_text" holds the
     * current selection. The adapter and this activity share this one instance, so list.set
     * followed by notifyDataSetChanged is enough to redraw a row. lookFor reads selections by
     * index, so the meaning of an index depends on which role layout built the rows.
     */
    private List<Map<String, String>> list;

    /**
     * Request code passed to startActivityForResult by every pick...Members method;
     * onActivityResult only accepts a result carrying this code.
     */
    private static final int MEMBER_CODE = 6;
    /**
     * Result code the member picker must return. Any other result, such as leaving the picker with
     * back, leaves the rows, names and ids untouched, apart from the clearing the pick...Members
     * methods do before launch.
     */
    private static final int RESULTCODE = 8;

    //安全问题名字数组
    private String[] anquan_mingzi = {"全部", "一般安全隐患", "较大安全隐患", "轻微安全事故", "一般安全事故", "较大安全事故", "重大安全事故", "特别重大安全事故"};
    /**
     * Parallel to anquan_mingzi: showSafetyTypeDialog pairs name w with id w, so both arrays must
     * keep the same length (8) and order. The loop runs over the names array, so a shorter ids
     * array would throw ArrayIndexOutOfBoundsException. The "0" entry belongs to 全部, and lookFor
     * sends inspect_nature "all" for it.
     */
    private String[] anquan_ids = {"0", "7", "8", "44", "11", "12", "13", "14"};
    //质量问题名字数组
    private String[] zhiliang_mingzi = {"全部", "一般质量隐患", "一般质量事件", "一般质量事故", "重大质量事故", "较大质量隐患", "较大质量事件", "较大质量事故", "特别重大质量事故"};
    /**
     * Parallel to zhiliang_mingzi (9 entries each) in the same way, read by showQualityTypeDialog.
     * For example, index 2 pairs 一般质量事件 with "24", which becomes commit_id when that entry is
     * tapped.
     */
    private String[] zhiliang_ids = {"0", "22", "24", "25", "26", "30", "31", "32", "33"};
    //弹出对话框显示的数据
    private List<Map<String, String>> showlist0;
    /**
     * These lists back only the dialog that is open; each dialog method assigns a fresh list
     * before filling it. They are shared by name, not by content: showlist1, for instance, is
     * refilled by the quality, safety, generic type and company status dialogs. Only one dialog is
     * open at a time, so the reuse is safe for the click handler that reads it.
     */
    private List<Map<String, String>> showlist1;
    private List<Map<String, String>> showlist2;
    private List<Map<String, String>> showlist3;
    private List<Map<String, String>> showlist4;
    private List<Map<String, String>> showlist5;

    //项目id
    private String xiangmuid;
    //选择的commit类型名称
    private String commit_name;
    /**
     * Set only by showSafetyTypeDialog and showQualityTypeDialog from the parallel id arrays. It
     * stays null until one of them is used. The single-check branches of lookFor and getStep2 send
     * it as inspect_nature, and pickSafetyMembers and pickQualityMembers only test it for null.
     */
    private String commit_id;
    //选择的状态
    private String zhuangtai;
    //选择的时间
    private String time;
    /**
     * Written only in the combined-role branch of lookFor, from row 3. In every other layout it
     * stays null and is passed to the chart screens as a null extra.
     */
    private String type;

    /**
     * Gives the roles JSON, the server base address (getIp) and the token. Every request URL here
     * is built as getIp() + path + "?token=" + getTOKEN().
     */
    private SharePrefManager sp;

    /**
     * Filled from the single entry of lookFor's reply just before getStep2 runs. getStep2 sends it
     * as user_id[], and the pie chart screen receives it.
     */
    private String userid;

    /**
     * Replaced by a new empty list each time a pick...Members method runs, and replaced again from
     * the picker's "userids" extra in onActivityResult. lookFor turns it into user_id[0],
     * user_id[1] and so on. It stays null until a picker is opened, and lookFor treats null the
     * same as empty.
     */
    private ArrayList<String> userid_list;
    /**
     * Filled in onActivityResult; their values only feed the label of the receiver row.
     */
    private ArrayList<String> namelist;
    private ArrayList<Integer> idlist;

    //项目列表
    private ArrayList<XiangMu> xiangmu_list;

    /**
     * The role tests below must stay in the same order as in onItemClick, lookFor and getStep2. A
     * roles object holding several keys takes the first matching branch: 查看公司所有项目 wins over
     * everything, and the combined layout needs all three of its keys.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fenxi_activity);
        // initView must run first: it creates sp, read on the next line, and the empty list that
        // every set...Rows method appends to.
        initView();
        // With no stored roles, no rows are built and setAdapter is never called. The screen then
        // has neither rows nor the footer, so lookFor cannot be reached.
        if (sp.getRoles() == null || sp.getRoles().equals(""))
            return;
        try {
            // If the roles string is not valid JSON, the catch below only prints the trace.
            // xiangmu_list is then still null and no rows are built.
            JSONObject jsonObject = new JSONObject(sp.getRoles());
            // xiangmu_list exists only once the roles parse. setCompanyRows and onItemClick check it
            // before use.
            xiangmu_list = new ArrayList<>();
            xiangmu_list.clear();
            // The company-wide layout waits for the project list; its rows are built in setCompanyRows
            // once GetXiangmu answers.
            if (jsonObject.has("查看公司所有项目")) {
                // The reply arrives later on the listener, so for this role the screen stays empty
                // until GetXiangmu's onSucceed runs setCompanyRows.
                GetXiangmu();
            } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {
                setCombinedRows();
            } else if (jsonObject.has("发送安全检查")) {
                setSafetyCheckRows();
            } else if (jsonObject.has("发送质量检查")) {
                setQualityCheckRows();
            } else if (jsonObject.has("更改审批")) {
                setApprovalRows();
            } else {
                setDefaultRows();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the four rows for the 更改审批 layout: status, problem type, time range and receiver. Its
     * content matches the quality and safety layouts; only onItemClick decides which dialog each
     * row opens. Like every set...Rows method, it appends to list and adds a footer, so running it
     * twice would double both.
     */
    private void setApprovalRows() {
        for (int i = 0; i < 4; i++) {
            Map<String, String> map = new HashMap<>();
            if (i == 0) {
                map.put("top_text", "整改状态");
                map.put("choose_text", "全部");
            } else if (i == 1) {
                map.put("top_text", "问题类型");
                map.put("choose_text", "全部");
            } else if (i == 2) {
                map.put("top_text", "时间段");
                map.put("choose_text", "一天");
            } else if (i == 3) {
                map.put("top_text", "接收对象");
                map.put("choose_text", "全部");
            }
            // Appends, not replaces, so row indexes 0 to 3 line up with onItemClick only while the
            // list starts empty, as initView leaves it.
            list.add(map);
        }
        setAdapter();
    }

    /**
     * Four rows for the 发送质量检查 layout. Here row 1 is changed by showQualityTypeDialog, which also
     * sets commit_id, and row 3 by pickQualityMembers.
     */
    private void setQualityCheckRows() {
        for (int i = 0; i < 4; i++) {
            Map<String, String> map = new HashMap<>();
            if (i == 0) {
                map.put("top_text", "整改状态");
                map.put("choose_text", "全部");
            } else if (i == 1) {
                map.put("top_text", "问题类型");
                map.put("choose_text", "全部");
            } else if (i == 2) {
                map.put("top_text", "时间段");
                map.put("choose_text", "一天");
            } else if (i == 3) {
                map.put("top_text", "接收对象");
                map.put("choose_text", "全部");
            }
            list.add(map);
        }
        setAdapter();
    }

    /**
     * Four rows for the 发送安全检查 layout, mirroring the quality layout. Row 1 uses
     * showSafetyTypeDialog and row 3 uses pickSafetyMembers.
     */
    private void setSafetyCheckRows() {
        for (int i = 0; i < 4; i++) {
            Map<String, String> map = new HashMap<>();
            if (i == 0) {
                map.put("top_text", "整改状态");
                map.put("choose_text", "全部");
            } else if (i == 1) {
                map.put("top_text", "问题类型");
                map.put("choose_text", "全部");
            } else if (i == 2) {
                map.put("top_text", "时间段");
                map.put("choose_text", "一天");
            } else if (i == 3) {
                map.put("top_text", "接收对象");
                map.put("choose_text", "全部");
            }
            list.add(map);
        }
        setAdapter();
    }

    /**
     * Five rows for the combined role. Row 3 starts as 我发起的, so the receiver row at index 4 is
     * present at first. showSentOrReceivedDialog later drops or restores it.
     */
    private void setCombinedRows() {
        for (int i = 0; i < 5; i++) {
            Map<String, String> map = new HashMap<>();
            if (i == 0) {
                map.put("top_text", "整改状态");
                map.put("choose_text", "全部");
            } else if (i == 1) {
                map.put("top_text", "问题类型");
                map.put("choose_text", "全部");
            } else if (i == 2) {
                map.put("top_text", "时间段");
                map.put("choose_text", "一天");
            } else if (i == 3) {
                // Row 3's starting value decides lookFor's branch: 我发起的 sends status_id "2" and
                // the selected users, 我接收的 sends status_id "1" with user_id[] "all".
                map.put("top_text", "我发起的/我接收的");
                map.put("choose_text", "我发起的");
            } else if (i == 4) {
                map.put("top_text", "接收对象");
                map.put("choose_text", "全部");
            }
            list.add(map);
        }
        setAdapter();
    }

    /**
     * Three rows for any roles object matching none of the tested keys. There is no receiver row,
     * so lookFor's default branch always sends user_id[] "all".
     */
    private void setDefaultRows() {
        for (int i = 0; i < 3; i++) {
            Map<String, String> map = new HashMap<>();
            if (i == 0) {
                map.put("top_text", "整改状态");
                map.put("choose_text", "全部");
            } else if (i == 1) {
                map.put("top_text", "问题类型");
                map.put("choose_text", "全部");
            } else if (i == 2) {
                map.put("top_text", "时间段");
                map.put("choose_text", "一天");
            }
            list.add(map);
        }
        setAdapter();
    }

    /**
     * Wires the shared list into the recycler view and appends the look_for footer, whose tap runs
     * lookFor. Every set...Rows method ends here, so the footer only exists once rows have been
     * built.
     */
    private void setAdapter() {
        // The adapter receives list itself, so later in-place edits by the dialogs and
        // onActivityResult are picked up on notifyDataSetChanged without making a new adapter.
        mAdapter = new TongjiAdapter(list, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        View view = LayoutInflater.from(this).inflate(R.layout.newtongjifenxi_bottomview, mRecyclerView, false);
        mRecyclerView.addFooterView(view);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The footer is the only trigger for lookFor, and lookFor is the only way to reach the
        // chart screens.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.look_for);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookFor();
            }
        });
    }

    /**
     * Reads the current rows into request fields, storing zhuangtai, commit_name, time and type as
     * fields so getStep2 and the chart screens can reuse them, then posts the request. The field
     * set depends on the role branch, which must match the row layout onCreate chose. The reply
     * decides the next step: a bar chart, a second request, or a toast.
     */
    private void lookFor() {
        // The request is built before the roles check, so with no roles or no rows it is still
        // sent, carrying only the token in its URL.
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/dataIndex3?token=" + sp.getTOKEN(), RequestMethod.POST);
        // list.size() > 0 only guards against an empty list; each branch below reads fixed
        // indexes, so each still relies on its own layout's row count.
        if (sp.getRoles() != null && (!sp.getRoles().equals("")) && list != null && list.size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(sp.getRoles());
                // Company layout: row 0 is the project, so status, type and time sit at indexes 1,
                // 2 and 3, one further than in the other layouts.
                if (jsonObject.has("查看公司所有项目")) {
                    //如果有获取数据的权限
                    if (xiangmuid != null)
                        request.add("demo_id", xiangmuid);

                    // Status mapping used in every branch: 整改中 gives user_class "1", 未整改 gives
                    // "2", 已完成 gives "3", and anything else, including the starting 全部, gives
                    // "all".
                    zhuangtai = list.get(1).get("choose_text");
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }

                    // The type row holds 全部, 安全 or 质量 here. 安全 is sent as inspect_status "5", 质量
                    // as "6", and 全部 falls to "all".
                    commit_name = list.get(2).get("choose_text");

                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    // Time mapping used in every branch: 一天→day, 一周→week, 一个月→month, 一个季度→season,
                    // 一年→year. 全部 has no case of its own and reaches "all" through the else.
                    time = list.get(3).get("choose_text");
                    if (time.equals("一天")) {
                        request.add("time", "day");
                    } else if (time.equals("一周")) {
                        request.add("time", "week");
                    } else if (time.equals("一个月")) {
                        request.add("time", "month");
                    } else if (time.equals("一个季度")) {
                        request.add("time", "season");
                    } else if (time.equals("一年")) {
                        request.add("time", "year");
                    } else {
                        request.add("time", "all");
                    }
                    // The company branch sends status_id 1 whatever the other rows hold, and never
                    // sends user ids.
                    request.add("status_id", 1);

                } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {

                    // Combined layout: rows 0 to 2 hold status, type and time, and row 3 holds the
                    // 我发起的/我接收的 choice. The receiver row at index 4 is read through userid_list,
                    // not through its text.
                    zhuangtai = list.get(0).get("choose_text");
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }

                    commit_name = list.get(1).get("choose_text");
                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    time = list.get(2).get("choose_text");
                    if (time.equals("一天")) {
                        request.add("time", "day");
                    } else if (time.equals("一周")) {
                        request.add("time", "week");
                    } else if (time.equals("一个月")) {
                        request.add("time", "month");
                    } else if (time.equals("一个季度")) {
                        request.add("time", "season");
                    } else if (time.equals("一年")) {
                        request.add("time", "year");
                    } else {
                        request.add("time", "all");
                    }

                    // type is only assigned in this branch, and getStep2's combined branch relies
                    // on it being set here.
                    type = list.get(3).get("choose_text");
                    if (type.equals("我发起的")) {
                        request.add("status_id", "2");
                        Map<String, Object> map = new HashMap<>();
                        if (userid_list != null && userid_list.size() > 0) {
                            // Each chosen user becomes its own indexed key. For example,
                            // userid_list ["12", "30"] gives user_id[0]=12 and user_id[1]=30. An
                            // empty or null list sends the single key user_id[] with "all".
                            for (int i = 0; i < userid_list.size(); i++) {
                                map.put("user_id[" + i + "]", userid_list.get(i));
                            }
                            request.add(map);
                        } else {
                            request.add("user_id[]", "all");
                        }
                    } else {
                        // With 我接收的 the receiver row has been removed and any leftover userid_list
                        // is ignored; only user_id[] "all" is sent.
                        request.add("status_id", "1");
                        request.add("user_id[]", "all");
                    }

                } else if (jsonObject.has("发送安全检查")) {

                    // Safety layout: status at 0, the safety type at 1 and time at 2. The type is
                    // taken from commit_id rather than from row 1's text, and commit_name and type
                    // are left as they were.
                    zhuangtai = list.get(0).get("choose_text");
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }

                    // commit_id is null until showSafetyTypeDialog is used and "0" when its 全部
                    // entry is chosen; both send inspect_nature "all". Any other pick sends its
                    // id, for example "8" after tapping 较大安全隐患.
                    if (TextUtils.isEmpty(commit_id) || commit_id.equals("0")) {
                        request.add("inspect_nature", "all");
                    } else {
                        request.add("inspect_nature", commit_id);
                    }
                    time = list.get(2).get("choose_text");
                    if (time.equals("一天")) {
                        request.add("time", "day");
                    } else if (time.equals("一周")) {
                        request.add("time", "week");
                    } else if (time.equals("一个月")) {
                        request.add("time", "month");
                    } else if (time.equals("一个季度")) {
                        request.add("time", "season");
                    } else if (time.equals("一年")) {
                        request.add("time", "year");
                    } else {
                        request.add("time", "all");
                    }
                    //这里是安全检查
                    Map<String, Object> map = new HashMap<>();
                    // Same user id encoding as the combined branch, except that the "all" fallback
                    // goes through the map instead of a direct add.
                    if (userid_list != null && userid_list.size() > 0) {
                        for (int i = 0; i < userid_list.size(); i++) {
                            map.put("user_id[" + i + "]", userid_list.get(i));
                        }
                        request.add(map);
                    } else {
                        map.put("user_id[]", "all");
                        request.add(map);
                    }
                    // Both single-check layouts send status_id 2, while the 更改审批 layout below
                    // sends 1.
                    request.add("status_id", 2);

                } else if (jsonObject.has("发送质量检查")) {

                    // Quality layout, read the same way as the safety layout. commit_id comes from
                    // showQualityTypeDialog, so the ids sent are those of zhiliang_ids.
                    zhuangtai = list.get(0).get("choose_text");
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }

                    // For example, tapping 一般质量事故 stores "25", which is sent as inspect_nature. 全部
                    // stores "0", and that sends "all".
                    if (TextUtils.isEmpty(commit_id) || commit_id.equals("0")) {
                        request.add("inspect_nature", "all");
                    } else {
                        request.add("inspect_nature", commit_id);
                    }

                    time = list.get(2).get("choose_text");
                    if (time.equals("一天")) {
                        request.add("time", "day");
                    } else if (time.equals("一周")) {
                        request.add("time", "week");
                    } else if (time.equals("一个月")) {
                        request.add("time", "month");
                    } else if (time.equals("一个季度")) {
                        request.add("time", "season");
                    } else if (time.equals("一年")) {
                        request.add("time", "year");
                    } else {
                        request.add("time", "all");
                    }

                    // Users come from pickQualityMembers' result; before any pick, or after
                    // leaving the picker without a result, the "all" key is sent.
                    Map<String, Object> map = new HashMap<>();
                    if (userid_list != null && userid_list.size() > 0) {
                        for (int i = 0; i < userid_list.size(); i++) {
                            map.put("user_id[" + i + "]", userid_list.get(i));
                        }
                        request.add(map);
                    } else {
                        map.put("user_id[]", "all");
                        request.add(map);
                    }
                    // Same status_id as the safety branch.
                    request.add("status_id", 2);

                } else if (jsonObject.has("更改审批")) {

                    // 更改审批 layout: the type row uses the 全部/安全/质量 names and goes out as
                    // inspect_status, as in the company branch, not as inspect_nature.
                    zhuangtai = list.get(0).get("choose_text");
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }

                    // commit_name is also read by pickApprovalMembers when it opens, so both see
                    // the same row 1 text.
                    commit_name = list.get(1).get("choose_text");
                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    time = list.get(2).get("choose_text");
                    if (time.equals("一天")) {
                        request.add("time", "day");
                    } else if (time.equals("一周")) {
                        request.add("time", "week");
                    } else if (time.equals("一个月")) {
                        request.add("time", "month");
                    } else if (time.equals("一个季度")) {
                        request.add("time", "season");
                    } else if (time.equals("一年")) {
                        request.add("time", "year");
                    } else {
                        request.add("time", "all");
                    }

                    // Users chosen through pickApprovalMembers, encoded as in the other branches.
                    Map<String, Object> map = new HashMap<>();
                    if (userid_list != null && userid_list.size() > 0) {
                        for (int i = 0; i < userid_list.size(); i++) {
                            map.put("user_id[" + i + "]", userid_list.get(i));
                        }
                        request.add(map);
                    } else {
                        map.put("user_id[]", "all");
                        request.add(map);
                    }
                    request.add("status_id", 1);

                } else {
                    //这里是只有时间段和整改状态还有问题类型
                    zhuangtai = list.get(0).get("choose_text");
                    // Default layout: only three rows exist, so indexes 0 to 2 are the only ones
                    // read.
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }

                    commit_name = list.get(1).get("choose_text");
                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    time = list.get(2).get("choose_text");
                    if (time.equals("一天")) {
                        request.add("time", "day");
                    } else if (time.equals("一周")) {
                        request.add("time", "week");
                    } else if (time.equals("一个月")) {
                        request.add("time", "month");
                    } else if (time.equals("一个季度")) {
                        request.add("time", "season");
                    } else if (time.equals("一年")) {
                        request.add("time", "year");
                    } else {
                        request.add("time", "all");
                    }

                    // This layout has no receiver row, so every user is requested.
                    request.add("user_id[]", "all");

                    request.add("status_id", 2);
                }

                // Marks the first-stage query. It is added only when the roles parsed; getStep2
                // later sends "2" or "4" instead.
                request.add("step", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The reply is handled on the listener; onFailed does nothing, so a failed request leaves
        // the screen as it was, with no message.
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body is expected to be a JSON array of per-user entries. A non-array body
                // throws JSONException, which is caught, so nothing is shown.
                String result = response.get();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // More than one entry goes straight to the bar chart with the raw body and the
                    // filter snapshot; getStep2 is skipped.
                    if (jsonArray.length() > 1) {
                        Intent bintent = new Intent(ChaoJiFenxi.this, BarChartActivity.class);
                        bintent.putExtra("data", result);
                        bintent.putExtra("zhuangtai", zhuangtai);
                        bintent.putExtra("time", time);
                        bintent.putStringArrayListExtra("users", userid_list);
                        bintent.putExtra("commit_name", commit_name);
                        bintent.putExtra("commit_id", commit_id);
                        bintent.putExtra("xiangmuid", xiangmuid);
                        bintent.putExtra("type", type);
                        startActivity(bintent);
                    } else if (jsonArray.length() == 1) {
                        // Only one entry exists here, so the loop runs once and leaves userid
                        // holding that entry's user_id.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // These values are not kept, but each call throws JSONException when
                            // its key is missing or not convertible. An entry lacking user_name,
                            // count or colour therefore skips getStep2.
                            jsonObject.getString("user_name");
                            userid = jsonObject.getString("user_id");
                            jsonObject.getInt("count");
                            jsonObject.getString("colour");
                        }
                        // getStep2 reads userid, zhuangtai, time and commit_name, which this
                        // method has just set from the rows.
                        getStep2();
                    } else {
                        // An empty array reaches this toast.
                        ToastUtils.showShort(ChaoJiFenxi.this, "暂无数据或没有相关权限");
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
     * Second-stage query narrowed to the single user found by lookFor; its reply opens the pie
     * chart. It depends on the fields lookFor stored, so it must only run from lookFor's reply.
     */
    private void getStep2() {
        // Same endpoint as lookFor; the step value tells the two requests apart.
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/dataIndex3?token=" + sp.getTOKEN(), RequestMethod.POST);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id[]", userid);
        request.add(map);
        // A specific status (整改中, 未整改 or 已完成) gives step "4"; 全部 gives "2". For example, zhuangtai
        // 未整改 gives step 4 and user_class 2.
        if (zhuangtai.equals("整改中")) {
            request.add("step", "4");
        } else if (zhuangtai.equals("未整改")) {
            request.add("step", "4");
        } else if (zhuangtai.equals("已完成")) {
            request.add("step", "4");
        } else {
            request.add("step", "2");
        }

        if (zhuangtai.equals("整改中")) {
            request.add("user_class", "1");
        } else if (zhuangtai.equals("未整改")) {
            request.add("user_class", "2");
        } else if (zhuangtai.equals("已完成")) {
            request.add("user_class", "3");
        } else {
            request.add("user_class", "all");
        }

        // Same time mapping as lookFor, applied to the time stored there rather than re-read from
        // the rows.
        if (time.equals("一天")) {
            request.add("time", "day");
        } else if (time.equals("一周")) {
            request.add("time", "week");
        } else if (time.equals("一个月")) {
            request.add("time", "month");
        } else if (time.equals("一个季度")) {
            request.add("time", "season");
        } else if (time.equals("一年")) {
            request.add("time", "year");
        } else {
            request.add("time", "all");
        }

        // The role branches mirror lookFor's, but reuse its stored values instead of reading rows,
        // and no user list is sent beyond the single userid.
        if (sp.getRoles() != null && !sp.getRoles().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(sp.getRoles());
                if (jsonObject.has("查看公司所有项目")) {
                    // demo_id is sent only once a project has been picked, matching lookFor.
                    if (xiangmuid != null)
                        request.add("demo_id", xiangmuid);

                    request.add("status_id", 1);

                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    request.add("inspect_nature", "all");

                } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {

                    // type was set by lookFor's combined branch, which is the branch that produced
                    // this call under the same roles.
                    if (type.equals("我发起的")) {
                        request.add("status_id", "2");
                    } else {
                        request.add("status_id", "1");
                    }

                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    request.add("inspect_nature", "all");

                } else if (jsonObject.has("发送安全检查")) {

                    // The single-check layouts send the stored commit_id and no inspect_status,
                    // matching the fields lookFor sent for them.
                    if (TextUtils.isEmpty(commit_id) || commit_id.equals("0")) {
                        request.add("inspect_nature", "all");
                    } else {
                        request.add("inspect_nature", commit_id);
                    }
                    request.add("status_id", "2");

                } else if (jsonObject.has("发送质量检查")) {

                    if (TextUtils.isEmpty(commit_id) || commit_id.equals("0")) {
                        request.add("inspect_nature", "all");
                    } else {
                        request.add("inspect_nature", commit_id);
                    }
                    request.add("status_id", "2");

                } else if (jsonObject.has("更改审批")) {

                    // 更改审批 keeps status_id 1 from lookFor and narrows by commit_name.
                    request.add("status_id", "1");

                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    request.add("inspect_nature", "all");

                } else {

                    // Default layout: type from commit_name, status_id "2", as in lookFor's
                    // default branch.
                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }

                    request.add("inspect_nature", "all");
                    request.add("status_id", "2");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // onFailed does nothing, so a failed second request shows nothing to the user.
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body goes unparsed to PieChartActivity. Any reply opens the pie chart,
                // including an empty one.
                String newdata = response.get();
                Intent pintent = new Intent(ChaoJiFenxi.this, PieChartActivity.class);
                pintent.putExtra("data", newdata);
                pintent.putExtra("zhuangtai", zhuangtai);
                pintent.putExtra("time", time);
                pintent.putExtra("commit_id", commit_id);
                pintent.putExtra("commit_name", commit_name);
                pintent.putExtra("userid", userid);
                pintent.putExtra("xiangmuid", xiangmuid);
                pintent.putExtra("type", type);
                startActivity(pintent);
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    /**
     * Company layout rows: project, status, type and time. These indexes are the ones lookFor's
     * company branch and onItemClick's company switch read.
     */
    private void setCompanyRows() {

        // An empty project list builds no rows and no footer, so this role then cannot reach
        // lookFor.
        if (xiangmu_list == null || xiangmu_list.size() <= 0)
            return;

        for (int i = 0; i < 4; i++) {
            Map<String, String> map = new HashMap<>();
            if (i == 0) {
                map.put("top_text", "选择项目部");
                map.put("choose_text", "全部");
            } else if (i == 1) {
                map.put("top_text", "整改状态");
                map.put("choose_text", "全部");
            } else if (i == 2) {
                map.put("top_text", "问题类型");
                map.put("choose_text", "全部");
            } else if (i == 3) {
                map.put("top_text", "时间段");
                map.put("choose_text", "一天");
            }
            list.add(map);
        }
        setAdapter();
    }

    //请求项目部信息
    private void GetXiangmu() {
        // Loads the projects for the project row. An entry missing any of the four fields throws,
        // so setCompanyRows is skipped and no rows appear. An empty array still reaches setCompanyRows, which
        // then builds nothing.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/demo/userDemo?token=" + sp.getTOKEN(), RequestMethod.GET);
        // Sent without the roles check because onCreate only calls this for the company role. The
        // false, false flags differ from the true last flag used by lookFor and getStep2.
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Every entry must carry all four fields; the first missing one throws and
                    // ends the loop, leaving the projects added so far unused.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String demo_name = jsonObject.getString("demo_name");
                            String demo_id = jsonObject.getString("demo_id");
                            String demo_path = jsonObject.getString("demo_path");
                            String demo_money = jsonObject.getString("demo_money");
                            XiangMu xiangMu = new XiangMu();
                            xiangMu.setDemo_name(demo_name);
                            xiangMu.setDemo_id(demo_id);
                            xiangMu.setDemo_path(demo_path);
                            xiangMu.setDemo_money(demo_money);
                            // xiangmu_list was created in onCreate before this request, so it is
                            // never null here.
                            xiangmu_list.add(xiangMu);
                        }
                    }
                    // Runs even when the array is empty; the guard in setCompanyRows then returns
                    // without rows.
                    setCompanyRows();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    //初始化控件
    private void initView() {
        // sp must exist before onCreate reads the roles, and before lookFor and onItemClick run.
        sp = new SharePrefManager(this);
        // findViewById only finds these views because onCreate calls setContentView before
        // initView.
        image_back = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.tongji_recyclerview);

        // The back arrow only finishes this activity; chart screens opened from here are separate
        // activities.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChaoJiFenxi.this.finish();
            }
        });
        // Rows are created once by a set...Rows method and afterwards only replaced in place by
        // index, never rebuilt.
        list = new ArrayList<>();
        list.clear();

    }

    /**
     * Positions are row indexes, so each branch must mirror the row order of the method that builds its rows
     * and the branch order of onCreate.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // The roles are parsed again on every tap. A bad roles string just leaves the tap doing
        // nothing.
        if (sp.getRoles() == null || sp.getRoles().equals(""))
            return;
        try {
            JSONObject jsonObject = new JSONObject(sp.getRoles());
            // Row 0 is the project picker here, so status, type and time are at 1 to 3, matching
            // setCompanyRows.
            if (jsonObject.has("查看公司所有项目")) {
                switch (position) {
                    case 0:
                        // Rows exist only after setCompanyRows, which needs a nonempty project
                        // list, so this check passes whenever row 0 can be tapped.
                        if (xiangmu_list != null && xiangmu_list.size() > 0) {
                            showProjectDialog(0);
                        }
                        break;
                    case 1:
                        showCompanyStatusDialog(1);
                        break;
                    case 2:
                        showCompanyTypeDialog(2);
                        break;
                    case 3:
                        showCompanyTimeDialog(3);
                        break;
                    default:
                        break;
                }
            } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {
                // Combined layout: positions follow setCombinedRows. Case 4 can only be reached
                // while row 4 exists, that is while row 3 holds 我发起的.
                switch (position) {
                    case 0:
                        showStatusDialog(0);
                        break;
                    case 1:
                        showTypeDialog(1);
                        break;
                    case 2:
                        showCombinedTimeDialog(2);
                        break;
                    case 3:
                        showSentOrReceivedDialog(3);
                        break;
                    // Opens the picker whose result onActivityResult writes into the last row,
                    // which is row 4 here.
                    case 4:
                        pickCombinedMembers(4);
                        break;
                    default:
                        break;
                }
            } else if (jsonObject.has("发送安全检查")) {
                // Safety layout: the type dialog sets commit_id, and row 3 opens the member picker
                // with the 安全 filter once commit_id is set.
                switch (position) {
                    case 0:
                        showStatusDialog(0);
                        break;
                    case 1:
                        showSafetyTypeDialog(1);
                        break;
                    case 2:
                        showTimeDialog(2);
                        break;
                    case 3:
                        pickSafetyMembers(3);
                        break;
                    default:
                        break;
                }
            } else if (jsonObject.has("发送质量检查")) {
                switch (position) {
                    case 0:
                        showStatusDialog(0);
                        break;
                    case 1:
                        showQualityTypeDialog(1);
                        break;
                    case 2:
                        showTimeDialog(2);
                        break;
                    case 3:
                        pickQualityMembers(3);
                        break;
                    default:
                        break;
                }
            } else if (jsonObject.has("更改审批")) {
                // 更改审批 layout: the status and type dialogs only change row text; commit_id stays
                // null.
                switch (position) {
                    case 0:
                        showApprovalStatusDialog(0);
                        break;
                    case 1:
                        showTypeDialog(1);
                        break;
                    case 2:
                        showTimeDialog(2);
                        break;
                    case 3:
                        pickApprovalMembers(3);
                        break;
                    default:
                        break;
                }
            } else {
                // Default layout: only positions 0 to 2 exist, and none of them opens the member
                // picker.
                switch (position) {
                    case 0:
                        showApprovalStatusDialog(0);
                        break;
                    case 1:
                        showTypeDialog(1);
                        break;
                    case 2:
                        showCombinedTimeDialog(2);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the member picker for the 更改审批 layout, filtered by the 安全/质量 choice in row 1. The
     * previous selection is cleared before launch, so a picker closed without RESULTCODE leaves no
     * members selected.
     */
    private void pickApprovalMembers(int i) {
        // Read at launch, so the filter follows the type row's current text; changing row 1 later
        // does not reset the members already chosen.
        commit_name = list.get(1).get("choose_text");
        idlist = new ArrayList<>();
        idlist.clear();
        namelist = new ArrayList<>();
        namelist.clear();
        userid_list = new ArrayList<>();
        userid_list.clear();
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        Bundle bundle = new Bundle();
        // choose_text is always set in the rows built here, so the null branch only matters if a
        // row map lacks that key.
        if (commit_name != null) {
            if (commit_name.equals("安全")) {
                bundle.putString("type", "安全");
            } else if (commit_name.equals("质量")) {
                bundle.putString("type", "质量");
            } else {
                bundle.putString("type", "全部");
            }
        } else {
            bundle.putString("type", "全部");
        }

        intent.putExtras(bundle);
        // The chosen names come back through onActivityResult, which writes to list.size() - 1; in
        // this layout that is row 3, the receiver row.
        startActivityForResult(intent, MEMBER_CODE);
    }

    /**
     * Unlike the approval and combined pickers, the filter depends only on whether commit_id has
     * been set: after any pick in showQualityTypeDialog, even 全部 with id "0", the filter is 质量;
     * before that it is 全部. The previous selection is cleared first, as in the other pickers.
     */
    private void pickQualityMembers(int i) {
        idlist = new ArrayList<>();
        idlist.clear();
        namelist = new ArrayList<>();
        namelist.clear();
        userid_list = new ArrayList<>();
        userid_list.clear();
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        Bundle bundle = new Bundle();
        // commit_id is only set by the type dialogs, so this tests whether row 1 was ever changed,
        // not what it holds.
        if (commit_id != null) {
            bundle.putString("type", "质量");
        } else {
            bundle.putString("type", "全部");
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, MEMBER_CODE);
    }

    /**
     * Same behaviour as pickApprovalMembers, for the combined layout: the filter follows row 1's
     * 安全/质量 text, and the result lands in row 4, the last row.
     */
    private void pickCombinedMembers(int i) {
        commit_name = list.get(1).get("choose_text");
        idlist = new ArrayList<>();
        idlist.clear();
        namelist = new ArrayList<>();
        namelist.clear();
        userid_list = new ArrayList<>();
        userid_list.clear();
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        Bundle bundle = new Bundle();
        if (commit_name != null) {
            if (commit_name.equals("安全")) {
                bundle.putString("type", "安全");
            } else if (commit_name.equals("质量")) {
                bundle.putString("type", "质量");
            } else {
                bundle.putString("type", "全部");
            }
        } else {
            bundle.putString("type", "全部");
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, MEMBER_CODE);
    }

    /**
     * Two options for row 3 of the combined layout. A pick changes the number of rows, and
     * onActivityResult and onItemClick depend on that count.
     */
    private void showSentOrReceivedDialog(final int i) {

        showlist3 = new ArrayList<>();
        showlist3.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);

        for (int w = 0; w < 2; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "我发起的");
            } else if (w == 1) {
                map.put("name", "我接收的");
            }
            // The ids "0" and "1" are stored but not read by the click handler, which only uses
            // the name.
            map.put("id", String.valueOf(w));
            showlist3.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist3, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row 3's text is updated; the type field changes only when lookFor next
                // reads this row.
                String type = showlist3.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "我发起的/我接收的");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                // This runs after list.set, so row 3 already holds the new choice. Choosing 我接收的
                // drops the 接收对象 row at index 4. Choosing 我发起的 restores it as 全部, with no
                // members chosen, only when the list is down to four rows, so repeated picks never
                // add a second copy.
                if (list.get(3).get("choose_text").equals("我接收的") && list.size() == 5) {
                    // The chosen members are not cleared here; lookFor ignores them while 我接收的 is
                    // selected.
                    list.remove(4);
                    mAdapter.notifyDataSetChanged();
                } else if (list.get(i).get("choose_text").equals("我发起的") && list.size() != 5) {
                    if (list.size() == 4) {
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("top_text", "接收对象");
                        map1.put("choose_text", "全部");
                        // lookFor's combined branch sends user_id[i] from userid_list, so
                        // resetting it keeps the restored 全部 label matching what is sent:
                        // user_id[] "all".
                        userid_list = new ArrayList<>();
                        list.add(map1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the quality problem types from the parallel arrays. A tap stores both the label in row
     * i and the id in commit_id, which lookFor and getStep2 send as inspect_nature.
     */
    private void showQualityTypeDialog(final int i) {

        showlist1 = new ArrayList<>();
        showlist1.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        //质量问题名字数组
        for (int w = 0; w < zhiliang_mingzi.length; w++) {
            // Index w pairs zhiliang_mingzi[w] with zhiliang_ids[w]; the arrays must keep the same
            // order.
            Map<String, String> map = new HashMap<>();
            map.put("name", zhiliang_mingzi[w]);
            map.put("id", zhiliang_ids[w]);
            showlist1.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist1, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = showlist1.get(position).get("name");
                // Overwrites any earlier commit_id, including one set by the safety dialog.
                // Choosing 全部 stores "0", which is sent as "all".
                commit_id = showlist1.get(position).get("id");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "问题类型");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Matches pickQualityMembers, but filters by 安全 once commit_id has been set by any type pick,
     * and by 全部 before that.
     */
    private void pickSafetyMembers(int i) {
        idlist = new ArrayList<>();
        idlist.clear();
        namelist = new ArrayList<>();
        namelist.clear();
        userid_list = new ArrayList<>();
        userid_list.clear();
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        Bundle bundle = new Bundle();
        // As in the quality picker, this tests whether a type was ever chosen, so picking 全部 still
        // gives the 安全 filter.
        if (commit_id != null) {
            bundle.putString("type", "安全");
        } else {
            bundle.putString("type", "全部");
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, MEMBER_CODE);
    }

    /**
     * Time choices for the safety, quality and 更改审批 layouts. Only the name is stored in row i;
     * lookFor maps it to day, week, month, season, year, or "all" for 全部.
     */
    private void showTimeDialog(final int i) {
        showlist2 = new ArrayList<>();
        showlist2.clear();
        // 全部 comes first here, while the rows start at 一天 from the set...Rows methods.
        for (int w = 0; w < 6; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "一天");
            } else if (w == 2) {
                map.put("name", "一周");
            } else if (w == 3) {
                map.put("name", "一个月");
            } else if (w == 4) {
                map.put("name", "一个季度");
            } else if (w == 5) {
                map.put("name", "一年");
            }
            // The ids 0 to 5 are not read by the click handler; lookFor works from the name alone.
            map.put("id", String.valueOf(w));
            showlist2.add(map);
        }
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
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

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist2, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = showlist2.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "时间段");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the safety problem types. A tap sets row i's label and commit_id; for example, tapping
     * 一般安全事故 (index 4) stores "11".
     */
    private void showSafetyTypeDialog(final int i) {
        showlist1 = new ArrayList<>();
        showlist1.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        //安全问题名字数组
        for (int w = 0; w < anquan_mingzi.length; w++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", anquan_mingzi[w]);
            // anquan_ids must be at least as long as anquan_mingzi, or this line throws for the
            // extra names.
            map.put("id", anquan_ids[w]);
            showlist1.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist1, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = showlist1.get(position).get("name");
                // Shares commit_id with the quality dialog; only one of the two is reachable in a
                // given role layout.
                commit_id = showlist1.get(position).get("id");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "问题类型");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Status choices used by the combined, safety and quality layouts. The selected name goes into
     * row i, and lookFor maps it to user_class 1, 2, 3 or "all".
     */
    private void showStatusDialog(final int i) {
        showlist0 = new ArrayList<>();
        showlist0.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        // The names must match the strings lookFor and getStep2 compare against; a different
        // spelling would be sent as "all".
        for (int w = 0; w < 4; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "整改中");
            } else if (w == 2) {
                map.put("name", "未整改");
            } else if (w == 3) {
                map.put("name", "已完成");
            }
            map.put("id", String.valueOf(w));
            showlist0.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist0, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name is used; the ids 0 to 3 are not read.
                String type = showlist0.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "整改状态");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same six choices and handler as showTimeDialog, used by the combined and default layouts.
     */
    private void showCombinedTimeDialog(final int i) {
        showlist2 = new ArrayList<>();
        showlist2.clear();
        for (int w = 0; w < 6; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "一天");
            } else if (w == 2) {
                map.put("name", "一周");
            } else if (w == 3) {
                map.put("name", "一个月");
            } else if (w == 4) {
                map.put("name", "一个季度");
            } else if (w == 5) {
                map.put("name", "一年");
            }
            map.put("id", String.valueOf(w));
            showlist2.add(map);
        }
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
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

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist2, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is compared in lookFor by exact text, so it must stay one of the six
                // names above.
                String type = showlist2.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "时间段");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * 全部/安全/质量 choices for the combined, 更改审批 and default layouts. Only the name reaches row i,
     * and lookFor sends it as inspect_status 5, 6 or "all". commit_id is not touched here.
     */
    private void showTypeDialog(final int i) {
        showlist1 = new ArrayList<>();
        showlist1.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        for (int w = 0; w < 3; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "安全");
            } else if (w == 2) {
                map.put("name", "质量");
            }
            // Every entry gets the id "0"; the click handler does not read ids.
            map.put("id", String.valueOf(0));
            showlist1.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist1, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pickApprovalMembers and pickCombinedMembers later read this text to choose the
                // picker filter.
                String type = showlist1.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "问题类型");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same four status choices as showStatusDialog, used by the 更改审批 and default layouts; lookFor
     * maps the name the same way.
     */
    private void showApprovalStatusDialog(final int i) {
        showlist0 = new ArrayList<>();
        showlist0.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        for (int w = 0; w < 4; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "整改中");
            } else if (w == 2) {
                map.put("name", "未整改");
            } else if (w == 3) {
                map.put("name", "已完成");
            }
            map.put("id", String.valueOf(w));
            showlist0.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist0, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name is stored; lookFor reads it back from row 0.
                String type = showlist0.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "整改状态");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Time choices for row 3 of the company layout, backed by showlist3; the handler stores only
     * the name.
     */
    private void showCompanyTimeDialog(final int i) {
        showlist3 = new ArrayList<>();
        showlist3.clear();
        for (int w = 0; w < 6; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "一天");
            } else if (w == 2) {
                map.put("name", "一周");
            } else if (w == 3) {
                map.put("name", "一个月");
            } else if (w == 4) {
                map.put("name", "一个季度");
            } else if (w == 5) {
                map.put("name", "一年");
            }
            map.put("id", String.valueOf(w));
            showlist3.add(map);
        }
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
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

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist3, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lookFor's company branch reads this from list.get(3).
                String type = showlist3.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "时间段");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Problem-type dialog for the company-wide layout. As in showTypeDialog, only the name is used.
     */
    private void showCompanyTypeDialog(final int i) {
        // Backed by showlist2, unlike showTypeDialog's showlist1; the two dialogs never show at
        // the same time.
        showlist2 = new ArrayList<>();
        showlist2.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        for (int w = 0; w < 3; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "安全");
            } else if (w == 2) {
                map.put("name", "质量");
            }
            map.put("id", String.valueOf(0));
            showlist2.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist2, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in row 2, which lookFor's company branch reads as commit_name.
                String type = showlist2.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "问题类型");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Status choices for row 1 of the company layout; the name is mapped to user_class in lookFor,
     * reading index 1.
     */
    private void showCompanyStatusDialog(final int i) {
        showlist1 = new ArrayList<>();
        showlist1.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        for (int w = 0; w < 4; w++) {
            Map<String, String> map = new HashMap<>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "整改中");
            } else if (w == 2) {
                map.put("name", "未整改");
            } else if (w == 3) {
                map.put("name", "已完成");
            }
            map.put("id", String.valueOf(w));
            showlist1.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist1, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in row i, which lookFor's company branch reads as zhuangtai.
                String type = showlist1.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "整改状态");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the projects loaded by GetXiangmu. A tap stores the label in row i and the project's
     * demo_id in xiangmuid, which lookFor and getStep2 send as demo_id and the charts receive.
     */
    private void showProjectDialog(final int i) {
        showlist0 = new ArrayList<>();
        showlist0.clear();
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.safe_listview);
        // The list has no 全部 entry, so once a project is chosen xiangmuid cannot go back to null
        // and demo_id is always sent from then on.
        for (int w = 0; w < xiangmu_list.size(); w++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", xiangmu_list.get(w).getDemo_name());
            map.put("id", xiangmu_list.get(w).getDemo_id());
            showlist0.add(map);
        }
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();

        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist0, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = showlist0.get(position).get("name");
                // For example, tapping the second project stores xiangmu_list.get(1).getDemo_id()
                // here.
                xiangmuid = showlist0.get(position).get("id");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "选择项目部");
                map.put("choose_text", type);
                list.set(i, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles the member picker's reply. The picker is opened only from the receiver row, so the
     * reply is written to the last row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other reply is ignored, leaving userid_list as the empty list
        // the pick...Members method left.
        if (requestCode == MEMBER_CODE && resultCode == RESULTCODE) {
            idlist = data.getIntegerArrayListExtra("ids");
            namelist = data.getStringArrayListExtra("names");
            userid_list = data.getStringArrayListExtra("userids");
            // Names are joined with a trailing 、, so ["A", "B"] gives "A、B、". An empty list gives
            // an empty label while userid_list is empty, and lookFor then sends "all".
            String result = "";
            for (int i = 0; i < namelist.size(); i++) {
                result = result + namelist.get(i) + "、";
            }
            Map<String, String> map = new HashMap<>();
            map.put("top_text", "接收对象");
            map.put("choose_text", result);
            // Writes to the last row instead of a fixed index: row 3 in the safety, quality and
            // 更改审批 layouts and row 4 in the combined layout. The picker can only be opened while
            // that row exists.
            list.set(list.size() - 1, map);
            mAdapter.notifyDataSetChanged();
        }
    }

}
