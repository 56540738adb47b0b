/*
 * Stand-in for the NetEase IM uikit (never published): asks for permissions through the Activity and
 * runs the methods annotated for the request code with the outcome.
 */
package com.netease.nim.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.netease.nim.uikit.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = denied(activity, permissions);
        if (missing.isEmpty()) {
            invoke(activity, requestCode, true);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        invoke(activity, requestCode, granted);
    }

    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        for (String permission : permissions) {
            Log.i("MPermission", (preRequest ? "before" : "after") + " request " + permission + " granted="
                    + (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
        }
    }

    private static List<String> denied(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) list.add(permission);
        }
        return list;
    }

    private static void invoke(Activity activity, int requestCode, boolean granted) {
        for (Method method : activity.getClass().getDeclaredMethods()) {
            boolean match;
            if (granted) {
                OnMPermissionGranted g = method.getAnnotation(OnMPermissionGranted.class);
                match = g != null && g.value() == requestCode;
            } else {
                // On denial this stub runs both the methods marked denied and those marked
                // never-ask-again for the code, whereas the library runs one kind, chosen by
                // whether the user asked not to be asked again.
                OnMPermissionDenied d = method.getAnnotation(OnMPermissionDenied.class);
                OnMPermissionNeverAskAgain n = method.getAnnotation(OnMPermissionNeverAskAgain.class);
                match = (d != null && d.value() == requestCode) || (n != null && n.value() == requestCode);
            }
            if (!match) continue;
            try {
                method.setAccessible(true);
                method.invoke(activity);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
