/*
 * Shows a pie chart of per-category counts and a two-page ViewPager under it. The counts arrive as
 * a JSON array in the launching intent. getBundle fills five parallel lists (names, counts, hex
 * colours, parsed colours, ids), and initData turns them into chart entries. Page 0 is a
 * PieChartFragment built from those lists and the filter strings; page 1 is a
 * PieChartDataFragment. Tapping a slice calls setRecyData, which posts a filtered query and, when
 * rows come back, rebuilds the pager so page 1 holds the raw result. PieChartFragment can call
 * process with new data and filters, which refills the lists, redraws the chart and rebuilds the
 * pager.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.PagerFragmentAdapter;
import com.quasato.forbuild.main.adapter.ResultAdapter;
import com.quasato.forbuild.main.fragment.PieChartDataFragment;
import com.quasato.forbuild.main.fragment.PieChartFragment;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own chart-selection listener and as the FragmentInteraction callback through which
 * PieChartFragment pushes new data into process.
 */
public class PieChartActivity extends BaseActivity implements OnChartValueSelectedListener,PieChartFragment.FragmentInteraction{

    private String data;
    private ImageView image_back;
    private PieChart mPieChart;
    /**
     * x_data, num_list, color_lists, color_ints and id_list are parallel: index i in each
     * describes the same slice and the same chart entry. getBundle and process append to all five
     * together or not at all, and onValueSelected relies on that when it maps a tapped entry back
     * to its id and name.
     */
    private ArrayList<String> x_data;
    private ArrayList<Integer> num_list;
    private ArrayList<String> color_lists;
    private ArrayList<Integer> color_ints;
    /**
     * zhuangtai, time, commit_name and commit_id hold the current filter labels. They start from
     * the intent and are replaced in process; setRecyData calls equals on zhuangtai, time and
     * commit_name, so those must be non-null when it runs.
     */
    private String zhuangtai,newtype;
    private String time;
    private String commit_id;
    private String userid;
    private String commit_name;
    private String xiangmuid;
    /**
     * Total of num_list, recomputed on every initData call and shown as the chart's centre text.
     */
    private int num;
    private ArrayList<String> id_list;
    /**
     * Supplies the server address, token, level and roles JSON that build the request URLs and
     * parameters.
     */
    private SharePrefManager sp;
    private PagerFragmentAdapter pagerFragmentAdapter;

    // 存放 ViewPager 各页的 Fragment
    private List<Fragment> mFragments = new ArrayList<>();
    private ResultAdapter mAdapter;
    private ViewPager mViewpager;
    private ImageView[] ivPoints;    //小圆点图片的集合
    private int currentPage;        //当前页面

