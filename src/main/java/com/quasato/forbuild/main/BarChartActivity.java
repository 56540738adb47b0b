/*
 * Shows per-user issue counts from the statistics API as a vertical BarChart and a
 * HorizontalBarChart, with a colour legend list and three filter rows for status, problem type and
 * time period. onCreate creates the containers and finds the views, then parses the intent's JSON
 * array of user_name, user_id, count and colour into two parallel list sets: the plain lists keep
 * array order for the vertical chart, and the new_ lists hold the reverse order for the horizontal
 * one. It then configures both charts and the filter rows. Picking in a row's bottom dialog only
 * edits that row; the footer's query button runs lookFor, which posts the filters, refills both
 * list sets and redraws. Tapping a bar posts a request for that one user and, when rows come back,
 * opens PieChartActivity with the same filters, while the change_text label both toggles the
 * visible chart and tells onValueSelected which list set a bar index belongs to.
 */
package com.quasato.forbuild.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ColorsAdapter;
import com.quasato.forbuild.main.adapter.ShowTypeAdapter;
import com.quasato.forbuild.main.adapter.TongjiAdapter;
import com.quasato.forbuild.main.chart.DataAxisValueFormatter;
import com.quasato.forbuild.main.chart.XYMarkerView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示BarChart统计图
 */
public class BarChartActivity extends BaseActivity implements OnChartValueSelectedListener, SwipeItemClickListener {
    /**
     * Parallel with anquan_ids: entry w here is the label shown in showTypeDialog, and entry w of
     * anquan_ids is the id stored in commit_id and sent as inspect_nature. Both hold eight
     * entries. showTypeDialog loops over this array's length and indexes the ids with it, so the
     * two must keep the same length and stay in step.
     */
    private String[] anquan_mingzi = {"全部", "一般安全隐患", "较大安全隐患", "轻微安全事故",
            "一般安全事故", "较大安全事故", "重大安全事故", "特别重大安全事故"};
    private String[] anquan_ids = {"0", "7", "8", "44", "11", "12", "13", "14"};
    /**
     * Parallel with zhiliang_ids in the same way as the safety arrays, nine entries each; index w
     * links a label to its id.
     */
    private String[] zhiliang_mingzi = {"全部", "一般质量隐患", "一般质量事件", "一般质量事故", "重大质量事故",
            "较大质量隐患", "较大质量事件", "较大质量事故", "特别重大质量事故"};
    private String[] zhiliang_ids = {"0", "22", "24", "25", "26", "30", "31", "32", "33"};
    /**
     * tongji_recyclerview lists the three filter rows plus the query footer; colors_recyclerview
     * lists the user-to-colour legend built by setColorData.
     */
    private SwipeMenuRecyclerView tongji_recyclerview, colors_recyclerview;
    private TongjiAdapter mAdapter;
    /**
     * list holds the three filter rows that lookFor reads back. showlist, datelist and list2 hold
     * the options of the status, time and type dialogs and are rebuilt each time a dialog opens;
     * data_colors holds the legend rows.
     */
    private List<Map<String, String>> list, showlist, datelist, list2, data_colors;
    private TextView change_text;
    private BarChart mChart;
    private List<String> color_strings;
    /**
     * User ids in the order of the vertical chart (id_list) and of the horizontal chart
     * (new_id_list); a tapped bar's x index looks its user up here.
     */
    private List<String> id_list, new_id_list;
    private List<Integer> color_lists;
    /**
     * x_data, num_list, color_lists and color_strings, together with id_list, form one parallel
     * set in server order: entry i of each describes the bar at x = i on the vertical chart. Every
     * parse adds to all of them together, so their lengths match.
     */
    private List<String> x_data;
    private List<Integer> num_list;
    private String data;
    /**
     * new_x_data, new_num_list, new_color_lists and new_color_strings, with new_id_list, hold the
     * same rows in reverse order for the horizontal chart; with n rows, entry i here equals entry
     * n - 1 - i of the plain set.
     */
    private List<String> new_x_data;
    private List<Integer> new_num_list;
    private List<Integer> new_color_lists;
    private ImageView image_back;
    /**
     * zhuangtai, time and commit_name hold the display labels of the current filters; commit_id
     * holds the id of the chosen problem type, type holds a mode label compared with 我发起的, and
     * xiangmuid holds the value sent as demo_id.
     */
    private String zhuangtai, time, commit_id, userid, commit_name, type, xiangmuid;
    /**
     * getBundle replaces this with the intent's users extra, so it may be null afterwards; lookFor
     * checks for null before reading it.
     */
    private ArrayList<String> userid_list;
    private ShowTypeAdapter showTypeAdapter;
    private ColorsAdapter colorsAdapter;
    private SharePrefManager sp;
    private HorizontalBarChart horizontalBarChart;
    private List<String> new_color_strings;

