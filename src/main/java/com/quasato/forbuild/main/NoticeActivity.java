package com.quasato.forbuild.main;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.fragment.FileFragment;
import com.quasato.forbuild.main.fragment.NoticeFragment;
import com.quasato.forbuild.main.fragment.WorkFragment;

import java.util.HashMap;
import java.util.Map;

public class NoticeActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout tongzhi_layout,file_layout,work_layout;
    private View tongzhi_view,file_view,work_view;
    private LinearLayout frame;
    private TextView back;
    private WorkFragment workFragment;
    private FileFragment fileFragment;
    private NoticeFragment noticeFragment;
    private Map<Integer,Fragment>fragmentMap;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        initView();
        initListener();
    }

    private void setLan() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void initListener() {
        tongzhi_layout.setOnClickListener(this);
        file_layout.setOnClickListener(this);
        work_layout.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    private void initView() {
        back = (TextView)findViewById(R.id.back);
        tongzhi_layout = (RelativeLayout)findViewById(R.id.tongzhi_layout);
        file_layout = (RelativeLayout)findViewById(R.id.file_layout);
        work_layout = (RelativeLayout)findViewById(R.id.work_layout);
        tongzhi_view = findViewById(R.id.tongzhi_line);
        file_view = findViewById(R.id.file_line);
        work_view = findViewById(R.id.work_line);
        frame = (LinearLayout)findViewById(R.id.frame);
        workFragment = new WorkFragment();
        fileFragment =new FileFragment();
        noticeFragment = new NoticeFragment();
        fragmentMap = new HashMap<>();
        fragmentMap.put(0,noticeFragment);
        fragmentMap.put(1,workFragment);
        fragmentMap.put(2,fileFragment);
        // 重建(旋转)后沿用管理器恢复的碎片,不再叠加新的
        for (int i =0;i<fragmentMap.size();i++){
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if(restored!=null)
                fragmentMap.put(i,restored);
        }
        setCurrentTab(0);
    }
    private void setCurrentTab(int i){
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        Fragment fragment = fragmentMap.get(i);
        if(!fragment.isAdded()){
            transaction.add(R.id.frame,fragment,String.valueOf(i));
        }
        transaction.show(fragment);
        transaction.commit();
    }
    private void hideFragments(FragmentTransaction transaction){
        for (int i =0;i<fragmentMap.size();i++){
            if(fragmentMap.get(i)!=null)
                transaction.hide(fragmentMap.get(i));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:finish();
                break;
            case R.id.file_layout:
                file_view.setVisibility(View.VISIBLE);
                tongzhi_view.setVisibility(View.GONE);
                work_view.setVisibility(View.GONE);
                file_view.setBackgroundResource(R.color.choose_color);
                setCurrentTab(2);
                break;
            case R.id.tongzhi_layout:
                tongzhi_view.setVisibility(View.VISIBLE);
                tongzhi_view.setBackgroundResource(R.color.choose_color);
                work_view.setVisibility(View.GONE);
                file_view.setVisibility(View.GONE);
                setCurrentTab(0);
                break;
            case R.id.work_layout:
                work_view.setVisibility(View.VISIBLE);
                work_view.setBackgroundResource(R.color.choose_color);
                tongzhi_view.setVisibility(View.GONE);
                file_view.setVisibility(View.GONE);
                setCurrentTab(1);
                break;
            default:break;
        }
    }
}
