/*
 * Drives the login screen under Robolectric against the test server inherited from AppTest. Each
 * test builds a fresh MainActivity through start(), types into the phone and code fields, and
 * clicks the buttons. It then checks the latest toast, the started intent, the stored preferences
 * or the server's store of SMS codes. Answers that depend on the server are awaited with waitFor
 * rather than asserted right after the click, while local checks such as an empty code or a
 * malformed number are asserted at once.
 */
package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.SharePrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so the permission request it
     * makes on startup is already recorded when a test reads it.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void permissionAnswersReachTheAnnotatedMethods() {
        MainActivity activity = start();
        // The request recorded by the shadow lists the permissions asked for; the first must be
        // external storage, and the array needs at least two entries because index 1 is changed
        // below.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so this answers every
        // permission as granted.
        int[] granted = new int[asked.length];
        // Request code 110 is passed as it stands; the expected toast shows the answer reaches the
        // handler for that code.
        activity.onRequestPermissionsResult(110, asked, granted);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // Denying only the second permission is enough to switch to the partial-grant toast.
        granted[1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(110, asked, granted);
        assertEquals("未全部授权，部分功能可能无法正常运行！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeIsAskedOnlyForAWellFormedRegisteredPhone() {
        MainActivity activity = start();
        EditText phone = activity.findViewById(R.id.phone);
        TextView getCode = activity.findViewById(R.id.bt_getcode);
        // This number is refused before any request is made, so its toast is asserted at once.
        phone.setText("12800000001");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // The number is well formed but unknown to the server, so its toast only appears after the
        // request returns.
        phone.setText("13900000009");
        getCode.performClick();
        waitFor(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // second digit 4, 6 or 9: well formed, so the server is asked (and knows no such user)
        ShadowToast.reset();
        phone.setText("19600000009");
        getCode.performClick();
        waitFor(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13800000001");
        getCode.performClick();
        // A countdown ending in the seconds character shows the code was sent. While the countdown
        // runs the button is not clickable, and the server holds a six-digit code for that phone.
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        assertFalse(getCode.isClickable());
        assertEquals(6, server.store.smsCode("13800000001").length());
    }

    @Test
    public void loginNeedsPhoneAndCode() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.phone)).setText("13800000001");
        // The button is clicked with no code entered; the empty check happens before any request,
        // so the toast is asserted straight away.
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("手机或验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresTheAnswerAndOpensTheHubItNames() {
        // The intent the login started names InfoActivity for this phone.
        Intent next = login("13800000002");
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        SharePrefManager sp = new SharePrefManager(RuntimeEnvironment.getApplication());
        // The stored server address is the http prefix followed by the test server's host and
        // port.
        assertEquals("http://" + server.address(), sp.getIp());
        assertEquals("李质量", sp.getNAME());
        assertEquals("安全管理", sp.getQuanxian().get(0));
        assertEquals("示例花园项目", sp.getDemoName());
        // The account in the "Demo" preferences arrives later than the other values, so it is
        // waited for, and DemoCache must then agree with it.
        waitFor(() -> "lizhiliang".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("account", null)));
        assertEquals("lizhiliang", DemoCache.getAccount());

        // A different phone lands on UseActivity, so which hub opens depends on the login answer.
        assertEquals(UseActivity.class.getName(), login("13800000001").getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.phone)).setText("13800000003");
        ((EditText) activity.findViewById(R.id.yanzhengma)).setText("x");
        activity.findViewById(R.id.bt_login).performClick();
        // A wrong code gives the 403 failure toast, and the login screen stays open.
        waitFor(() -> "登录失败403".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void twoProjectUserChoosesAProjectAndLogsInAgain() {
        String phone = "13800000003";
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.bt_getcode).performClick();
        // The code exists only once the get-code request has completed.
        waitFor(() -> server.store.smsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.yanzhengma)).setText(server.store.smsCode(phone));
        activity.findViewById(R.id.bt_login).performClick();
        // Both the wait dialog and the project list are alert dialogs; only the list has a
        // ListView, which tells them apart.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null // the project list, not the wait dialog
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two projects are offered. Choosing the second finishes the login screen, opens
        // UseActivity, and stores that project's name and a non-empty token in the "epm"
        // preferences.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("滨江商务中心项目", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        waitFor(activity::isFinishing);
        assertEquals(UseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences epm = activity.getSharedPreferences("epm", Context.MODE_PRIVATE);
        assertEquals("滨江商务中心项目", epm.getString("demo_name", ""));
        assertTrue(epm.getString("token", "").length() > 0);
    }
}