    /**
     * The call order matters. initHenFan and initList create the lists and find the views,
     * getBundle fills the lists from the intent, initView and initHorView draw the charts from
     * those lists, and setRecyData reads the filter fields that getBundle set. Building the charts
     * before getBundle would show empty charts, and running getBundle before initList would add to
     * lists that do not exist yet.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barchart);
        initHenFan();
        initList();
        getBundle();
        initView();
        initHorView();
        setRecyData();
    }

    /**
     * Configures the horizontal chart the same way initView configures the vertical one, but over
     * the reversed new_ lists, then loads the data with setHorData and attaches the marker and the
     * legend.
     */
    private void initHorView() {
        horizontalBarChart.setOnChartValueSelectedListener(this);
        horizontalBarChart.setDrawBarShadow(false);
        horizontalBarChart.setDrawValueAboveBar(true);
        horizontalBarChart.getDescription().setEnabled(false);
        horizontalBarChart.setMaxVisibleValueCount(100);
        horizontalBarChart.setPinchZoom(false);
        horizontalBarChart.setNoDataText("暂无数据");
        horizontalBarChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        horizontalBarChart.setDrawGridBackground(false);

        // This formatter is handed only to the marker view; the axis labels come from the
        // anonymous formatter set below.
        IAxisValueFormatter xAxisFormatter = new DataAxisValueFormatter(horizontalBarChart, new_x_data);


        XAxis xl = horizontalBarChart.getXAxis();
        // With a bar width of 1 (set in setHorData), the bar at x = 0 spans -0.5 to 0.5, so
        // starting the axis at -0.5 keeps the first bar whole instead of cutting it in half.
        xl.setAxisMinimum(-0.5f);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setTextSize(16);
        xl.setGranularity(1f);
        // Asks for one label fewer than there are bars without forcing the count; for five users
        // it requests four labels, and granularity 1 keeps any labels on whole indices.
        xl.setLabelCount(new_x_data.size() - 1, false);
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis value to a user name by truncating it to an index. A value past the
                // end of new_x_data, for example 5.0 with five names, falls back to printing the
                // number itself.
                String s = "";
                try {
                    s = String.valueOf(new_x_data.get((int) value));
                } catch (IndexOutOfBoundsException e) {
                    s = String.valueOf((int) value);
                }
                return s;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis yl = horizontalBarChart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        yl.setGranularity(1f);//设置最小间隔，防止出现重复值
        // Counts are never below zero here, so the value axis starts at zero and bars grow from
        // the baseline.
        yl.setAxisMinimum(0f);

        YAxis yr = horizontalBarChart.getAxisRight();
        yr.setDrawAxisLine(true);
        yr.setDrawGridLines(false);
        yr.setGranularity(1f);//设置最小间隔，防止出现重复值
        // The right axis repeats the left one's scale without grid lines, so values can be read
        // from either side.
        yr.setAxisMinimum(0f);
        // Data is loaded after the axes are configured and before animateY, which replays the
        // loaded bars growing over 2500 ms.
        setHorData();
        horizontalBarChart.setFitBars(true);
        horizontalBarChart.animateY(2500);


        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(horizontalBarChart); // For bounds control
        horizontalBarChart.setMarker(mv);

        // Places the legend below the chart on the left in one horizontal row, outside the plot
        // area.
        Legend l = horizontalBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

    }

