/*
 * Completes an inspection record started on the previous screen, on a safety path or a quality
 * path. The user picks a problem type from lists loaded from the server, the people to notify
 * through ChooseMemberActivity, and a deadline through DateTimeDialog. The record is then either
 * stored locally as a draft or posted to the server with its audio, picture and video files
 * attached. Each of these steps writes into one shared Resources object, and both saving and
 * sending read from it. onCreate must run getBundle, initView, initListener and initDate in that
 * order, because each step uses fields set by the one before.
 */
package com.quasato.forbuild.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ShowTypeAdapter;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.model.Resources;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SendDataManager;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtil;
import com.quasato.forbuild.main.util.ToastUtils;
import com.quasato.forbuild.main.view.DateTimeDialog;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送数据的界面
 * 这个界面将会上传采集的文件，和采集的数据
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener,
        DateTimeDialog.MyOnDateSetListener {
    private LinearLayout anquan_layout;//安全问题类型的整个区域
    private LinearLayout duixiang_layout;//通知对象的整个区域
    private LinearLayout time_layout;//期限的整个区域
    private Button cun;//存右下角的按钮
    private Button save_and_send;//保存并发送右下角的按钮
    private Button back_last;//返回上一页的按钮
    private ImageView imageback;//左上角的返回的按钮
    private Dialog dialog;//弹框
    /**
     * Request code used when opening ChooseMemberActivity; onActivityResult reads the result only
     * when this code and RESULTCODE both match.
     */
    private static final int MEMBER_CODE = 6;
    private static final int RESULTCODE = 8;
    private SharePrefManager sp; //拿取token
    private ShowTypeAdapter showTypeAdapter; //弹框的适配器

    private ArrayList<Integer> idlist; //通知人中的列表
    private ArrayList<String> namelist; //通知人的名字
    private ArrayList<String> userid_list;//用户ID的list

    /**
     * Rows shown in the problem-type dialog, each map holding a "name" and an "id"; rebuilt from
     * the top-level list whenever the dialog opens, and replaced by second-level rows when the
     * entry with id "45" is picked.
     */
    private List<Map<String, String>> showlist;
    private TextView text_over;//设置的截止时间
    private TextView text_duixiang;//通知的人展示
    private TextView text_leixing;//展示的问题类型
    private List<Resources> mResources;

    ArrayList<Record> mRecords;//拿到的录音文件
    private ArrayList<String> piclist;//拿到的图片
    private String content;//描述
    /**
     * Filled in step with anquan_id by the first request, so index i of both lists describes the
     * same entry; onClick pairs them by index.
     */
    private List<String> safe_level;//问题的类型,第一个列表

    private List<File> yuyinfiles;//语音对应的文件
    private List<File> tupinfiles;//图片的各个文件
    private List<File> urlfiles;//文本的文件

    /**
     * Filled in step with next_id by the second request, which uses the fixed id 45; shown when
     * the top-level entry with id "45" is tapped.
     */
    private List<String> next_level;//问题的二级列表
    private List<String> next_id;//第二个列表的id
    private String type;//请求检查项列表用的类型id，质量为6，安全为5
    private String type_zhiwei;
    /**
     * Only the exact text "质量" selects the quality path (type 6, status 2, quality label); any
     * other value, including null when there are no extras, takes the safety path.
     */
    private String value;//操作的状态，是安全还是质量
    private ArrayList<String> anquan_id;//安全问题的id
    /**
     * The record being built: getBundle, the type dialog, the member picker and the date dialog
     * write into it, the save button stores it as a draft and sendData reads it.
     */
    private Resources resources;
    private int detPos = -1;//从上一页传过来的草稿数据的索引，发送成功后用于删除对应草稿

    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private DateTimeDialog dateTimeDialog;//时间弹出选择框

    /**
     * The order of the four calls matters: initView reads value set by getBundle, and initDate
     * clears and fills lists that initView creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message_activity);
        getBundle();
        initView();
        initListener();
        initDate();
    }

    /**
     * 拿到从上一页传过来的信息
     */
    private void getBundle() {
        // These objects are created before the extras are checked, so resources and mRecords are
        // non-null even when the activity starts without a bundle.
        sp = new SharePrefManager(this);
        resources = new Resources();
        mRecords = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        Log.d("", "" + bundle);
        if (bundle != null) {
            piclist = getIntent().getStringArrayListExtra("pic");//拿到上一个界面的图片文件
            content = bundle.getString("content");//描述
            value = bundle.getString("text");//上一个页面传过来的值（安全、质量）
            if (bundle.containsKey("det_pos")) {
                detPos = bundle.getInt("det_pos");
            }
            // Yields null if the "voice" extra is absent; sendData checks getmRecords for null
            // before reading it.
            mRecords = (ArrayList<Record>) getIntent().getSerializableExtra("voice");//拿到的语音文件列表
            //将这个页面的实体类的值改掉即可
            resources.setExplain(content);
            resources.setmRecords(mRecords);
            resources.setPiclist(piclist);
            resources.setUrl_path(bundle.getString("video"));
        }
    }

    /**
     * 初始化的一些数据操作的
     */
    private void initDate() {
        // Throws if initView has not yet created these lists, which is why onCreate calls initDate
        // last.
        safe_level.clear();
        next_level.clear();
        // The type id selects which top-level list is requested: "6" for quality, "5" otherwise.
        if ("质量".equals(value)) {
            type = "6";
        } else {
            type = "5";
        }

        //通过type去请求“检查项全部列表”
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/allStatus/" + type,
                RequestMethod.GET);
        // The response arrives asynchronously, so the type dialog shows only what has arrived by
        // the time it is opened. Every item must carry "name" and "id"; a missing key throws
        // JSONException, which ends the loop but keeps the items already added.
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();//拿到的返回来的这俩数据
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.getString("data");
                    JSONArray jsonarray = new JSONArray(data);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject object1 = jsonarray.getJSONObject(i);
                        String name = object1.getString("name");
                        String id = object1.getString("id");
                        //然后将name放进一个list里面，将其通过list的适配器展现给它
                        safe_level.add(name);
                        anquan_id.add(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.toast(SendMessageActivity.this, "网络异常");
            }
        }, false, false);

        //45是固定值，查询二级列表
        Request<String> request1 = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/allStatus/45",
                RequestMethod.GET);
        // The second-level list is requested at the same time as the first, so it is ready when
        // the user drills into entry "45"; a failure here shows no message.
        CallServer.getRequestInstance().add(this, 0, request1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String results = response.get();//拿到的返回来的这俩数据
                try {
                    JSONObject object2 = new JSONObject(results);
                    String data = object2.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object3 = jsonArray.getJSONObject(i);
                        String name = object3.getString("name");
                        String id = object3.getString("id");
                        next_level.add(name);
                        next_id.add(id);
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

    private void initListener() {
        anquan_layout.setOnClickListener(this);
        duixiang_layout.setOnClickListener(this);
        time_layout.setOnClickListener(this);
        cun.setOnClickListener(this);
        save_and_send.setOnClickListener(this);
        back_last.setOnClickListener(this);
        imageback.setOnClickListener(this);
    }

    /**
     * Besides binding views, this creates every list the rest of the activity appends to, so it
     * must run before initDate and before any click.
     */
    private void initView() {
        anquan_layout = ((LinearLayout) findViewById(R.id.anquan_layout));
        duixiang_layout = ((LinearLayout) findViewById(R.id.duixiang_layout));
        time_layout = ((LinearLayout) findViewById(R.id.time_layout));
        cun = ((Button) findViewById(R.id.cun));
        save_and_send = ((Button) findViewById(R.id.save_send));
        back_last = ((Button) findViewById(R.id.back_last));
        imageback = ((ImageView) findViewById(R.id.image_back));
        text_over = ((TextView) findViewById(R.id.text_over));
        text_duixiang = ((TextView) findViewById(R.id.text_duixiang));
        text_leixing = ((TextView) findViewById(R.id.text_leixing));
        showlist = new ArrayList<>();

        next_level = new ArrayList<>();
        next_id = new ArrayList<>();
        piclist = new ArrayList<>();
        dateTimeDialog = new DateTimeDialog(this, null, this);

        // This default label also marks "no type chosen": the save-and-send check compares the
        // label text against these exact strings.
        if (!"质量".equals(value)){
            text_leixing.setText("安全问题类型");
        }else{
            text_leixing.setText("质量问题类型");
        }

        safe_level = new ArrayList<>();
        idlist = new ArrayList<>();//通知人的id
        namelist = new ArrayList<>();//承办人名字
        userid_list = new ArrayList<>();
        anquan_id = new ArrayList<>();

        yuyinfiles = new ArrayList<>();
        tupinfiles = new ArrayList<>();
        urlfiles = new ArrayList<>();

        idlist.clear();
        namelist.clear();
        userid_list.clear();
        mResources = new ArrayList<>();

        // Seeds the date fields with today's date; Calendar.MONTH is zero-based, matching the
        // month argument DatePickerDialog expects.
        Calendar ca = Calendar.getInstance();    //获得Calendar对象，对象中包含当前时间
        mYear = ca.get(Calendar.YEAR);         //获得年份
        mMonth = ca.get(Calendar.MONTH);      //获得月份
        mDay = ca.get(Calendar.DAY_OF_MONTH);   //获得日期
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anquan_layout:
                //弹出一个dialog，项里面的展示划出一个dialog展示区域，加载布局展示列表
                showlist.clear();
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                View view = LayoutInflater.from(this).inflate(R.layout.safety_level_list, null);
                dialog.setContentView(view);//加载布局
                ListView listView = (ListView) view.findViewById(R.id.safe_listview);

                for (int i = 0; i < safe_level.size(); i++) {//safe_level里面拿到的就是问题类型的标题列表
                    Map<String, String> map = new HashMap<>();
                    map.put("name", safe_level.get(i));
                    // Relies on anquan_id having the same length as safe_level, which holds
                    // because both are appended together in initDate.
                    map.put("id", anquan_id.get(i));
                    showlist.add(map);
                }

                // The dialog window is placed at the bottom of the screen with no padding, full
                // width and as tall as its content.
                Window win = dialog.getWindow();
                //Dialog大小固定，设置窗体的属性
                win.setGravity(Gravity.BOTTOM);//设置在底层
                win.getDecorView().setPadding(0, 0, 0, 0);//设置填充
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
                win.setAttributes(lp);

                dialog.show();
                showTypeAdapter = new ShowTypeAdapter(showlist, this, "0");
                listView.setAdapter(showTypeAdapter);

                //item的点击事件的事件，传递的就是那个子文本的值
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //如果选择的是45，就展示二级列表
                        String ids = showlist.get(position).get("id");
                        // Picking id "45" keeps the dialog open and swaps its rows for the
                        // second-level list; any other pick is final, sets the label and type, and
                        // closes the dialog.
                        if (ids.equals("45")) {
                            showlist.clear();
                            for (int i = 0; i < next_level.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", next_level.get(i));
                                map.put("id", next_id.get(i));
                                showlist.add(map);
                                showTypeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //展示用户选择的问题类型
                            text_leixing.setText(showlist.get(position).get("name"));
                            //将选择的id放进实体类对象里面
                            resources.setType(showlist.get(position).get("id"));
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.back_last:
                //返回拍照页面，把value带过去
                Intent intent1 = new Intent(this, CameraActivity.class);
                intent1.putExtra("text", value);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.cun:
                //存到本地,以列表的形式进行存储，时间，存为草稿
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String str_time = formatter.format(curDate);//存储的固定时间
                resources.setSave_time(str_time);
                resources.setId(UUID.randomUUID().toString());//自动生成的唯一识别码
                //通过这个管理者来管理这个数据的存储
                SendDataManager sendDataManager = new SendDataManager(this);
                sendDataManager.AddData(resources);
                //存贮完成后，跳转到InfoActivity
                Intent cunintent = new Intent(this, InfoActivity.class);
                cunintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(cunintent);
                ToastUtils.showShort(this, "存储成功");
                break;
            case R.id.duixiang_layout:
                // The chosen members come back through onActivityResult.
                Intent intent2 = new Intent(this, ChooseMemberActivity.class);
                startActivityForResult(intent2, MEMBER_CODE);
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.save_send:
                //1、限制选择问题类型  如果等于安全问题类型  提示用户 请选择安全问题类型  点击确认之后 用户再去选择
                //				如果等于质量问题类型 提示用户请选择质量问题类型

                if (String.valueOf(text_leixing.getText()).equals("安全问题类型")) {
                    Toast.makeText(SendMessageActivity.this, "请选择安全问题类型", Toast.LENGTH_SHORT).show();
                }else if(String.valueOf(text_leixing.getText()).equals("质量问题类型")){
                    Toast.makeText(SendMessageActivity.this,"请选择质量问题类型",Toast.LENGTH_SHORT).show();
                }
                else if (String.valueOf(text_duixiang.getText()).equals("选择通知对象")) {
                    //2、限制选择通知对象  如果不选择  点击保存并发送提示用户  请选择通知对象，如果选择了你就放行
                    Toast.makeText(SendMessageActivity.this, "请选择通知对象", Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(text_over.getText()).equals("回复截止时间")) {
                    //3、限制 截止时间，不选择 点击保存并发送：提示 请选择截止时间
                    Toast.makeText(SendMessageActivity.this, "请选择截止时间", Toast.LENGTH_SHORT).show();
                } else{
                    sendData();//1,2,3执行完毕就是发送数据
                }
                break;
            case R.id.time_layout:
                showAll();
                break;
        }
    }

    private void showAll() {
        dateTimeDialog.hideOrShow();
    }
    final int DATE_DIALOG = 1;
    int mYear;
    int mMonth;
    int mDay;

    private void openTimePicker() {
        // Month values are zero-based, as DatePickerDialog reports them; the picked date is
        // written through updateDate.
        MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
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

    /**
     * Shared by onDateSet for both the label and the stored deadline, so the two always use the
     * same format.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Override
    public void onDateSet(Date date) {
        // The label gets a "截止:" prefix while the stored deadline does not; the changed label is
        // also what lets the save-and-send check pass.
        text_over.setText("截止:"+mFormatter.format(date));
        resources.setOver_time(mFormatter.format(date));
    }

    /**
     * 更新日期
     */
    private void updateDate() {
        text_over.setText(TimeUtil.getFormatDatetime(mYear, mMonth, mDay));
        resources.setOver_time(TimeUtil.getFormatDatetime(mYear, mMonth, mDay));
        Log.d("",resources.getOver_time());
    }

    /**
     * 发送数据
     */
    private void sendData() {
        ArrayList<Binary> binaries = new ArrayList<>();//上传的文件集合
        Log.d("", sp.getIp() + "/api/inspect/create");
        // The token goes in the query string, while the other fields are added below as request
        // parameters.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/create?token=" + sp.getTOKEN(),
                RequestMethod.POST);
        Map<String, Object> map = new HashMap<>();
        map.put("time", resources.getOver_time());
        Log.d("", resources.getOver_time());
        // The server status mirrors the path: 2 for quality, 1 for safety.
        if ("质量".equals(value)) {
            map.put("status", 2);  //检查状态，质量为2，安全为1
        } else {
            map.put("status", 1);
        }
        map.put("check_item", resources.getExplain());
        map.put("nature", resources.getType());

        Log.d("",resources.getOver_time());
        // Each notified user id is sent under an indexed key; two ids produce rectificationMan[0]
        // and rectificationMan[1].
        for (int i = 0; i < resources.getNotice_list().size(); i++) {
            map.put("rectificationMan[" + i + "]", resources.getNotice_list().get(i));
        }

        request.add(map);//这上面是不带文件的   下面是带录音的

        // Each recording path becomes a FileBinary; recordings are added first, then pictures,
        // then the video.
        if (resources.getmRecords() != null) {
            for (int i = 0; i < resources.getmRecords().size(); i++) {
                String path = resources.getmRecords().get(i).getPath();
                File file = new File(path);//将文件一个个取出来放进一个list里面
                yuyinfiles.add(file);
                BasicBinary binary1 = new FileBinary(yuyinfiles.get(i));
                binaries.add(binary1);//然后将这个list进行一个遍历，放进一个个文件变量中，这个变量是一个集合类型的
            }
        }
        if (resources.getPiclist() != null) {
            for (int w = 0; w < resources.getPiclist().size(); w++) {
                String path = resources.getPiclist().get(w);
                File file = new File(path);//将文件一个个取出来放进一个list里面
                tupinfiles.add(file);
                BasicBinary binary1 = new FileBinary(tupinfiles.get(w));
                binaries.add(binary1);//然后将这个list进行一个遍历，放进一个个文件变量中，这个变量是一个集合类型的
            }
        }
        // Only one video file is sent, and only when the "video" extra was present.
        if (resources.getUrl_path() != null) {
            binaries.add(new FileBinary(new File(resources.getUrl_path())));
        }
        // All files go under the single key "file[]" in the order they were added: recordings,
        // then pictures, then video.
        request.add("file[]", binaries);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String code = jsonObject1.getString("code");
                    // code is read as text and compared with "200"; any other value shows a
                    // failure toast that includes the code, and malformed JSON is only logged.
                    if (code.equals("200")) {
                        // detPos is not -1 only when this screen was opened from a saved draft, so
                        // that draft is removed once the server accepts the record.
                        if (detPos != -1) {
                            SendDataManager sendDataManager = new SendDataManager(SendMessageActivity.this);
                            sendDataManager.reMoveData(detPos);
                        }
                        Toast.makeText(SendMessageActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SendMessageActivity.this, InfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Log.d("", code);
                        Toast.makeText(SendMessageActivity.this, "提交失败" + code, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.toast(SendMessageActivity.this, "网络异常");
                Log.d("", "异常");
            }
        }, false, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying RESULTCODE from the member picker is read; a cancelled picker
        // leaves the earlier choice in place.
        if (requestCode == MEMBER_CODE && resultCode == RESULTCODE) {
            idlist = data.getIntegerArrayListExtra("ids");
            namelist = data.getStringArrayListExtra("names");
            userid_list = data.getStringArrayListExtra("userids");
            resources.setNotice_list(userid_list);
            // Names are joined with a trailing "、" each; picking A and B shows "A、B、".
            String aa = "";
            for (int i = 0; i < namelist.size(); i++) {
                aa = aa + namelist.get(i) + "、";
            }
            text_duixiang.setText(aa);
        }
    }

    /**
     * 限制可选年份范围的日期选择框
     */
    private class MyDatePickerDialog extends DatePickerDialog {
        /**
         * Default bounds for the selectable year; setMaxYear and setMinYear change them.
         */
        private int maxYear = 2222;
        private int minYear = 2000;
        private int currYear;
        private int currMonthOfYear;
        private int currDayOfMonth;

        public MyDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year,
                                  int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            currYear = year;
            currMonthOfYear = monthOfYear;
            currDayOfMonth = dayOfMonth;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // A year inside the bounds is remembered as the last valid date. A year outside them
            // sends the picker back to that date; with maxYear 2222, scrolling to 2223 restores
            // the last valid year, month and day.
            if (year >= minYear && year <= maxYear) {
                currYear = year;
                currMonthOfYear = month;
                currDayOfMonth = day;
            } else {
                //超出范围时退回到上一次的有效日期
                if (currYear > maxYear) {
                    currYear = maxYear;
                } else if (currYear < minYear) {
                    currYear = minYear;
                }
                updateDate(currYear, currMonthOfYear, currDayOfMonth);
            }
        }

        public void setMaxYear(int year) {
            maxYear = year;
        }

        public void setMinYear(int year) {
            minYear = year;
        }

        @Override
        public void setTitle(CharSequence title) {
            // Whatever title is passed in, the dialog always shows "截止时间：".
            super.setTitle("截止时间：");
        }
    }

}