    private List<Map<String, String>> list;
    private ViewGroup points; //盛放小圆点的 ViewGroup
    private PieChartFragment pieChartFragment;
    private PieChartDataFragment pieChartDataFragment;
    /**
     * One fragment manager, shared by every PagerFragmentAdapter built here and by the
     * fragment-count check in setRecyData.
     */
    private FragmentManager fm=getSupportFragmentManager();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piechart);

        initList();
        getBundle();
        initView();

        initData();

    }

    /**
     * Builds a POST to the dataIndex3 endpoint with the token in the query string, turns the
     * Chinese filter labels into server codes, and logs the raw response. Both zhuangtai and time
     * must be non-null because equals is called on them.
     */
    private void setListData(final String zhuangtai) {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/dataIndex3?token=" + sp.getTOKEN(), RequestMethod.POST);
        // Maps the status label to user_class: for example "未整改" sends 2, and any other label
        // sends "all".
        if (zhuangtai.equals("整改中")) {
            request.add("user_class", "1");
        } else if (zhuangtai.equals("未整改")) {
            request.add("user_class", "2");
        } else if (zhuangtai.equals("已完成")) {
            request.add("user_class", "3");
        } else {
            request.add("user_class", "all");
        }

        // Maps the period label to a time keyword; an unrecognised label sends "all".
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

        // Level "2" filters by inspect_nature, where an empty id or "0" means "all". Any other
        // level filters by inspect_status instead: "安全" sends 5, "质量" sends 6, and anything else
        // sends "all".
        if (sp.getLevel().equals("2")) {
            if (TextUtils.isEmpty(commit_id)||commit_id.equals("0")) {
                request.add("inspect_nature", "all");
            } else {
                request.add("inspect_nature", commit_id);
            }

        }else{
            if (commit_name.equals("安全")){
                request.add("inspect_status","5");
            }else if (commit_name.equals("质量")){
                request.add("inspect_status","6");
            }else{
                request.add("inspect_status","all");
            }

        }


        // The user id goes in under the key "user_id[]" through a map, then step is fixed at "3".
        Map<String, Object> map = new HashMap<>();
        map.put("user_id[]", userid);
        Log.d("",userid);
        request.add(map);
        request.add("step","3");
        // The request is queued with what code 0. The success handler only logs the body and the
        // failure handler does nothing, so no state changes here.
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result=response.get();
                Log.d("",result);

            }
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    /**
     * Creates the shared lists and preferences once. Later refreshes clear these lists in place
     * instead of replacing them.
     */
    private void initList() {
        num_list=new ArrayList<>();
        color_lists=new ArrayList<>();
        color_ints=new ArrayList<>();
        id_list=new ArrayList<>();
        x_data=new ArrayList<>();
        sp=new SharePrefManager(this);
        list=new ArrayList<>();
    }

    /**
     * Reads the launch extras. Only "data" is parsed: it is expected to be a JSON array of objects
     * that each carry name, id, count and colour.
     */
    private void getBundle() {

        final Intent intent=getIntent();

        if(intent!=null){
            data=intent.getStringExtra("data");
            zhuangtai=intent.getStringExtra("zhuangtai");
            time=intent.getStringExtra("time");
            commit_id=intent.getStringExtra("commit_id");
            userid=intent.getStringExtra("userid");
            commit_name=intent.getStringExtra("commit_name");
            xiangmuid=intent.getStringExtra("xiangmuid");
            newtype=intent.getStringExtra("type");

            // With no "data" extra the lists stay empty; initData then draws an empty chart with a
            // centre text of "0条".
            if(data!=null) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String id = jsonObject.getString("id");
                        int count = jsonObject.getInt("count");
                        String color = jsonObject.getString("colour");

                        // Entries with a zero or negative count are dropped from all five lists at
                        // once, so no slice is drawn for them and the indexes stay aligned.
                        if (count>0){
                            x_data.add(name);
                            num_list.add(count);
                            color_lists.add(color);

                            // The colour is read as "#RRGGBB". Characters 1–2, 3–4 and 5–6 are the
                            // red, green and blue bytes.
                            String redHex = color.substring(1, 3);
                            String greenHex = color.substring(3, 5);
                            String blueHex = color.substring(5, 7);

                            // Each pair is parsed in base 16. For example, "#FF8800" gives 255,
                            // 136 and 0, and Color.rgb packs these with full alpha.
                            int red = Integer.parseInt(redHex, 16);
                            int green = Integer.parseInt(greenHex, 16);
                            int blue = Integer.parseInt(blueHex, 16);

                            int needs_color= Color.rgb(red, green, blue);
                            color_ints.add(needs_color);
                            id_list.add(id);

                        }


                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, and items parsed before the failure stay
                    // in the lists. A colour string shorter than seven characters or with non-hex
                    // digits raises a runtime exception out of this method.
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Configures mPieChart and rebuilds its data from the current lists. process calls this method
     * again after refilling the lists, so every setting here is reapplied on each refresh.
     */
    private void initData() {
        // Percent mode makes the chart show each slice as a share of the total rather than its raw
        // value.
        mPieChart.setUsePercentValues(true);
        Description description=mPieChart.getDescription();
        description.setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setNoDataText("暂无数据");
        mPieChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // Sums the counts for the centre text. For example, counts 3 and 5 give "8条".
        num=0;
        if(num_list!=null&&num_list.size()>0) {
            for (int i = 0; i < num_list.size(); i++) {
                num = num + num_list.get(i);

            }
        }
        mPieChart.setCenterText(num+"条");


        mPieChart.setCenterTextSize(22f);

        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);

        ArrayList<PieEntry> entries=new ArrayList<>();
            for (int i=0;i<x_data.size();i++){
                // Zero counts would get no slice; getBundle and process keep none, so entries
                // match num_list.
                if(num_list.get(i)!=0) {
                    // Scaling every count by 10 leaves the percentages unchanged: 30 and 50 still
                    // give 37.5% and 62.5%, the same as 3 and 5. The label keeps the unscaled
                    // count, such as "3条".
                    entries.add(new PieEntry(num_list.get(i)*10, String.valueOf(num_list.get(i)) + "条"));
                }
            }
        // setData must come before animateY so that the animation runs over the new entries.
        setData(entries);
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend legend=mPieChart.getLegend();
        // With the legend disabled, the legend layout settings below only take effect if it is
        // enabled again.
        legend.setEnabled(false);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(18f);

    }

    /**
     * Wraps the entries in a single data set, applies colours and value formatting, and redraws.
     */
    private void setData(ArrayList<PieEntry> entries) {
        PieDataSet dataSet=new PieDataSet(entries,"整改状态");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5);

        // Uses the server colours when any were parsed; their order matches the entries because
        // both come from the same filtered index. With no colours, it falls back to the library's
        // material palette.
        if (color_ints!=null&&color_ints.size()>0) {

            dataSet.setColors(color_ints);
        }else{
            dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        }


        PieData data=new PieData(dataSet);
        // PercentFormatter appends a percent sign to each percent value, but the value text is
        // coloured with R.color.transparent.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(6f);
        data.setValueTextColor(ContextCompat.getColor(this,R.color.transparent));
        mPieChart.setData(data);

        // Passing null clears any slice left highlighted from an earlier data set before the
        // redraw.
        mPieChart.highlightValues(null);

        mPieChart.invalidate();

    }


    /**
     * Looks up the views, builds the two pager pages, creates one indicator dot per page, and
     * wires up the back button.
     */
    private void initView() {
        image_back=(ImageView) findViewById(R.id.image_back);
        mPieChart=(PieChart) findViewById(R.id.chart1);
        mViewpager=(ViewPager) findViewById(R.id.mviewpager);
        points =(ViewGroup) findViewById(R.id.points);

        // Page 0 is the chart fragment, which receives the slice colours and names plus every
        // filter value. Page 1 is the data fragment.
        for (int i = 0; i < 2; i++){


            if (i==0){
                pieChartFragment=new PieChartFragment();
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("string_colors",color_lists);
                bundle.putStringArrayList("x_data",x_data);
                bundle.putString("zhuangtai",zhuangtai);
                Log.d("",zhuangtai);
                bundle.putString("time",time);
                bundle.putString("commit_id",commit_id);
                bundle.putString("userid",userid);
                bundle.putString("commit_name",commit_name);
                bundle.putString("xiangmuid",xiangmuid);
                bundle.putString("type",newtype);
                pieChartFragment.setArguments(bundle);
                mFragments.add(pieChartFragment);
            }else{
                pieChartDataFragment=new PieChartDataFragment();
                Bundle bundle=new Bundle();
                // Before any slice is tapped, the data fragment receives the placeholder string
                // "1" instead of a JSON result.
                bundle.putString("data","1");
                pieChartDataFragment.setArguments(bundle);
                mFragments.add(pieChartDataFragment);
            }
        }

        // The pager opens on page 0, which matches the dot that is created selected below.
        pagerFragmentAdapter=new PagerFragmentAdapter(fm,mFragments);
        mViewpager.setAdapter(pagerFragmentAdapter);
        mViewpager.setCurrentItem(0);

        // 初始化小圆点，有多少页面，初始化多少个圆点
        ivPoints = new ImageView[2];
        // Creates two dots, one per page. Each is 20×20 pixels with 20-pixel side margins, and
        // only the first starts with the selected drawable.
        for (int i = 0; i < ivPoints.length; i++) {
            /**
             * 创建 小圆点 的 ImageVeiw， 为每个小圆点找个 容器（ViewGroup）盛放
             */
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.page_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.page__normal_indicator);
            }

            ivPoints[i] = imageView;

            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLayoutParams.leftMargin = 20;
            mLayoutParams.rightMargin = 20;
            points.addView(imageView, mLayoutParams);
        }


        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both cases do the same thing: move the selected dot to the new page and record
                // it in currentPage.
                switch (position) {

                    case 0:
                        setImageBackground(position);
                        currentPage = position;
                        mViewpager.setCurrentItem(position);
                        break;
                    case 1:
                        setImageBackground(position);
                        currentPage = position;
                        mViewpager.setCurrentItem(position);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Gives the dot at position the selected drawable and every other dot the normal one. position
     * must be 0 or 1 for a dot to appear selected.
     */
    private void setImageBackground(int position) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == position) {
                ivPoints[i].setBackgroundResource(R.drawable.page_selected);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.page__normal_indicator);
            }
        }
    }

    private void setAdapter() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e==null)
            return;

        // Truncating the float gives the index: an x of 2.0 selects id_list.get(2).
        float x=h.getX();
        int pos=(int)x;
        String type=id_list.get(pos);
        String name=x_data.get(pos);
        Log.d("",""+id_list);
        setRecyData(type,name);

    }

    /**
     * Posts a query for the tapped slice. The slice id is passed as type and the slice name as
     * name, and the query is built from the current filters and the user's roles. When it returns
     * rows, the method rebuilds the pager so page 1 shows them.
     */
    private void setRecyData(String type, final String name) {

        // Switches to page 1 right away, but only when the fragment manager already reports two or
        // more fragments.
        if (fm.getFragments()!=null&&fm.getFragments().size()>=2){
            mViewpager.setCurrentItem(1);
        }
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/statistics/dataIndex3?token=" + sp.getTOKEN(), RequestMethod.POST);

        // When the chart is filtered to one status, that status sets user_class and the tapped
        // slice's id becomes inspect_nature.
        if(zhuangtai.equals("整改中")) {
            request.add("user_class", "1");
            request.add("inspect_nature", type);
        }else  if(zhuangtai.equals("未整改")) {
            request.add("user_class", "2");
            request.add("inspect_nature", type);
        }else  if(zhuangtai.equals("已完成")) {
            request.add("user_class", "3");
            request.add("inspect_nature", type);
        }
        else{
            // With no single-status filter, the slices are taken to be statuses. The tapped slice
            // name picks user_class, with "已整改" mapping to 3; any other name sends "all".
            if(name.equals("整改中")){
                request.add("user_class", "1");
            }else if (name.equals("未整改")) {
                request.add("user_class", "2");
            } else if (name.equals("已整改")) {
                request.add("user_class", "3");
            } else {
                request.add("user_class", "all");

            }

        }

        // Uses the same period-to-keyword mapping as setListData.
        if(time.equals("一天")) {
            request.add("time","day");
        }else if(time.equals("一周")){
            request.add("time","week");
        }else if(time.equals("一个月")){
            request.add("time","month");
        }else if(time.equals("一个季度")){
            request.add("time","season");
        }else if(time.equals("一年")){
            request.add("time","year");
        }else{
            request.add("time","all");
        }


        // Role-dependent parameters are added only when a non-empty roles string is stored.
        // Otherwise the request carries no status_id or inspect_status.
        if (sp.getRoles()!=null&&!sp.getRoles().equals("")){

            try {
                // The roles string is parsed as a JSON object, and only the presence of each key
                // is checked. The branches are tested in order and the first match wins. For
                // example, a user with both "查看公司所有项目" and "发送安全检查" takes the first branch.
                JSONObject jsonObject=new JSONObject(sp.getRoles());
                // Company-wide viewers send status_id 1, the project id when there is one, and an
                // inspect_status taken from commit_name.
                if (jsonObject.has("查看公司所有项目")){
                    if (xiangmuid!=null){
                        request.add("demo_id",xiangmuid);
                    }
                    request.add("status_id",1);
                    if (commit_name.equals("安全")){
                        request.add("inspect_status","5");
                    }else if (commit_name.equals("质量")){
                        request.add("inspect_status","6");
                    }else{
                        request.add("inspect_status","all");
                    }
                }else if (jsonObject.has("发送安全检查")&&jsonObject.has("发送质量检查")&&jsonObject.has("创建回复")){
                    if ("我发起的".equals(newtype)){
                        request.add("status_id","2");
                    }else{
                        request.add("status_id","1");
                    }
                    if (commit_name.equals("安全")){
                        request.add("inspect_status","5");
                    }else if (commit_name.equals("质量")){
                        request.add("inspect_status","6");
                    }else{
                        request.add("inspect_status","all");
                    }
                }else if (jsonObject.has("发送安全检查")){

                    // Users who can send only one kind of check filter by commit_id, using "all"
                    // when it is empty or "0", and always send status_id 2.
                    if(TextUtils.isEmpty(commit_id)||commit_id.equals("0")){
                        request.add("inspect_nature","all");
                    }else {
                        request.add("inspect_nature", commit_id);
                    }

                    request.add("status_id","2");
                }else if (jsonObject.has("发送质量检查")){
                    if(TextUtils.isEmpty(commit_id)||commit_id.equals("0")){
                        request.add("inspect_nature","all");
                    }else {
                        request.add("inspect_nature", commit_id);
                    }

                    request.add("status_id","2");
                }else if(jsonObject.has("更改审批")){
                    // Approval-only users send status_id 1 with the commit_name-based
                    // inspect_status.
                    request.add("status_id","1");
                    if (commit_name.equals("安全")){
                        request.add("inspect_status","5");
                    }else if (commit_name.equals("质量")){
                        request.add("inspect_status","6");
                    }else{
                        request.add("inspect_status","all");
                    }
                }else{
                    // A user who matches none of the keys gets the commit_name-based
                    // inspect_status and status_id 2.
                    if (commit_name.equals("安全")){
                        request.add("inspect_status","5");
                    }else if (commit_name.equals("质量")){
                        request.add("inspect_status","6");
                    }else{
                        request.add("inspect_status","all");
                    }

                    request.add("status_id","2");
                }

            } catch (JSONException e) {
                // If the roles string is not valid JSON, no role parameters are added and the
                // request is still sent.
                e.printStackTrace();
            }

        }





        // Uses the same user-id array key and step value as setListData.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id[]", userid);
        request.add(map);
        request.add("step","3");
        // The response is handled on success only; a failed request leaves the chart and pager as
        // they are.
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result=response.get();
                Log.d("",result);


                try {
                    // The body must be a JSON array. Any other body throws JSONException, which is
                    // logged, and nothing changes.
                    JSONArray jsonArray=new JSONArray(result);
                    // An empty array shows the "暂无数据" toast and keeps the current pages.
                    if (jsonArray.length()>0) {

                        // Clears the page list and notifies the adapter before new fragments are
                        // created for the replacement adapter.
                        fm.getFragments().clear();
                        mFragments.clear();
                        pagerFragmentAdapter.notifyDataSetChanged();
                        for (int i = 0; i < 2; i++){


                            if (i==0){
                                pieChartFragment=new PieChartFragment();
                                Bundle bundle=new Bundle();
                                bundle.putStringArrayList("string_colors",color_lists);
                                bundle.putStringArrayList("x_data",x_data);
                                bundle.putString("zhuangtai",zhuangtai);
                                bundle.putString("time",time);
                                bundle.putString("commit_id",commit_id);
                                bundle.putString("userid",userid);
                                bundle.putString("commit_name",commit_name);
                                bundle.putString("xiangmuid",xiangmuid);
                                bundle.putString("type",newtype);
                                pieChartFragment.setArguments(bundle);
                                mFragments.add(pieChartFragment);
                            }else{
                                pieChartDataFragment=new PieChartDataFragment();
                                Bundle bundle=new Bundle();
                                // Unlike initView, page 1 here receives the raw result string that
                                // came back from the server.
                                bundle.putString("data",result);
                                pieChartDataFragment.setArguments(bundle);
                                mFragments.add(pieChartDataFragment);
                            }
                        }

                        pagerFragmentAdapter=new PagerFragmentAdapter(fm,mFragments);
                        mViewpager.setAdapter(pagerFragmentAdapter);
                        // Opens on page 1 so the tapped slice's rows are shown.
                        mViewpager.setCurrentItem(1);

                        // Registers another page listener. The one added in initView stays
                        // registered too, and every registered listener does the same dot update.
                        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                switch (position) {

                                    case 0:
                                        setImageBackground(position);
                                        currentPage = position;
                                        mViewpager.setCurrentItem(position);
                                        break;
                                    case 1:
                                        setImageBackground(position);
                                        currentPage = position;
                                        mViewpager.setCurrentItem(position);
                                        break;
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });



                    }else{

                        // Uses the same no-data text as the chart's empty state.
                        ToastUtils.showShort(PieChartActivity.this,"暂无数据");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Called by PieChartFragment with a new JSON array and new filter labels. It empties the chart
     * and the five lists, refills them, reruns initData, and rebuilds both pages with the new
     * filters.
     */
    @Override
    public void process(String dataJson, final String newtime, final String newzhuangtai, String newcommit_id, final String newcommit_name) {
        // Clears the chart and the lists first. If dataJson is null, the method stops here, and
        // the chart and lists stay empty while the old pager remains.
        mPieChart.clear();
        mPieChart.invalidate();
        num_list.clear();
        x_data.clear();
        color_ints.clear();
        color_lists.clear();
        id_list.clear();
        Log.d("",newzhuangtai);
        if(dataJson!=null) {
            try {
                JSONArray jsonArray = new JSONArray(dataJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String user_name = jsonObject.getString("name");
                    String user_id = jsonObject.getString("id");
                    int count = jsonObject.getInt("count");
                    String color = jsonObject.getString("colour");

                    // Unlike getBundle, the colour is parsed before the count is checked, so every
                    // item here needs a valid "#RRGGBB" colour, even one with a zero count.
                    String redHex = color.substring(1, 3);
                    String greenHex = color.substring(3, 5);
                    String blueHex = color.substring(5, 7);

                    int red = Integer.parseInt(redHex, 16);
                    int green = Integer.parseInt(greenHex, 16);
                    int blue = Integer.parseInt(blueHex, 16);

                    int needs_color= Color.rgb(red, green, blue);

                    // As in getBundle, only positive counts are kept, so index i names the same
                    // slice in every list.
                    if (count > 0) {
                        // Appends to all five lists together, which keeps the index alignment that
                        // onValueSelected depends on.
                        x_data.add(user_name);
                        num_list.add(count);
                        color_ints.add(needs_color);
                        id_list.add(user_id);
                        color_lists.add(color);
                    }


                }
                // Redraws the chart from the refilled lists. If a JSONException occurs earlier in
                // the loop, this step and the pager rebuild are skipped.
                initData();
                // Rebuilds the page list the same way setRecyData does.
                fm.getFragments().clear();
                mFragments.clear();
                pagerFragmentAdapter.notifyDataSetChanged();
                for (int i = 0; i < 2; i++){


                    if (i==0){
                        pieChartFragment=new PieChartFragment();
                        Bundle bundle=new Bundle();
                        bundle.putStringArrayList("string_colors",color_lists);
                        bundle.putStringArrayList("x_data",x_data);
                        bundle.putString("zhuangtai",newzhuangtai);
                        Log.d("",newzhuangtai);
                        // Copies the new filters into the fields so that later setRecyData calls
                        // use them. type, userid and xiangmuid keep their launch values.
                        zhuangtai=newzhuangtai;
                        bundle.putString("time",newtime);
                        time=newtime;
                        bundle.putString("commit_id",newcommit_id);
                        commit_id=newcommit_id;
                        bundle.putString("userid",userid);
                        bundle.putString("commit_name",newcommit_name);
                        commit_name=newcommit_name;
                        bundle.putString("xiangmuid",xiangmuid);
                        bundle.putString("type",newtype);
                        pieChartFragment.setArguments(bundle);
                        mFragments.add(pieChartFragment);
                    }else{
                        pieChartDataFragment=new PieChartDataFragment();
                        Bundle bundle=new Bundle();
                        // The data page is reset to the "1" placeholder, so rows from an earlier
                        // slice tap are not carried over into the new filter.
                        bundle.putString("data","1");
                        pieChartDataFragment.setArguments(bundle);
                        mFragments.add(pieChartDataFragment);
                    }
                }

                pagerFragmentAdapter=new PagerFragmentAdapter(fm,mFragments);
                mViewpager.setAdapter(pagerFragmentAdapter);
                // Returns to the chart page after a refresh, but the dots are not reset here, so a
                // dot left selected on page 1 stays selected.
                mViewpager.setCurrentItem(0);


                // Adds another page listener on each refresh, in addition to the listeners added
                // earlier.
                mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        switch (position) {

                            case 0:
                                setImageBackground(position);
                                currentPage = position;
                                mViewpager.setCurrentItem(position);
                                break;
                            case 1:
                                setImageBackground(position);
                                currentPage = position;
                                mViewpager.setCurrentItem(position);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
