/*
 * Shows a pie-chart legend and three filter rows (rectification status, problem type, time
 * period), then posts the chosen filters to a statistics endpoint and hands the raw reply to the
 * host activity. Fragment arguments seed both the legend and the rows. Each row opens a bottom
 * sheet whose choice replaces that row in the shared list. Nothing is sent until the footer's
 * look_for button is tapped. lookFor then reads the rows back by index and picks more parameters
 * from the stored roles JSON, in the same role order that showTypeDialog uses to build the
 * problem-type choices.
 */
package com.quasato.forbuild.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ColorsAdapter;
import com.quasato.forbuild.main.adapter.ShowTypeAdapter;
import com.quasato.forbuild.main.adapter.TongjiAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PieChartFragment extends Fragment implements  SwipeItemClickListener {
    private View view;
    private ColorsAdapter colorsAdapter;
    private SwipeMenuRecyclerView colors_reyclerview;
    /**
     * Colour values from the arguments, paired by index with x_data to build the legend; both
     * replace the empty lists made in initList.
     */
    private ArrayList<String> color_lists;
    private ArrayList<String> x_data;
    /**
     * Legend rows for ColorsAdapter, each holding a "colour" and a "text" entry.
     */
    private List<Map<String, String>> data_colors;
    /**
     * The current filter labels, first seeded from the arguments; dialogs and lookFor overwrite
     * them and onSucceed passes them back to the host.
     */
    private String zhuangtai = null;
    private String time = null;
    private String commit_name = null;
    /**
     * Problem-type id chosen in showTypeDialog; "0" or empty means no specific type, and lookFor
     * then sends inspect_nature "all".
     */
    private String commit_id = null;
    private String userid = null;
    /**
     * The host activity, set in onAttach; onAttach guarantees it implements FragmentInteraction.
     */
    private FragmentInteraction listterner;
    private Bundle bundle;
    private SharePrefManager sp;
    private SwipeMenuRecyclerView tongji_recyclerview;
    /**
     * Always three rows at fixed indices once getBundle has run: 0 status, 1 problem type, 2 time.
     * Dialogs replace rows by these indices and lookFor reads them back by the same indices.
     */
    private List<Map<String, String>> list;//整改状态  问题类型 时间段
    private List<Map<String, String>> showlist;//点击整改状态展示
    /**
     * Problem-type choices, rebuilt on each showTypeDialog call from the user's roles.
     */
    private List<Map<String, String>> list2;
    private List<Map<String, String>> datelist;
    private ShowTypeAdapter showTypeAdapter;
    private TongjiAdapter tongjiAdapter;
    /**
     * Only read in lookFor, where the value 我发起的 switches status_id to "2" for users holding both
     * check roles and 创建回复.
     */
    private String type=null;
    /**
     * Project id, sent as demo_id only for users with the 查看公司所有项目 role.
     */
    private String xiangmuid=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.piechart_fragment, container, false);
        // The order matters: initView finds the recycler views and creates sp, and initList
        // creates the lists; getBundle needs all of these before it can fill them.
        initView();
        initList();
        getBundle();
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host cannot receive results, so later listener calls never
        // meet a missing host.
        if (!(context instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listterner = (FragmentInteraction) context;
    }
    /**
     * Starts every list empty so getBundle can append to them; getBundle may then replace
     * color_lists and x_data with the argument lists.
     */
    private void initList() {
        color_lists = new ArrayList<String>();
        x_data = new ArrayList<String>();
        data_colors = new ArrayList<Map<String, String>>();
        list = new ArrayList<Map<String, String>>();//整改状态  问题类型 时间段
        showlist = new ArrayList<Map<String, String>>();//点击整改状态展示
        list2 = new ArrayList<Map<String, String>>();
        datelist = new ArrayList<Map<String, String>>();
    }
    private void getBundle() {
        bundle = this.getArguments();//得到从Activity传来的数据
        // With no arguments, neither adapter is set up, so the filter rows and the footer button
        // never appear.
        if (bundle != null) {
            color_lists = bundle.getStringArrayList("string_colors");
            x_data = bundle.getStringArrayList("x_data");
            zhuangtai = bundle.getString("zhuangtai");//整改状态
            Log.d("", String.valueOf(zhuangtai));
            time = bundle.getString("time");//时间
            commit_name = bundle.getString("commit_name");
            commit_id = bundle.getString("commit_id");
            userid = bundle.getString("userid");//用户
            xiangmuid = bundle.getString("xiangmuid");
            type=bundle.getString("type");
            // x_data must be at least as long as color_lists, because each colour at index i takes
            // its label from x_data at the same index.
            if (color_lists != null && color_lists.size()>0) {
                for (int i = 0; i < color_lists.size(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("colour", color_lists.get(i));
                    map.put("text", x_data.get(i));
                    data_colors.add(map);
                }
            }
            colorsAdapter = new ColorsAdapter(data_colors, getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            colors_reyclerview.setLayoutManager(linearLayoutManager);
            colors_reyclerview.setAdapter(colorsAdapter);

            // Builds the three filter rows in index order. A missing argument shows 全部 for status
            // and type, and "all" for time.
            for (int i = 0; i < 3; i++) {
                Map<String, String> map = new HashMap<String, String>();
                if (i == 0) {
                    map.put("top_text", "整改状态");
                    if (zhuangtai!= null) {
                        map.put("choose_text", zhuangtai);
                    } else {
                        map.put("choose_text", "全部");
                    }
                } else if (i == 1) {
                    // Both branches build the same row, so the level value does not change what is
                    // shown. getLevel must return a non-null value, or equals throws here.
                    if (sp.getLevel().equals("2")) {
                        map.put("top_text", "问题类型");
                        if (commit_name != null) {
                            map.put("choose_text", commit_name);
                        } else {
                            map.put("choose_text", "全部");
                        }
                    } else {
                        map.put("top_text", "问题类型");
                        if (commit_name != null) {
                            map.put("choose_text", commit_name);
                        } else {
                            map.put("choose_text", "全部");
                        }
                    }
                } else if (i == 2) {
                    map.put("top_text", "时间段");
                    if (time != null) {
                        map.put("choose_text", time);
                    } else {
                        // lookFor sends the default "all" as time "all", the same as choosing 全部.
                        map.put("choose_text", "all");
                    }
                }
                list.add(map);
            }
            setAdapter();
        }
    }
    /**
     * Binds the filter rows, registers this fragment as the row click handler, and wires the
     * footer button to lookFor.
     */
    private void setAdapter() {//整改状态  问题类型 时间段
        tongjiAdapter = new TongjiAdapter(list, getActivity());
        tongji_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.newtongjifenxi_bottomview, tongji_recyclerview, false);
        // Adds the footer only if none is present, so a second call does not stack a second
        // footer.
        if (tongji_recyclerview.getFooterItemCount() == 0) {
            tongji_recyclerview.addFooterView(view);
        }
        //点击三个滑动条目的 响应事件
        tongji_recyclerview.setSwipeItemClickListener(this);
        tongji_recyclerview.setAdapter(tongjiAdapter);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.look_for);
        // The look_for button inside the footer is the only place that starts the request.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookFor();
            }
        });
    }

    private void lookFor() {
        // POST to the statistics endpoint, built from the stored server address and token.
        // Parameters are added below only when filter rows exist; otherwise the request goes out
        // with none.
        Request<String> stringRequest = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/dataIndex3?token=" + sp.getTOKEN(), RequestMethod.POST);
        if (list != null & list.size() > 0) {
            // Reads back the row labels so the fields match what the user sees. For example, 未整改
            // sends user_class "2", and 已完成 sends "3".
            zhuangtai = list.get(0).get("choose_text");
            if (zhuangtai.equals("整改中")) {
                stringRequest.add("user_class", "1");
            } else if (zhuangtai.equals("未整改")) {
                stringRequest.add("user_class", "2");
            } else if (zhuangtai.equals("已完成")) {
                stringRequest.add("user_class", "3");
            } else if (zhuangtai.equals("全部")) {
                stringRequest.add("user_class", "all");
            }
            // Index 2 is the time row, whose label was set by getBundle or showTimeDialog.
            time = list.get(2).get("choose_text");
            // Maps the time label to a server value, and anything unmatched, including 全部 and the
            // default "all", is sent as all. These labels must stay identical to those built in
            // showTimeDialog.
            if (time.equals("一天")){
                stringRequest.add("time", "day");
            }else if (time.equals("一周")){
                stringRequest.add("time", "week");
            }else if (time.equals("一个月")){
                stringRequest.add("time", "month");
            }else if (time.equals("一个季度")){
                stringRequest.add("time", "season");
            }else if (time.equals("一年")){
                stringRequest.add("time", "year");
            }else {
                stringRequest.add("time", "all");
            }
            // Role keys are tested in a fixed order and only the first match adds parameters. This
            // order mirrors showTypeDialog, which chooses the problem-type list from the same roles.
            // With no roles or unparsable roles JSON, no status_id, inspect_status or
            // inspect_nature is sent.
            if (sp.getRoles() != null && !sp.getRoles().equals("")) {
                // Role keys in the JSON object are checked for presence only; their values are
                // ignored.
                try {
                    JSONObject jsonObject = new JSONObject(sp.getRoles());
                // Company-wide viewers send status_id as an int 1 and can also filter by project
                // via demo_id.
                if (jsonObject.has("查看公司所有项目")) {
                    stringRequest.add("status_id", 1);
                    if (xiangmuid != null) {
                        stringRequest.add("demo_id", xiangmuid);
                    }
                    // commit_name is compared constant-first, so a null name falls through to
                    // inspect_status "all". 安全 maps to "5" and 质量 maps to "6".
                    if ("安全".equals(commit_name))
                        stringRequest.add("inspect_status", "5");
                    else if ("质量".equals(commit_name))
                        stringRequest.add("inspect_status", "6");
                    else {
                        stringRequest.add("inspect_status", "all");
                    }
                    stringRequest.add("inspect_nature", "all");
                } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {
                    if (type != null&&type.equals("我发起的")) {
                        stringRequest.add("status_id", "2");
                    } else {
                        stringRequest.add("status_id", "1");
                    }
                    if ("安全".equals(commit_name))
                        stringRequest.add("inspect_status", "5");
                    else if ("质量".equals(commit_name))
                        stringRequest.add("inspect_status", "6");
                    else {
                        stringRequest.add("inspect_status", "all");
                    }
                    stringRequest.add("inspect_nature", "all");
                } else if (jsonObject.has("发送安全检查")) {
                    // Safety-only users filter by the chosen type's id, not its name. For example,
                    // picking 较大安全隐患 in showTypeDialog stores commit_id "8", which is sent as
                    // inspect_nature "8". The 全部 entry's "0" sends "all".
                    if (TextUtils.isEmpty(commit_id) || commit_id.equals("0")) {

                        stringRequest.add("inspect_nature", "all");
                    } else {
                        stringRequest.add("inspect_nature", commit_id);
                    }
                    stringRequest.add("status_id", "2");

                } else if (jsonObject.has("发送质量检查")) {
                    // Same as the safety-only branch, but commit_id comes from zhiliang_ids.
                    if (TextUtils.isEmpty(commit_id) || commit_id.equals("0")) {
                        stringRequest.add("inspect_nature", "all");
                    } else {
                        stringRequest.add("inspect_nature", commit_id);
                    }
                    stringRequest.add("status_id", "2");
                } else if (jsonObject.has("更改审批")) {
                    stringRequest.add("status_id", "1");
                    if ("安全".equals(commit_name))
                        stringRequest.add("inspect_status", "5");
                    else if ("质量".equals(commit_name))
                        stringRequest.add("inspect_status", "6");
                    else {
                        stringRequest.add("inspect_status", "all");
                    }
                    stringRequest.add("inspect_nature", "all");
                }else {
                    if ("安全".equals(commit_name))
                        stringRequest.add("inspect_status", "5");
                    else if ("质量".equals(commit_name))
                        stringRequest.add("inspect_status", "6");
                    else {
                        stringRequest.add("inspect_status", "all");
                    }
                    stringRequest.add("status_id", "2");
                    stringRequest.add("inspect_nature", "all");
                }
                } catch (JSONException e) {
                    // A parse failure only logs the error; the request still goes out with status
                    // and time but without the role parameters.
                    e.printStackTrace();
                }
            }

            Map<String, Object> map = new HashMap<String, Object>();
            // Sends the user id under an array-style key, as a one-entry map.
            map.put("user_id[]", userid);
            stringRequest.add(map);
            // Any specific status sends step "4"; 全部 or any other label sends step "2". The
            // user_class mapping above must use the same labels.
            if (zhuangtai.equals("整改中")) {
                stringRequest.add("step", "4");
            } else if (zhuangtai.equals("未整改")) {
                stringRequest.add("step", "4");
            } else if (zhuangtai.equals("已完成")) {
                stringRequest.add("step", "4");
            }  else {
                stringRequest.add("step", "2");
            }
        }
        // The request is queued with what = 0 and the hosting activity.
        CallServer.getRequestInstance().add(getActivity(), 0, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                //得到后台数据
                String result = response.get();
                Log.d("", result);
                Log.d("", zhuangtai);
                // Passes the raw response text with the row labels, not the mapped server values.
                // For example, the host gets time 一周, not "week".
                listterner.process(result, time, zhuangtai, commit_id, commit_name);
            }

            // A failed request is ignored, so the host gets no callback at all.
            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, true);
       }


    /**
     * The host's callback for a finished query: the raw result string plus the labels chosen for
     * time, status, type id and type name.
     */
    public interface FragmentInteraction {
        void process(String s, String time, String zhuangtai, String id, String commit_name);
    }

    private void initView() {
        colors_reyclerview = (SwipeMenuRecyclerView) view.findViewById(R.id.colors_reyclerview);
        tongji_recyclerview = (SwipeMenuRecyclerView) view.findViewById(R.id.tongji_recyclerview);
        // sp is created here, before getBundle reads getLevel and before lookFor reads address,
        // token and roles.
        sp = new SharePrefManager(getActivity());
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Positions match the row indices built in getBundle. Any other position opens nothing;
        // the footer has its own listener.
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
        }
    }

    //整改状态  问题类型 时间段
    private void showTimeDialog(int x) {//时间段
        // Clearing first keeps repeated openings from appending a second set of six entries.
        datelist.clear();
        for (int w = 0; w < 6; w++) {
            Map<String, String> map = new HashMap<String, String>();
            if (w == 0) {
                map.put("name", "全部");
            } else if (w == 1) {
                map.put("name", "一天");
            } else if (w == 2) {
                map.put("name", "一周");
            } else if (w == 3) {
                map.put("name", "一个月");
            }  else if (w == 4) {
                map.put("name", "一个季度");
            }  else if (w == 5) {
                map.put("name", "一年");
            }
            // The id is just the entry's index; only the name is used on selection, and lookFor
            // maps that name to a server value.
            map.put("id", String.valueOf(w));
            datelist.add(map);
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View datalist = LayoutInflater.from(getActivity()).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(datalist);
        ListView listView = (ListView) datalist.findViewById(R.id.safe_listview);
        Window win = dialog.getWindow();
        // Anchors the sheet to the bottom of the screen, full width, as high as its content; the
        // other two dialogs set up their windows the same way.
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();
        //时间段
        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(datelist, getActivity(), "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected name becomes the time row's label; nothing is sent until look_for
                // is tapped.
                String type = datelist.get(position).get("name");
                Map<String, String> map = new HashMap<String, String>();
                map.put("top_text", "时间段");
                map.put("choose_text", type);
                // Replaces the row rather than editing it, then refreshes TongjiAdapter, which
                // shares this list.
                list.set(2, map);
                tongjiAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

        private void showTypeDialog(int x) {//问题类型
        // Emptied first, so an empty or unparsable roles string leaves the sheet with no entries
        // to pick.
        list2.clear();
        if (sp.getRoles() != null && !sp.getRoles().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(sp.getRoles());
            // Tests the roles in the same order as lookFor, so the list shown matches the
            // parameters sent. Four of the branches give 全部, 安全 and 质量, each with id "0".
            if (jsonObject.has("查看公司所有项目")) {
                for (int w = 0; w < 3; w++) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (w == 0) {
                        map.put("name", "全部");
                    } else if (w == 1) {
                        map.put("name", "安全");
                    } else if (w == 2) {
                        map.put("name", "质量");
                    }
                    map.put("id", String.valueOf(0));
                    list2.add(map);
                }
            } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {
                for (int w = 0; w < 3; w++) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (w == 0) {
                        map.put("name", "全部");
                    } else if (w == 1) {
                        map.put("name", "安全");
                    } else if (w == 2) {
                        map.put("name", "质量");
                    }
                    map.put("id", String.valueOf(0));
                    list2.add(map);
                }
            } else if (jsonObject.has("发送安全检查")) {
                // The loop runs to the names array's length, so the ids array must have at least
                // as many entries, aligned by index.
                for (int w = 0; w < anquan_mingzi.length; w++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", anquan_mingzi[w]);
                    map.put("id", anquan_ids[w]);
                    list2.add(map);
                }
            } else if (jsonObject.has("发送质量检查")) {
                for (int w = 0; w < zhiliang_mingzi.length; w++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", zhiliang_mingzi[w]);
                    map.put("id", zhiliang_ids[w]);
                    list2.add(map);
                }
            } else if (jsonObject.has("更改审批")) {
                for (int w = 0; w < 3; w++) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (w == 0) {
                        map.put("name", "全部");
                    } else if (w == 1) {
                        map.put("name", "安全");
                    } else if (w == 2) {
                        map.put("name", "质量");
                    }
                    map.put("id", String.valueOf(0));
                    list2.add(map);
                }
            } else {
                // Users with none of the listed roles get the same three category choices.
                for (int w = 0; w < 3; w++) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (w == 0) {
                        map.put("name", "全部");
                    } else if (w == 1) {
                        map.put("name", "安全");
                    } else if (w == 2) {
                        map.put("name", "质量");
                    }
                    map.put("id", String.valueOf(0));
                    list2.add(map);
                }
            }
            } catch (JSONException e) {
            // On a parse failure the list stays empty, but the dialog still opens.
            e.printStackTrace();
            }
        }
        // The dialog opens even when list2 is empty; the size check in the click handler then has
        // nothing to act on.
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View datalist = LayoutInflater.from(getActivity()).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(datalist);
        ListView listView = (ListView) datalist.findViewById(R.id.safe_listview);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.show();
        showTypeAdapter = new ShowTypeAdapter(list2, getActivity(), "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list2 != null && list2.size() > 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Both name and id are saved to fields, since lookFor reads one or the other
                    // depending on the user's role.
                    commit_name = list2.get(position).get("name");
                    commit_id = list2.get(position).get("id");
                    Log.d("", commit_name);
                    map.put("top_text", "问题类型");
                    map.put("choose_text", commit_name);
                    // Index 1 is the problem-type row. Its label comes from the name, while
                    // commit_id keeps the id for lookFor.
                    list.set(1, map);
                    tongjiAdapter.notifyDataSetChanged();
                    dialog.dismiss();

                }
            }
        });
    }
    /**
     * Safety names for safety-only users. Each name's id sits at the same index in anquan_ids, and
     * both arrays hold eight entries.
     */
    private String[] anquan_mingzi = {"全部", "一般安全隐患", "较大安全隐患", "轻微安全事故", "一般安全事故", "较大安全事故", "重大安全事故","特别重大安全事故"};
    /**
     * Sent as inspect_nature. Index 0, "0", is the 全部 entry, which lookFor turns into "all".
     */
    private String[] anquan_ids = {"0", "7", "8", "44", "11", "12", "13", "14"};
    /**
     * Quality names for quality-only users, paired by index with zhiliang_ids; both arrays hold
     * nine entries.
     */
    private String[] zhiliang_mingzi = {"全部", "一般质量隐患", "一般质量事件", "一般质量事故", "重大质量事故", "较大质量隐患", "较大质量事件", "较大质量事故", "特别重大质量事故"};
    private String[] zhiliang_ids = {"0", "22", "24", "25", "26", "30", "31", "32", "33"};

    private void showStatusDialog(int x) {
        // Cleared before the four entries are rebuilt, so repeated openings never grow the list.
        showlist.clear();
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.safety_level_list, null);
        dialog.setContentView(dialog_view);
        ListView listView = (ListView) dialog_view.findViewById(R.id.safe_listview);
        // These names must match the labels lookFor compares when it maps status to user_class and
        // step; any other label adds no user_class.
        for (int w = 0; w < 4; w++) {
            Map<String, String> map = new HashMap<String, String>();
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
        //整改状态
        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist, getActivity(), "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking 已完成 later sends user_class "3" and step "4".
                String type = showlist.get(position).get("name");
                Map<String, String> map = new HashMap<String, String>();
                map.put("top_text", "整改状态");
                map.put("choose_text", type);
                // Index 0 is the status row, replaced in place and then redrawn by the shared
                // adapter.
                list.set(0, map);
                tongjiAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

    }
}
