package com.quasato.forbuild.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.NewAddTaskAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtil;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddTaskActivity  extends BaseActivity implements SwipeItemClickListener {
    private static final int ChengYuanCode = 4;
    private static final int MEMBER_CODE = 6;
    private static final int RESULTCODE = 8;
    private SwipeMenuRecyclerView mRecyclerView;
    private List<String> list;
    private NewAddTaskAdapter mAdapter;
    private ImageView imageback;
    private SharePrefManager sp;
    private Button bt_over;
    private ArrayList<Integer> idlist;
    private ArrayList<String> namelist;
    private  ArrayList<String> userid_list;
    private  String i_data="1";
    int mYear ;
    int mMonth ;
    int mDay ;
    int mOverYear;
    int mOverMonth;
    int mOverDay;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_add_task_activity);
        initView();
        setAdapter();
    }
    private void setAdapter() {
        mAdapter = new NewAddTaskAdapter(list,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView)findViewById(R.id.image_back);
        bt_over = (Button)findViewById(R.id.bt_over);
        mRecyclerView = (SwipeMenuRecyclerView)findViewById(R.id.recyclerview);
        mRecyclerView.setSwipeItemClickListener(this);
        list = new ArrayList<>();
        idlist = new ArrayList<>();
        namelist = new ArrayList<>();
        userid_list = new ArrayList<>();
        list.clear();
        list.add("标题");
        list.add("文字说明");
        list.add("选择通知对象");
        list.add("开始时间");
        list.add("回复截止时间");
        Calendar ca = Calendar.getInstance();

//获取年月日

         mYear = ca.get(Calendar.YEAR);//获取年份
         mMonth=ca.get(Calendar.MONTH);//获取月份
         mDay=ca.get(Calendar.DATE);//获取日


        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

    }

    private void commit() {
        if (list.get(0).equals("标题") || list.get(0).trim().isEmpty() || list.get(3).equals("开始时间") || list.get(4).equals("回复截止时间")) {
            ToastUtils.showShort(NewAddTaskActivity.this, "请填写标题并选择时间");
            return;
        }
        Request<String> request = NoHttp.createStringRequest(sp.getIp()+"/api/task/create?token="+sp.getTOKEN(), RequestMethod.POST);
        request.add("start_time",(list.get(3)));
        request.add("end_time",list.get(4));
        request.add("title",list.get(0));
        request.add("body",i_data.equals("1") ? "" : i_data);
        Map<String,Object> map = new HashMap<>();
        for (int i=0;i<userid_list.size();i++){
            map.put("users["+i+"]",userid_list.get(i));
        }
        request.add(map);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    String code = new JSONObject(result).getString("code");
                    if(code.equals("200")){
                        ToastUtils.showShort(NewAddTaskActivity.this,"创建成功");
                        Intent intent = new Intent(NewAddTaskActivity.this,NewTaskActivity.class);
                        setResult(RESULTCODE+1,intent);
                        finish();
                    }else {
                        ToastUtils.showShort(NewAddTaskActivity.this,"创建失败"+code);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(NewAddTaskActivity.this,"创建失败");
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.toast(NewAddTaskActivity.this,"网络异常");
            }
        },false,true);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        switch (position){
            case 0: Dialog();  break;
            case 1:
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("text",i_data);
                startActivityForResult(intent, MEMBER_CODE);
                break;
            case 2:
                Intent intent1 = new Intent(this,ChooseMemberActivity.class);
                startActivityForResult(intent1,ChengYuanCode);
                break;
            case 3:
                 openTimePicker(); break;
            case 4: overTimePicker(); break;
            default:break;
        }
    }

    private void overTimePicker() {
        MyDatePickerDialog datePickerDialog ;
        datePickerDialog = new MyDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mOverYear = year;
                        mOverMonth = monthOfYear;
                        mOverDay = dayOfMonth;
                        updateDateOver();
                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void updateDateOver() {

        list.set(4, TimeUtil.getFormatDatetime(mOverYear,mOverMonth,mOverDay));
        mAdapter.notifyDataSetChanged();
    }

    private void openTimePicker() {
        MyDatePickerDialog datePickerDialog ;
        datePickerDialog = new MyDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        updateDate();
                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void updateDate() {
        list.set(3, TimeUtil.getFormatDatetime(mYear,mMonth,mDay));
        mAdapter.notifyDataSetChanged();
    }

    private void Dialog() {

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edit_dialog,null);

        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setHint("请输入标题");

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this)
                        .setView(view)
                        .setTitle("标题内容");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = editText.getText().toString();
                list.set(0,text);
                mAdapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();


    }
    /**
     * 限制可选年份范围的日期选择对话框
     */
    private class MyDatePickerDialog extends DatePickerDialog {

        // 小于这个年份，设置为这个值,可以随便定义
        private int minYear = 2000;
        // 大于这个年份，设置为这个值,可以随便定义
        private int maxYear = 2222;
        private int currYear;
        private int currMonthOfYear;
        private int currDayOfMonth;

        public MyDatePickerDialog(Context context,
                                  OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            this.currYear = year;
            this.currMonthOfYear = monthOfYear;
            this.currDayOfMonth = dayOfMonth;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {

            if (year < minYear || year > maxYear) {
                if (currYear > maxYear)
                    currYear = maxYear;
                else if (currYear < minYear)
                    currYear = minYear;
                updateDate(currYear, currMonthOfYear, currDayOfMonth);
            } else {
                currYear = year;
                currMonthOfYear = month;
                currDayOfMonth = day;
            }

        }

        public void setMaxYear(int maxYear) {
            this.maxYear = maxYear;
        }

        public void setMinYear(int minYear) {
            this.minYear = minYear;
        }

        @Override
        public void setTitle(CharSequence title) {
            super.setTitle("截止时间：");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==MEMBER_CODE&& resultCode ==RESULTCODE){

            i_data=data.getStringExtra("newtext");
            list.set(1,i_data);
            mAdapter.notifyDataSetChanged();
        }else if(requestCode ==ChengYuanCode&&resultCode ==RESULTCODE){
           idlist= data.getIntegerArrayListExtra("ids");
            namelist =data.getStringArrayListExtra("names");
            userid_list = data.getStringArrayListExtra("userids");
            String result ="";
            for(int i =0;i<namelist.size();i++){
               result+= namelist.get(i)+"、";
            }
            list.set(2,result);
            mAdapter.notifyDataSetChanged();
        }
    }


}
