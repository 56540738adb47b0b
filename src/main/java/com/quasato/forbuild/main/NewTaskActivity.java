package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.SimpleFragmentPagerAdapter;
import com.quasato.forbuild.main.fragment.TaskFragment;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTaskActivity extends BaseActivity implements View.OnClickListener ,TabLayout.OnTabSelectedListener{
    private ImageView imageback;
    private TabLayout mTablayout;
    private ViewPager mViewpager;
    private List<String> mBadgeCountList;
    private List<Fragment> mFragments = new ArrayList<>();
    private SimpleFragmentPagerAdapter adapter;
    private TaskFragment taskFragment;
    private List<String> mTitlelist;
    private LinearLayout new_add_layout;
    private SharePrefManager sp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_task_activity);
        initView();
        getNumList();
        initListener();
    }

    private void getNumList() {
        mTitlelist.clear();
        if(sp.getRoles()!=null&&!sp.getRoles().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(sp.getRoles());
                if (jsonObject.has("创建任务")) {
                    mTitlelist.add("今日任务");
                    mTitlelist.add("未完成任务");
                    mTitlelist.add("已完成任务");
                    mTitlelist.add("我发布的任务");
                    new_add_layout.setVisibility(View.VISIBLE);
                } else {
                    mTitlelist.add("今日任务");
                    mTitlelist.add("未完成任务");
                    mTitlelist.add("已完成任务");
                    new_add_layout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mBadgeCountList.isEmpty()) {
                for (int i = 0; i < mTitlelist.size(); i++) {
                    mBadgeCountList.add("0");
            }
        }
        Request<String> request = NoHttp.createStringRequest(sp.getIp()+"/api/task/unread?token="+sp.getTOKEN(), RequestMethod.GET);

        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("",result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if(sp.getRoles()!=null&&!sp.getRoles().equals("")){
                        JSONObject jsonObject2 = new JSONObject(sp.getRoles());
                        if(jsonObject2.has("创建任务")){
                            for (int i =0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String status = jsonObject.getString("status");
                                String num =jsonObject.getString("num");
                                if(status.equals("今日任务")){
                                    mBadgeCountList.set(0,num);
                                }else if(status.equals("已完成")){
                                    mBadgeCountList.set(2,num);
                                }else if(status.equals("未完成")){
                                    mBadgeCountList.set(1,num);
                                }
                            }
                            mBadgeCountList.set(3,"0");
                        }else {
                            for (int i =0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String status = jsonObject.getString("status");
                                String num =jsonObject.getString("num");
                                if(status.equals("今日任务")){
                                    mBadgeCountList.set(0,num);
                                }else if(status.equals("已完成")){
                                    mBadgeCountList.set(2,num);
                                }else if(status.equals("未完成")){
                                    mBadgeCountList.set(1,num);
                                }
                            }
                        }
                    }
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);

    }
    private void initListener() {
        imageback.setOnClickListener(this);
        new_add_layout.setOnClickListener(this);
    }

    private void initView() {

        sp = new SharePrefManager(this);
        imageback=(ImageView)findViewById(R.id.image_back);
        new_add_layout = (LinearLayout)findViewById(R.id.new_add_layout);
        mTablayout = (TabLayout) findViewById(R.id.tabs);
        mViewpager = (ViewPager) findViewById(R.id.vp_view);
        mTitlelist = new ArrayList<>();
        mBadgeCountList = new ArrayList<>();
        mBadgeCountList.clear();
    }


    private void setData() {
        for (int i = 0;i< mTitlelist.size();i++){
            mTablayout.addTab(mTablayout.newTab().setText(mTitlelist.get(i)));
            taskFragment = new TaskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("text",mTitlelist.get(i));
            taskFragment.setArguments(bundle);
            mFragments.add(taskFragment);
        }
        adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitlelist, mBadgeCountList);
        mViewpager.setAdapter(adapter);
        mTablayout.setupWithViewPager(mViewpager);
        mTablayout.setTabsFromPagerAdapter(adapter);
        setUpTabBadge();
        setListener();
    }



    private void setUpTabBadge() {
        for (int i = 0; i < mFragments.size(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tab.setCustomView(adapter.getTabItemView(i));
        }
        if (mTablayout.getTabCount() > 0) {
            mTablayout.getTabAt(mTablayout.getSelectedTabPosition()).getCustomView().setSelected(true);
        }
    }
    private void setListener() {

        mTablayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.new_add_layout:
                Intent intent = new Intent(this, NewAddTaskActivity.class);
                startActivityForResult(intent,8);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mBadgeCountList.set(tab.getPosition(), mBadgeCountList.get(tab.getPosition()));
        setUpTabBadge();
        mViewpager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9) {
            recreate();
        }
    }
}
