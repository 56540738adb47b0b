/*
 * Implements the phone-number login screen: the user requests an SMS verification code, then
 * submits phone and code, and the JSON reply is unpacked into SharePrefManager before the activity
 * opens either UseActivity or InfoActivity and finishes. onCreate binds the views and listeners
 * and asks for a batch of runtime permissions through MPermission. A successful login also reports
 * device details to the server host named in the reply and signs into the NIM instant-messaging
 * service with the returned staff id and IM token. When the reply lists more than one demo entry,
 * a dialog lets the user pick one, the choice is posted to the server, and the whole login is
 * repeated through getLoginData before navigating. The five ArrayList fields are shared between
 * these steps and are cleared before each parse.
 */
package com.quasato.forbuild.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.config.preference.Preferences;
import com.quasato.forbuild.main.util.AppUtils;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtil;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener

{
    /**
     * Root view of the layout; a tap on it hides the soft keyboard (see onClick).
     */
    private LinearLayout layout;
    /**
     * Text button that requests the SMS code; TimeCount disables it and shows the countdown while
     * a code is pending.
     */
    private TextView getma;
    private EditText ed_phone, ed_code;
    private Button bt_login;
    /**
     * Built once in initView with a 60 s total and 1 s ticks, and started only after the server
     * answers code 200 to a code request.
     */
    private TimeCount time;
    /**
     * Ties the permission request in getAuthority to the methods annotated with the same value, so
     * MPermission can route the result back to them.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private SharePrefManager sp;
    /**
     * Filled from the "view" array of the login reply with each entry's view_description; index i
     * matches index i of numlist.
     */
    private ArrayList<String> caozuoquanxian = new ArrayList<>();
    /**
     * Holds each "view" entry's num, kept in the same order as caozuoquanxian so the two lists
     * stay parallel when stored.
     */
    private ArrayList<Integer> numlist = new ArrayList<>();
    /**
     * Names from the "demos" array; the selection dialog shows these and uses the tapped row's
     * index to read demo_ids and is_mains.
     */
    private ArrayList<String> demo_names = new ArrayList<>();
    /**
     * Ids from the "demos" array, same index order as demo_names; Toggle posts the chosen one.
     */
    private ArrayList<String> demo_ids = new ArrayList<>();
    /**
     * is_main values from the "demos" array, same index order as demo_names and demo_ids.
     */
    private ArrayList<String> is_mains = new ArrayList<>();

    /**
     * Requested all at once in getAuthority; if any is refused, onBasicPermissionFailed runs
     * instead of onBasicPermissionSuccess.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BODY_SENSORS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * CLEAR_TOP with SINGLE_TOP makes an existing MainActivity in the task come to the front with
     * the activities above it removed, instead of stacking a new one; extras are copied only when
     * non-null.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Convenience overload that starts the screen with no extras.
     */
    public static void start(Context context) {
        start(context, null);

    }

    /**
     * Order matters: initView must run before initListener, which attaches listeners to the views
     * it found, and the permission request is issued once the screen is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_main);
        initView();
        initListener();
        getAuthority();

    }

    /**
     * Asks for every permission in BASIC_PERMISSIONS under request code 110; the outcome arrives
     * through the annotated callbacks below.
     */
    private void getAuthority() {
        MPermission.with(MainActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    private void initListener() {
        layout.setOnClickListener(this);
        getma.setOnClickListener(this);
        bt_login.setOnClickListener(this);
    }

    /**
     * Besides binding views, this creates the countdown timer and preference wrapper used later
     * and resets the launcher icon badge to zero.
     */
    private void initView() {
        layout = findViewById(R.id.layout);
        getma = findViewById(R.id.bt_getcode);
        ed_phone = findViewById(R.id.phone);
        ed_code = findViewById(R.id.yanzhengma);
        bt_login = findViewById(R.id.bt_login);
        time = new TimeCount(60000, 1000);
        sp = new SharePrefManager(this);
        ShortcutBadger.applyCount(this, 0);
    }

    /**
     * Dispatches taps by view id: code request, login, or tapping the blank layout to dismiss the
     * keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getcode:
                // The code is requested only when the trimmed input is 11 digits in mobile format;
                // judgePhoneNums shows its own toast otherwise.
                if (judgePhoneNums(ed_phone.getText().toString().trim())) {
                    getCode();
                }
                break;
            case R.id.bt_login:
                // successLogin appends to these lists, so they are emptied first; without this,
                // pressing login twice would store duplicated permission and demo entries.
                numlist.clear();
                caozuoquanxian.clear();
                demo_names.clear();
                demo_ids.clear();
                is_mains.clear();
                login();
                break;
            case R.id.layout:
                //点击空白处收起软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }


    /**
     * Runs when every permission in BASIC_PERMISSIONS was granted; the result table is also
     * printed through MPermission.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
        MPermission.printMPermissionResult(false, MainActivity.this, BASIC_PERMISSIONS);
    }

    /**
     * Both a plain denial and a "never ask again" denial land here, so the user gets the same
     * warning in either case.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
        MPermission.printMPermissionResult(false, MainActivity.this, BASIC_PERMISSIONS);
    }

    /**
     * Posts the entered phone number; the reply's "code" string decides the outcome: "200" starts
     * the 60 s countdown, "404" means the number is not registered, anything else is shown after
     * the failure text.
     */
    private void getCode() {
        Request<String> request = NoHttp.createStringRequest("http://sms.example/api/user/phoneCode", RequestMethod.POST);
        request.add("phone", String.valueOf(ed_phone.getText()));
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "200":
                            time.start();
                            break;
                        case "404":
                            ToastUtil.toast(MainActivity.this, "手机号未注册");
                            break;
                        default:
                            ToastUtil.toast(MainActivity.this, "登录失败" + code);
                            break;
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "code" ends here with only a stack trace,
                    // and the countdown is not started.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.toast(MainActivity.this, "网络异常");
            }
        }, false, false);

    }

    /**
     * Fields are checked after trimming, so "   " counts as empty; the untrimmed strings are what
     * gets sent.
     */
    private void login() {
        String phone = String.valueOf(ed_phone.getText());
        String code = String.valueOf(ed_code.getText());
        if (TextUtils.isEmpty(phone.trim()) || TextUtils.isEmpty(code.trim())) {
            ToastUtil.toast(MainActivity.this, "手机或验证码不能为空");
        } else {
            successLogin(phone, code);
        }
    }

    /**
     * On code "200" every listed key is read with getString, which throws JSONException if one is
     * missing, so nothing after the failing read runs; the optional keys roles, quick_view and
     * view2 are saved only when present.
     */
    private void successLogin(final String phone, String code) {
        Request<String> request = NoHttp.createStringRequest("http://login.example/api/user/phoneLogin", RequestMethod.POST);
        request.add("phone", phone);
        request.add("code", code);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "200":
                            String token = jsonObject.getString("token");
                            String title = jsonObject.getString("title");
                            String level = jsonObject.getString("level");
                            String view = jsonObject.getString("view");
                            String name = jsonObject.getString("name");
                            final String IM_token = jsonObject.getString("IM_token");
                            String avatar = jsonObject.getString("avatar");
                            final String id = jsonObject.getString("staff_id");
                            final String job_num = jsonObject.getString("job_num");
                            final String office_name = jsonObject.getString("office_name");
                            final String demo_name = jsonObject.getString("demo_name");
                            final String company_name = jsonObject.getString("company_name");
                            final String identity_code = jsonObject.getString("identity_code");
                            final String demos = jsonObject.getString("demos");
                            final String ip = jsonObject.getString("ip");
                            // Device details are reported to the host returned in "ip" as soon as
                            // it is read, before the rest of the reply is processed.
                            SendData(phone,ip);
                            boolean is_roles = jsonObject.has("roles");
                            if (is_roles) {
                                String roles = jsonObject.getString("roles");
                                sp.setRoles(roles);
                            }
                            boolean is_quick_view = jsonObject.has("quick_view");
                            if (is_quick_view) {
                                String quick_view = jsonObject.getString("quick_view");
                                sp.setQuick_view(quick_view);
                            }
                            boolean is_view2 = jsonObject.has("view2");
                            if (is_view2) {
                                String view2 = jsonObject.getString("view2");
                                sp.setView2(view2);
                            }
                            //获取权限信息
                            JSONArray jsonArray = new JSONArray(view);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                jsonObject1.getString("view_name");
                                String view_description = jsonObject1.getString("view_description");
                                int num = jsonObject1.getInt("num");
                                caozuoquanxian.add(view_description);
                                numlist.add(num);
                            }
                            JSONArray demosJsonarray = new JSONArray(demos);
                            for (int i = 0; i < demosJsonarray.length(); i++) {
                                JSONObject jsonObject1 = demosJsonarray.getJSONObject(i);
                                String demo_name1 = jsonObject1.getString("demo_name");
                                String demo_id = jsonObject1.getString("demo_id");
                                String is_main = jsonObject1.getString("is_main");
                                demo_names.add(demo_name1);
                                demo_ids.add(demo_id);
                                is_mains.add(is_main);

                            }
                            sp.setIP("http://"+ip);
                            sp.setAVATAR(avatar);
                            sp.setNAME(name);
                            sp.setLevel(level);
                            sp.setTITLE(title);
                            sp.setTOKEN(token);
                            sp.setJobNum(job_num);
                            sp.setOfficeName(office_name);
                            sp.setCompanyName(company_name);
                            sp.setDemoName(demo_name);
                            sp.setQuanxian(caozuoquanxian);
                            sp.setQuanxian_num(numlist);
                            sp.setShenfenzheng(identity_code);
                            sp.setDemo_names(demo_names);
                            sp.setDemo_ids(demo_ids);
                            sp.setIs_mains(is_mains);
                            // More than one demo entry, e.g. a "demos" array of length 2, opens
                            // the choice dialog and defers IM login and navigation to
                            // getLoginData; with zero or one entry the user is logged in and moved
                            // on at once.
                            if (demosJsonarray.length() > 1) {
                                ShowCustomAlertDialog();
                            } else {
                                DemoCache.setAccount(id);
                                LoginYunXin(id, IM_token);
                                // An empty quick_view string leads to UseActivity; a null value or
                                // any non-empty value leads to InfoActivity, and finish() removes
                                // the login screen from the back stack.
                                if (sp.getQuick_view() != null && sp.getQuick_view().equals("")) {
                                    Intent intent = new Intent(MainActivity.this, UseActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            break;
                        case "401":
                            ToastUtil.toast(MainActivity.this, "手机号未注册");
                            break;
                        default:
                            ToastUtil.toast(MainActivity.this, "登录失败" + code);
                            break;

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
     * Sends the system version, device model and phone number to the given host under request id
     * 3; the reply is only written to the log.
     */
    private void SendData(String number, String ip) {
        Request<String> request = NoHttp.createStringRequest("http://"+ip+"/api/version/getPhoneVersion", RequestMethod.POST);
        request.add("version_number", AppUtils.getSystemVersion());
        request.add("phone_version", AppUtils.getSystemModel());
        request.add("phone", number);
        CallServer.getRequestInstance().add(this, 3, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", result);

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    /**
     * Adds one row per demo name; each row captures its own index in finalI so a tap reads the
     * matching id and is_main from the parallel lists.
     */
    private void ShowCustomAlertDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.choose_xiangmubu);
        for (int i = 0; i < demo_names.size(); i++) {
            final int finalI = i;
            dialog.addItem(demo_names.get(i), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    String id = demo_ids.get(finalI);
                    String type = is_mains.get(finalI);
                    Toggle(id, type);
                }
            });
        }
        dialog.show();
    }

    /**
     * Posts the chosen demo id to the stored server address with the current token as a query
     * parameter; both "200" and "417" continue with a fresh login, other codes show the
     * unknown-error toast.
     */
    private void Toggle(String id, String type) {
        Request<String> request;
        request = NoHttp.createStringRequest(sp.getIp() + "/api/user/mainDemo" + "?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("id", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", "onSucceed: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        getLoginData();
                    } else if (code.equals("417")) {
                        getLoginData();
                    } else {
                        ToastUtils.showShort(MainActivity.this, "未知错误" + code);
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

    /**
     * Repeats the phone login with the values still in the input fields after the server-side demo
     * choice; the lists are cleared and the stored token deleted first so the new reply replaces
     * them.
     */
    private void getLoginData() {
        caozuoquanxian.clear();
        numlist.clear();
        demo_names.clear();
        demo_ids.clear();
        is_mains.clear();
        sp.deleteToken();
        String phone = String.valueOf(ed_phone.getText());
        String code = String.valueOf(ed_code.getText());
        Request<String> request = NoHttp.createStringRequest("http://login.example/api/user/phoneLogin", RequestMethod.POST);
        request.add("phone", phone);
        request.add("code", code);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "200":
                            String token = jsonObject.getString("token");
                            String title = jsonObject.getString("title");
                            String level = jsonObject.getString("level");
                            String view = jsonObject.getString("view");
                            String name = jsonObject.getString("name");
                            final String IM_token = jsonObject.getString("IM_token");
                            String avatar = jsonObject.getString("avatar");
                            final String id = jsonObject.getString("staff_id");
                            final String job_num = jsonObject.getString("job_num");
                            final String office_name = jsonObject.getString("office_name");
                            final String demo_name = jsonObject.getString("demo_name");
                            final String company_name = jsonObject.getString("company_name");
                            final String identity_code = jsonObject.getString("identity_code");
                            final String demos = jsonObject.getString("demos");
                            final String ip = jsonObject.getString("ip");
                            boolean is_roles = jsonObject.has("roles");
                            if (is_roles) {
                                String roles = jsonObject.getString("roles");
                                sp.setRoles(roles);
                            }
                            boolean is_quick_view = jsonObject.has("quick_view");
                            if (is_quick_view) {
                                String quick_view = jsonObject.getString("quick_view");
                                sp.setQuick_view(quick_view);
                            }
                            boolean is_view2 = jsonObject.has("view2");
                            if (is_view2) {
                                String view2 = jsonObject.getString("view2");
                                sp.setView2(view2);
                            }
                            //获取权限信息
                            JSONArray jsonArray = new JSONArray(view);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                jsonObject1.getString("view_name");
                                String view_description = jsonObject1.getString("view_description");
                                int num = jsonObject1.getInt("num");
                                caozuoquanxian.add(view_description);
                                numlist.add(num);
                            }
                            JSONArray demosJsonarray = new JSONArray(demos);
                            for (int i = 0; i < demosJsonarray.length(); i++) {
                                JSONObject jsonObject1 = demosJsonarray.getJSONObject(i);
                                String demo_name1 = jsonObject1.getString("demo_name");
                                String demo_id = jsonObject1.getString("demo_id");
                                String is_main = jsonObject1.getString("is_main");
                                demo_names.add(demo_name1);
                                demo_ids.add(demo_id);
                                is_mains.add(is_main);

                            }
                            // Unlike successLogin, this path never shows the demo dialog: the IM
                            // login runs and navigation happens for any number of demo entries.
                            DemoCache.setAccount(id);
                            LoginYunXin(id, IM_token);
                            sp.setIP("http://"+ip);
                            sp.setAVATAR(avatar);
                            sp.setNAME(name);
                            sp.setLevel(level);
                            sp.setTITLE(title);
                            sp.setTOKEN(token);
                            sp.setJobNum(job_num);
                            sp.setOfficeName(office_name);
                            sp.setCompanyName(company_name);
                            sp.setDemoName(demo_name);
                            sp.setQuanxian(caozuoquanxian);
                            sp.setQuanxian_num(numlist);
                            sp.setShenfenzheng(identity_code);
                            sp.setDemo_names(demo_names);
                            sp.setDemo_ids(demo_ids);
                            sp.setIs_mains(is_mains);
                            if (sp.getQuick_view() != null && sp.getQuick_view().equals("")) {
                                Intent intent = new Intent(MainActivity.this, UseActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            break;
                        default:
                            ToastUtil.toast(MainActivity.this, "登录失败" + code);
                            break;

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

    /**
     * Signs into the NIM service with the staff id as account and the server-issued IM token; only
     * on success are the two values saved through Preferences.
     */
    private void LoginYunXin(final String id, final String im_token) {
        LoginInfo info = new LoginInfo(id, im_token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        Log.d("", loginInfo + "");
                        saveLoginInfo(id, im_token);
                    }

                    @Override
                    public void onFailed(int i) {
                        // 302 and 404 share the localized login_failed message; any other code is
                        // shown as a number after the failure text.
                        if (i == 302 || i == 404) {
                            Toast.makeText(MainActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, "登录失败: " + i, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(MainActivity.this, throwable + "", Toast.LENGTH_SHORT).show();
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * Stores the IM account and token through Preferences; called only from the IM login success
     * callback.
     */
    private void saveLoginInfo(String id, String im_token) {
        Preferences.saveUserAccount(id);
        Preferences.saveUserToken(im_token);
    }

    /**
     * Countdown shown on the get-code button: each tick disables it and shows whole seconds left,
     * and the finish callback re-enables it and restores its label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {//计时完毕时触发
            getma.setClickable(true);
            getma.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getma.setClickable(false);
            // Integer division truncates, e.g. 42500 ms left shows "42秒".
            getma.setText(millisUntilFinished / 1000 + "秒");

        }
    }

    /**
     * Returns true only when the string is exactly 11 characters and matches the mobile pattern,
     * e.g. "13800000000"; any failure shows a toast and returns false.
     */
    public boolean judgePhoneNums(String phoneNums) {
        boolean isMatch = false;
        if (isMatchLength(phoneNums, 11)
                && isMobileNO(phoneNums)) {
            isMatch = true;
        } else {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
        return isMatch;
    }

    /**
     * An empty string returns false before the length test; otherwise the result is simply whether
     * the length equals the requested value.
     */
    public static boolean isMatchLength(String str, int length) {
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    /**
     * matches() must cover the whole string, so "13800000000" passes while "12800000000" fails on
     * the second digit and a 10-digit string fails on length; empty input returns false before the
     * regex runs.
     */
    public static boolean isMobileNO(String mobileNums) {
        /*
         * 判断字符串是否符合手机号码格式
         */
        String telRegex = "[1][3456789]\\d{9}";
        //"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    public static final int MEDIA_TYPE_VIDEO = 2;

    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

    private Uri fileUri;

    /**
     * Passes every result straight to the superclass; no request code is handled in this class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

}