    /**
     * Turns the new_ lists into one bar per user at x = i with height new_num_list[i], so
     * new_num_list must be at least as long as new_x_data; every parse fills them together. If the
     * chart still holds a dataset, only its values are replaced and its colours stay as they were.
     * lookFor clears the chart before calling this, so after a query the else branch runs and a
     * fresh set is built with the new colours.
     */
    private void setHorData() {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < new_x_data.size(); i++) {
            yVals1.add(new BarEntry(i, new_num_list.get(i)));
        }
        if (horizontalBarChart.getData() != null &&
                horizontalBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) horizontalBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            horizontalBarChart.getData().notifyDataChanged();
            horizontalBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "人员代表颜色");
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(16f);
            // With no parsed colours, for example when the intent data was empty, the library's
            // material palette is used instead.
            if (new_color_lists != null && new_color_lists.size() > 0) {
                set1.setColors(new_color_lists);
            } else {
                set1.setColors(ColorTemplate.MATERIAL_COLORS);
            }
            data.setValueFormatter(new ValueFormatter());
            // A width of 1 makes each bar as wide as the spacing between indices, so neighbouring
            // bars touch.
            data.setBarWidth(1f);
            horizontalBarChart.setData(data);
        }
        // The legend is rebuilt from the vertical-order lists even here, so it lists users in
        // server order whichever chart is showing.
        setColorData();
    }

    /**
     * Fills the filter rows from the intent values, then attaches the adapter, this activity as
     * the row click listener, and a footer holding the query button.
     */
    private void setRecyData() {
        // The three rows come in a fixed order: 0 status, 1 problem type, 2 time period. lookFor
        // and onItemClick rely on these positions. Missing intent values default to 全部 or "all",
        // in the row and in its field alike, and both are sent as "all".
        for (int i = 0; i < 3; i++) {
            Map<String, String> map = new HashMap<>();
            if (i == 0) {
                map.put("top_text", "整改状态");
                if (zhuangtai != null) {
                    map.put("choose_text", zhuangtai);
                } else {
                    zhuangtai = "全部";
                    map.put("choose_text", "全部");
                }
            } else if (i == 1) {
                map.put("top_text", "问题类型");
                if (commit_name != null) {
                    map.put("choose_text", commit_name);
                } else {
                    commit_name = "全部";
                    map.put("choose_text", "全部");
                }
            } else if (i == 2) {
                map.put("top_text", "时间段");
                if (time != null) {
                    map.put("choose_text", time);
                } else {
                    time = "all";
                    map.put("choose_text", "all");
                }
            }
            list.add(map);
        }
        // The adapter shares list with this activity, so each dialog can replace a row with
        // list.set and then call notifyDataSetChanged.
        mAdapter = new TongjiAdapter(list, this);
        tongji_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        View view = LayoutInflater.from(this).inflate(R.layout.newtongjifenxi_bottomview, tongji_recyclerview, false);
        tongji_recyclerview.addFooterView(view);
        tongji_recyclerview.setSwipeItemClickListener(this);
        tongji_recyclerview.setAdapter(mAdapter);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.look_for);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both charts come from findViewById in initList. The query runs only when both
                // exist, because its success handler clears and redraws both.
                if (mChart != null && horizontalBarChart != null) {
                    lookFor();
                }
            }
        });
    }

    //点击查询重新加載統計圖
    private void lookFor() {
        // Builds one POST to the statistics endpoint, with the token in the query string and the
        // filters as form parameters. Nothing is sent when the stored roles string is null or
        // empty, or when it fails to parse as a JSON object.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/dataIndex3?token=" + sp.getTOKEN(), RequestMethod.POST);
        if (sp.getRoles() != null && !sp.getRoles().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(sp.getRoles());
                // list holds three rows once setRecyData has run; if it were empty, the request
                // would go out with no filter parameters at all.
                if (list != null && list.size() > 0) {
                    zhuangtai = list.get(0).get("choose_text");
                    // These labels must match the names in showStatusDialog; they map to user_class 1,
                    // 2 and 3.
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }
                    time = list.get(2).get("choose_text");
                    // These labels must match the names offered in showTimeDialog exactly, or the
                    // choice falls through to "all".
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
                    // commit_id "0" or null means no specific category. Roles that get only
                    // 全部/安全/质量 in showTypeDialog always hold "0" here, and their choice goes out as
                    // inspect_status 5 or 6 instead.
                    if (commit_id != null && !commit_id.equals("0")) {
                        request.add("inspect_nature", commit_id);
                    } else {
                        request.add("inspect_nature", "all");
                    }
                    // Only the labels 安全 and 质量 from the three-option type list set
                    // inspect_status. Detailed labels such as 一般安全隐患, and 全部, go out as all,
                    // because their id was already sent as inspect_nature above.
                    commit_name = list.get(1).get("choose_text");
                    if (commit_name.equals("安全")) {
                        request.add("inspect_status", "5");
                    } else if (commit_name.equals("质量")) {
                        request.add("inspect_status", "6");
                    } else {
                        request.add("inspect_status", "all");
                    }
                    Map<String, Object> map = new HashMap<>();

                    // Each user id gets an indexed key: for users ["u1", "u2"] the map holds
                    // user_id[0] = u1 and user_id[1] = u2. A null or empty list sends the single
                    // key user_id[] with the value all.
                    if (userid_list != null && userid_list.size() > 0) {
                        for (int i = 0; i < userid_list.size(); i++) {
                            map.put("user_id" + "[" + i + "]", userid_list.get(i));
                        }
                        request.add(map);
                    } else {
                        map.put("user_id[]", "all");
                        request.add(map);
                    }


                    // The overview query sends step 1; onValueSelected sends 2 or 4 for its
                    // per-user request.
                    request.add("step", "1");
                    // Role checks run in this order and the first match wins. The roles holding
                    // 发送安全检查, 发送质量检查 and 创建回复 together must therefore be tested before the
                    // single-permission branches. A null type (NewTongJiFenXi sends none) counts as 我接收的.
                    if (jsonObject.has("查看公司所有项目")) {
                        // demo_id is sent only for the company-wide role, and only when the intent
                        // supplied xiangmuid.
                        if (xiangmuid != null) {
                            request.add("demo_id", xiangmuid);
                        }
                        request.add("status_id", 1);
                    } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {
                        if ("我发起的".equals(type)) {
                            request.add("status_id", "2");
                        } else {
                            request.add("status_id", "1");
                        }
                    } else if (jsonObject.has("发送安全检查")) {
                        request.add("status_id", 2);
                    } else if (jsonObject.has("发送质量检查")) {
                        request.add("status_id", 2);
                    } else if (jsonObject.has("更改审批")) {
                        request.add("status_id", 1);
                    } else {
                        request.add("status_id", 2);
                    }
                }
                // The listener acts on success only. onFailed does nothing, so a failed query
                // leaves both charts and all lists as they were.
                CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        String result = response.get();
                        Log.d("", result);
                        // Both charts and all ten lists are cleared before parsing, so the new
                        // rows replace the old ones instead of being appended. Clearing also drops
                        // each chart's dataset, which makes setData and setHorData build fresh
                        // datasets with the new colours.
                        mChart.clear();
                        mChart.invalidate();
                        x_data.clear();
                        num_list.clear();
                        color_lists.clear();
                        color_strings.clear();
                        id_list.clear();

                        horizontalBarChart.clear();
                        horizontalBarChart.invalidate();
                        new_x_data.clear();
                        new_num_list.clear();
                        new_color_lists.clear();
                        new_id_list.clear();
                        new_color_strings.clear();

                        // If the reply is not a JSON array, or a row lacks a key, the exception is
                        // only logged. The charts stay cleared, and any rows parsed before the bad
                        // one stay in the lists.
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String user_name = jsonObject.getString("user_name");
                                    String user_id = jsonObject.getString("user_id");
                                    int count = jsonObject.getInt("count");
                                    String color = jsonObject.getString("colour");

                                    // colour is expected as # followed by six hex digits. For
                                    // #FF8800 the three pairs parse to red 255, green 136 and blue
                                    // 0, which Color.rgb packs into an opaque colour; the original
                                    // string is also kept for the legend.
                                    String red_hex = color.substring(1, 3);
                                    String green_hex = color.substring(3, 5);
                                    String blue_hex = color.substring(5, 7);

                                    int red, green, blue;
                                    red = Integer.parseInt(red_hex, 16);
                                    green = Integer.parseInt(green_hex, 16);
                                    blue = Integer.parseInt(blue_hex, 16);
                                    int needs_color = Color.rgb(red, green, blue);

                                    x_data.add(user_name);//设置图的值
                                    num_list.add(count);
                                    color_lists.add(needs_color);
                                    id_list.add(user_id);
                                    color_strings.add(color);
                                }

                                // A second pass over the same array, run backwards, for the
                                // horizontal chart: with rows A, B, C the new_ lists end up as C,
                                // B, A.
                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String user_name = jsonObject.getString("user_name");
                                    String user_id = jsonObject.getString("user_id");
                                    int count = jsonObject.getInt("count");
                                    String color = jsonObject.getString("colour");

                                    String red_hex = color.substring(1, 3);
                                    String green_hex = color.substring(3, 5);
                                    String blue_hex = color.substring(5, 7);

                                    int red, green, blue;
                                    red = Integer.parseInt(red_hex, 16);
                                    green = Integer.parseInt(green_hex, 16);
                                    blue = Integer.parseInt(blue_hex, 16);
                                    int needs_color = Color.rgb(red, green, blue);

                                    new_x_data.add(user_name);//设置图的值
                                    new_num_list.add(count);
                                    new_color_lists.add(needs_color);
                                    new_id_list.add(user_id);
                                    new_color_strings.add(color);
                                }
                                // setData draws the vertical chart and setHorData the horizontal
                                // one; each ends by rebuilding the legend.
                                setData();
                                setHorData();
                            } else if (jsonArray.length() == 0) {
                                // An empty reply leaves both charts cleared, so they show their
                                // no-data text, and rebuilding the legend from the now-empty lists
                                // empties it too.
                                setColorData();
                            } else {
                                ToastUtils.showShort(BarChartActivity.this, "暂无数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                    }
                }, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the filter-row list and the three dialog option lists. It must run before
     * setRecyData and before any dialog opens, since those add to these lists.
     */
    private void initHenFan() {
        list = new ArrayList<>();
        list.clear();
        list2 = new ArrayList<>();
        showlist = new ArrayList<>();
        datelist = new ArrayList<>();
    }

    /**
     * Creates the data lists and finds the views. It must run before getBundle, which adds parsed
     * rows into these lists, and before initView and initHorView, which use the chart views.
     */
    private void initList() {
        userid_list = new ArrayList<>();
        x_data = new ArrayList<>();
        num_list = new ArrayList<>();
        color_lists = new ArrayList<>();
        color_strings = new ArrayList<>();
        id_list = new ArrayList<>();
        data_colors = new ArrayList<>();
        new_x_data = new ArrayList<>();
        new_num_list = new ArrayList<>();
        new_color_lists = new ArrayList<>();
        new_id_list = new ArrayList<>();
        new_color_strings = new ArrayList<>();
        sp = new SharePrefManager(this);
        colors_recyclerview = (SwipeMenuRecyclerView) findViewById(R.id.colors_reyclerview);
        tongji_recyclerview = (SwipeMenuRecyclerView) findViewById(R.id.tongji_recyclerview);
        mChart = (BarChart) findViewById(R.id.chart1);
        horizontalBarChart = (HorizontalBarChart) findViewById(R.id.line_chart1);

        change_text = (TextView) findViewById(R.id.change_text);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The layout's initial label picks the visible chart: 横向 shows the vertical chart, and any
        // other text shows the horizontal one.
        if (change_text.getText().equals("横向")) {
            mChart.setVisibility(View.VISIBLE);
            horizontalBarChart.setVisibility(View.GONE);
        } else {
            mChart.setVisibility(View.GONE);
            horizontalBarChart.setVisibility(View.VISIBLE);
        }
        // Each tap swaps the label and the visible chart: label 纵向 means the horizontal chart is
        // on screen, and 横向 means the vertical one. onValueSelected reads this label to choose
        // between new_id_list and id_list.
        change_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (change_text.getText().equals("横向")) {
                    change_text.setText("纵向");
                    mChart.setVisibility(View.GONE);
                    horizontalBarChart.setVisibility(View.VISIBLE);
                } else {
                    change_text.setText("横向");
                    mChart.setVisibility(View.VISIBLE);
                    horizontalBarChart.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取intent传递的值，并为list添加值
    private void getBundle() {
        //获取intent传递的值
        Intent intent = getIntent();
        // Stores every filter extra, including null for any the caller left out; setRecyData later
        // replaces a null status, type or time with its default. The users extra replaces the list
        // created in initList.
        if (intent != null) {
            data = intent.getStringExtra("data");
            zhuangtai = intent.getStringExtra("zhuangtai");
            time = intent.getStringExtra("time");
            commit_id = intent.getStringExtra("commit_id");
            userid_list = intent.getStringArrayListExtra("users");
            commit_name = intent.getStringExtra("commit_name");
            type = intent.getStringExtra("type");
            xiangmuid = intent.getStringExtra("xiangmuid");
            // The data extra is expected to be present. An empty string skips parsing and leaves
            // both charts without data.
            if (!data.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(data);

                    // This reversed pass fills the horizontal chart's lists first; the forward
                    // pass below then fills the vertical chart's lists from the same array, so
                    // both sets describe the same users in opposite orders.
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String user_name = jsonObject.getString("user_name");
                        String user_id = jsonObject.getString("user_id");
                        int count = jsonObject.getInt("count");
                        String color = jsonObject.getString("colour");

                        String red_hex = color.substring(1, 3);
                        String green_hex = color.substring(3, 5);
                        String blue_hex = color.substring(5, 7);

                        int red, green, blue;
                        red = Integer.parseInt(red_hex, 16);
                        green = Integer.parseInt(green_hex, 16);
                        blue = Integer.parseInt(blue_hex, 16);
                        int needs_color = Color.rgb(red, green, blue);

                        new_x_data.add(user_name);//设置图的值
                        new_num_list.add(count);
                        new_color_lists.add(needs_color);
                        new_id_list.add(user_id);
                        new_color_strings.add(color);
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String user_name = jsonObject.getString("user_name");
                        String user_id = jsonObject.getString("user_id");
                        int count = jsonObject.getInt("count");
                        String color = jsonObject.getString("colour");

                        String red_hex = color.substring(1, 3);
                        String green_hex = color.substring(3, 5);
                        String blue_hex = color.substring(5, 7);

                        int red, green, blue;
                        red = Integer.parseInt(red_hex, 16);
                        green = Integer.parseInt(green_hex, 16);
                        blue = Integer.parseInt(blue_hex, 16);
                        int needs_color = Color.rgb(red, green, blue);

                        x_data.add(user_name);//设置图的值
                        num_list.add(count);
                        color_lists.add(needs_color);
                        id_list.add(user_id);
                        color_strings.add(color);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Configures the vertical chart: this activity as the tap listener, values drawn above the
     * bars, no pinch zoom, the no-data text, an x axis labelled with user names, a left value axis
     * and no right axis. It then loads the data with setData.
     */
    private void initView() {
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(100);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // As on the horizontal chart, this formatter only feeds the marker view.
        IAxisValueFormatter xAxisFormatter = new DataAxisValueFormatter(mChart, x_data);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(16);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(x_data.size() - 1, false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String s = "";
                try {
                    // An index past the end of x_data prints the bare number, as on the horizontal
                    // chart.
                    s = String.valueOf(x_data.get((int) value));
                } catch (IndexOutOfBoundsException e) {
                    s = String.valueOf((int) value);
                }
                return s;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        // Allows up to eight value labels without forcing the count, so the library may choose
        // fewer; granularity 1 keeps them from falling between whole counts.
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent of the axis range as headroom above the tallest bar, which gives room
        // for the value drawn above it.
        leftAxis.setSpaceTop(15f);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv);
        setData();
    }

    //设置统计图数据
    private void setData() {
        Log.d("", x_data + "");
        // Uses the same build-or-update logic as setHorData, but over the vertical-order lists:
        // bar i sits at x = i with height num_list[i].
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < x_data.size(); i++) {
            yVals1.add(new BarEntry(i, num_list.get(i)));
        }
        Log.d("", yVals1 + "");

        // After lookFor has cleared the chart, getData is empty, so this reuse branch is skipped
        // and the else branch applies the new colours.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "人员代表颜色");

            // Falls back to the library palette when there are no parsed colours, as on the
            // horizontal chart.
            if (color_lists != null && color_lists.size() > 0) {
                set1.setColors(color_lists);
            } else {
                set1.setColors(ColorTemplate.MATERIAL_COLORS);
            }

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueFormatter(new ValueFormatter());
            data.setValueTextSize(16f);
            data.setBarWidth(1f);

            mChart.setData(data);
        }
        setColorData();
    }

    /**
     * Rebuilds the legend rows, one per vertical-order user with its colour string and name, and
     * sets a fresh adapter each time. It reads color_strings at x_data's positions, so both lists
     * must have the same length, which every parse keeps.
     */
    private void setColorData() {
        data_colors.clear();
        for (int i = 0; i < x_data.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("colour", color_strings.get(i));
            map.put("text", x_data.get(i));
            data_colors.add(map);
        }

        colorsAdapter = new ColorsAdapter(data_colors, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        colors_recyclerview.setLayoutManager(linearLayoutManager);

        colors_recyclerview.setAdapter(colorsAdapter);
    }

    /**
     * On a bar tap, fetches that one user's breakdown and, when rows come back, opens
     * PieChartActivity with them.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        float x = e.getX();
        // Bars sit at whole x values 0, 1, 2 and so on, so truncating the entry's x recovers the
        // bar index.
        final int pos = (int) x;
        // Both id lists must hold rows. After a query that returned nothing they are empty, and
        // taps send nothing.
        if (id_list != null && id_list.size() > 0 && new_id_list != null && new_id_list.size() > 0) {
            Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/dataIndex3?token=" + sp.getTOKEN(), RequestMethod.POST);
            if (sp.getRoles() != null && !sp.getRoles().equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(sp.getRoles());
                    // The role order is the same as in lookFor. zhuangtai, time and commit_name
                    // come from the intent (or setRecyData's defaults) or the last lookFor, not
                    // from the current rows.
                    // commit_id changes as soon as a type is picked in showTypeDialog.
                    if (jsonObject.has("查看公司所有项目")) {
                        if (xiangmuid != null) {
                            request.add("demo_id", xiangmuid);
                        }
                        request.add("status_id", 1);
                        // Only this branch checks commit_name for null before comparing it.
                        if (commit_name != null) {
                            if (commit_name.equals("安全")) {
                                request.add("inspect_status", "5");
                            } else if (commit_name.equals("质量")) {
                                request.add("inspect_status", "6");
                            } else {
                                request.add("inspect_status", "all");
                            }
                        }
                        request.add("inspect_nature", "all");
                    } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {
                        if ("我发起的".equals(type)) {
                            request.add("status_id", "2");
                        } else {
                            request.add("status_id", "1");
                        }
                        request.add("inspect_nature", "all");
                        if (commit_name.equals("安全")) {
                            request.add("inspect_status", "5");
                        } else if (commit_name.equals("质量")) {
                            request.add("inspect_status", "6");
                        } else {
                            request.add("inspect_status", "all");
                        }
                    } else if (jsonObject.has("发送安全检查")) {
                        request.add("status_id", 2);
                        // The single-check roles send the chosen category id instead of
                        // inspect_status; 0 or null still goes out as all.
                        if (commit_id != null && !commit_id.equals("0")) {
                            request.add("inspect_nature", commit_id);
                        } else {
                            request.add("inspect_nature", "all");
                        }
                    } else if (jsonObject.has("发送质量检查")) {

                        if (commit_id != null && !commit_id.equals("0")) {
                            request.add("inspect_nature", commit_id);
                        } else {
                            request.add("inspect_nature", "all");
                        }
                        request.add("status_id", 2);
                    } else if (jsonObject.has("更改审批")) {
                        request.add("status_id", 1);
                        request.add("inspect_nature", "all");
                        if (commit_name.equals("安全")) {
                            request.add("inspect_status", "5");
                        } else if (commit_name.equals("质量")) {
                            request.add("inspect_status", "6");
                        } else {
                            request.add("inspect_status", "all");
                        }
                    } else {
                        request.add("status_id", 2);
                        request.add("inspect_nature", "all");
                        if (commit_name.equals("安全")) {
                            request.add("inspect_status", "5");
                        } else if (commit_name.equals("质量")) {
                            request.add("inspect_status", "6");
                        } else {
                            request.add("inspect_status", "all");
                        }
                    }
                    // zhuangtai and time are never null here: the intent, setRecyData's defaults
                    // or lookFor fill them.
                    if (zhuangtai.equals("整改中")) {
                        request.add("user_class", "1");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("user_class", "2");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("user_class", "3");
                    } else {
                        request.add("user_class", "all");
                    }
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

                    Map<String, Object> map = new HashMap<>();

                    // The same index names different users on the two charts, since their lists
                    // run in opposite orders. With users A, B, C, index 0 is C on the horizontal
                    // chart (label 纵向) but A on the vertical one.
                    if (change_text.getText().equals("纵向")) {
                        map.put("user_id[]", new_id_list.get(pos));
                    } else {
                        map.put("user_id[]", id_list.get(pos));
                    }
                    request.add(map);

                    // A specific status (整改中, 未整改 or 已完成) sends step 4, while 全部 or any other
                    // label sends step 2.
                    if (zhuangtai.equals("整改中")) {
                        request.add("step", "4");
                    } else if (zhuangtai.equals("未整改")) {
                        request.add("step", "4");
                    } else if (zhuangtai.equals("已完成")) {
                        request.add("step", "4");
                    } else {
                        request.add("step", "2");
                    }
                    CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            String result = response.get();
                            Log.d("", result);
                            try {
                                JSONArray jsonArray = new JSONArray(result);
                                // Only a non-empty reply opens the pie chart. An empty array does
                                // nothing, and a parse error is only logged.
                                if (jsonArray.length() > 0) {
                                    // Passes the reply plus every filter, so PieChartActivity
                                    // works from the same selection. userid is picked by the same
                                    // chart-orientation rule as the request above.
                                    Intent intent = new Intent(BarChartActivity.this, PieChartActivity.class);
                                    intent.putExtra("data", result);
                                    intent.putExtra("zhuangtai", zhuangtai);
                                    intent.putExtra("time", time);
                                    intent.putExtra("commit_id", commit_id);
                                    intent.putExtra("commit_name", commit_name);
                                    intent.putExtra("xiangmuid", xiangmuid);
                                    intent.putExtra("type", type);
                                    if (change_text.getText().equals("纵向")) {
                                        intent.putExtra("userid", new_id_list.get(pos));
                                    } else {
                                        intent.putExtra("userid", id_list.get(pos));
                                    }
                                    startActivity(intent);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {

                        }
                    }, false, true);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    private class NewFormatter implements IAxisValueFormatter {

        public NewFormatter(List<String> x_data) {
            BarChartActivity.this.x_data = x_data;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return x_data.get((int) value);
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * Prints bar values with no decimal places, so a count of 12.0 shows as 12. DecimalFormat
     * rounds half-even by default, so a fractional 2.5 would show as 2.
     */
    private class ValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        public ValueFormatter() {
            mFormat = new DecimalFormat("######");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Handles row clicks from tongji_recyclerview. Positions 0, 1 and 2 open the status, type and
     * time dialogs, matching the row order setRecyData builds; any other position does nothing.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        switch (position) {
            case 0:
                showStatusDialog(0);//弹出Dialog
                break;
            case 1:
                showTypeDialog(1);
                break;
            case 2:
                showTimeDialog(2);
                break;
        }
    }

    //Dialog显示列表
    private void showTypeDialog(final int i) {
        // The type options depend on the stored roles, tested in the same order as in lookFor. The
        // safety-check role alone gets the eight safety categories with their ids, and the
        // quality-check role alone gets the nine quality categories. Every other role gets 全部, 安全
        // and 质量, all with id 0, and an empty roles string opens no dialog.
        list2.clear();
        if (sp.getRoles() != null && !sp.getRoles().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(sp.getRoles());
                if (jsonObject.has("查看公司所有项目")) {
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
                        list2.add(map);
                    }
                } else if (jsonObject.has("发送安全检查") && jsonObject.has("发送质量检查") && jsonObject.has("创建回复")) {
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
                        list2.add(map);
                    }
                } else if (jsonObject.has("发送安全检查")) {
                    for (int w = 0; w < anquan_mingzi.length; w++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", anquan_mingzi[w]);
                        map.put("id", anquan_ids[w]);
                        list2.add(map);
                    }

                } else if (jsonObject.has("发送质量检查")) {
                    for (int w = 0; w < zhiliang_mingzi.length; w++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", zhiliang_mingzi[w]);
                        map.put("id", zhiliang_ids[w]);
                        list2.add(map);
                    }

                } else if (jsonObject.has("更改审批")) {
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
                        list2.add(map);
                    }
                } else {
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
                        list2.add(map);
                    }
                }
                // All three dialogs use the same bottom sheet: a full-width window pinned to the
                // bottom with no padding, holding a ListView of option names.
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
                ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(list2, this, "1");
                listView.setAdapter(showTypeAdapter);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Choosing sets commit_id at once, before any query, and writes the name
                        // into row i. Both lookFor and onValueSelected read commit_id from the
                        // field rather than from the row.
                        String type = list2.get(position).get("name");
                        commit_id = list2.get(position).get("id");
                        Map<String, String> map = new HashMap<>();
                        map.put("top_text", "问题类型");
                        map.put("choose_text", type);
                        list.set(i, map);
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //Dialog显示列表
    private void showTimeDialog(final int i) {
        // Six fixed periods. The names must equal the labels lookFor maps to day, week, month,
        // season and year; 全部 matches none of them and goes out as all.
        datelist.clear();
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
            datelist.add(map);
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
        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(datelist, this, "1");
        listView.setAdapter(showTypeAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The choice only replaces row 2's text; the time field itself changes on the next
                // lookFor.
                String type = datelist.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "时间段");
                map.put("choose_text", type);
                list.set(2, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    //Dialog显示列表
    private void showStatusDialog(final int i) {


        // Four fixed statuses. 全部 matches none of lookFor's labels and goes out as user_class all;
        // it also makes onValueSelected send step 2 instead of 4.
        showlist.clear();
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
        ShowTypeAdapter showTypeAdapter = new ShowTypeAdapter(showlist, this, "1");
        listView.setAdapter(showTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only row 0 changes here; lookFor reads the zhuangtai field from it on the next
                // query.
                String type = showlist.get(position).get("name");
                Map<String, String> map = new HashMap<>();
                map.put("top_text", "整改状态");
                map.put("choose_text", type);
                list.set(0, map);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });


    }
}
