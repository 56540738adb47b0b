package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.stub.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in in-process, waiting for answers, logging in. */
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until condition holds (answers arrive from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Asks for a code and logs in on the login screen; returns the screen it opened. */
    protected static Intent login(String phone) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        android.widget.TextView getCode = login.findViewById(R.id.bt_getcode);
        getCode.performClick();
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        ((EditText) login.findViewById(R.id.yanzhengma)).setText(server.store.smsCode(phone));
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the screen the login started, which must be of type. */
    protected static <T extends Activity> T landing(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens a screen while the backend can't be reached (nothing listens on port 1), so its first load fails. */
    protected static <T extends Activity> T openOffline(Class<T> type, Intent intent) {
        SharePrefManager sp = new SharePrefManager(RuntimeEnvironment.getApplication());
        String ip = sp.getIp();
        sp.setIP("http://127.0.0.1:1");
        T screen = open(type, intent);
        sp.setIP(ip);
        return screen;
    }

    /** Pulls a SwipeRefreshLayout down, as the user's gesture does. */
    protected static void pullDown(View swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
    }
}
