package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.UseModelAdapter;
import com.quasato.forbuild.main.model.ProductListBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnQuanGuanLiActivity extends BaseActivity implements SwipeItemClickListener {
    private TextView toolbar_text;
    private SwipeMenuRecyclerView mRecyclerview;
    private SharePrefManager sp;
    private ImageView imageback;
    private List<ProductListBean> listDatas;
    private UseModelAdapter useModelAdapter;
    private String value;  //"安全" 为安全管理，其它为质量管理
    //安全管理上的其它文字和图片资源
    private String[] text = new String[]{"安全检查", "检查信息","统计分析", "安全交底"};
    private int[] images = new int[]{R.drawable.new_anquan, R.drawable.new_jiancha, R.drawable.new_tongji, R.drawable.new_aqjd};
    private String[] colors = new String[]{"#1978ec", "#0a58c1", "#00a400","#db552d"};  //安全管理图标颜色
    //质量管理上的其它文字和图片资源
    private String[] z_text = new String[]{"质量检查", "检查信息","统计分析", "技术交底"};
    private int[] z_images = new int[]{R.drawable.new_anquan, R.drawable.new_jiancha, R.drawable.new_tongji, R.drawable.new_aqjd};
    private String[] z_colors = new String[]{"#1978ec", "#0a58c1", "#00a400","#db552d"};  //质量管理图标颜色

    private ArrayList<Integer> num_list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquanguanli_activity);
        getBundle();
        initView();
        setData();
        //获取未读标识
        getReadData();
    }

    private void getReadData() {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/user/getViewShowUnread?token=" + sp.getTOKEN(), RequestMethod.POST);
        if (value.equals("安全")){
            request.add("view_name", "AnQuanGuanLi");
        }else {
            request.add("view_name", "ZhiLiangGuanLi");
        }
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    num_list.clear();
                    for (int i = 0; i < text.length; i++) {
                        if (i == 0) {
                            num_list.add(0);
                        } else if (i == 1) {
                            int jiancha = jsonObject.getInt("admin");
                            num_list.add(jiancha);
                        } else if (i == 2) {
                            num_list.add(0);
                        } else if (i == 3) {
                            int jiaodi = jsonObject.getInt("notice");
                            num_list.add(jiaodi);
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

    private void getBundle() {
        value = getIntent().getStringExtra("text");
    }

    private void setData() {
        listDatas = new ArrayList<>();
        listDatas.clear();
        if (num_list.isEmpty()) {
            //num_list为空时赋初值为0，防止取值越界
            for (int i = 0; i < text.length; i++) {
                num_list.add(0);
            }
        }
        if (value.equals("安全"))
            for (int i = 0; i < text.length; i++) {
                listDatas.add(new ProductListBean(text[i], num_list.get(i), images[i], 0, colors[i]));
            }
        else
            for (int i = 0; i < z_text.length; i++) {
                listDatas.add(new ProductListBean(z_text[i], num_list.get(i), z_images[i], 0, z_colors[i]));
            }

        GridLayoutManager mgr = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerview.setLayoutManager(mgr);
        useModelAdapter = new UseModelAdapter(listDatas, this);
        mRecyclerview.setAdapter(useModelAdapter);
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_text);
        sp = new SharePrefManager(this);
        if (value.equals("安全")) {
            toolbar_text.setText("安全管理");
        } else {
            toolbar_text.setText("质量管理");
        }
        mRecyclerview = (SwipeMenuRecyclerView) findViewById(R.id.app_recyclerview);
        mRecyclerview.setSwipeItemClickListener(this);
        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("text", value);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 1:
                Intent intent0 = new Intent(this, AllTypeActivity.class);
                intent0.putExtra("text",value);
                startActivity(intent0);
                break;
            case 2:
                Intent intent_t = new Intent(this, NewTongJiFenXi.class);
                startActivity(intent_t);
                break;
            case 3:
              //跳转到安全交底界面
              Intent intent1 = new Intent(this, AnQuanJiaoDiActivity.class);
              intent1.putExtra("type", value.equals("安全") ? text[3] : z_text[3]);
              startActivity(intent1);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //界面可见时重新获取标识
        getReadData();
    }
}
