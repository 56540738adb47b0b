/*
 * Runs the runtime-permission flow for one activity. requestPermissions keeps the listener and the
 * full permission list, then collects the permissions not yet granted. If none are missing it
 * reports success at once; otherwise it either shows a rationale dialog that cannot be cancelled
 * and whose OK button asks the system, or asks the system right away. The activity must forward
 * its onRequestPermissionsResult arguments to handleRequestPermissionsResult, which reports a
 * grant or a denial using the originally requested list.
 */
package com.quasato.forbuild.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予时直接回调，否则（必要时先说明原因）向系统申请，结果由
 * handleRequestPermissionsResult 交给监听。
 */
public class PermissionHelper {
    /**
     * One fixed code for every request this helper makes; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_CODE = 0x77;

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }

    private final Activity activity;
    private PermissionListener listener;
    /**
     * Kept from the latest call so the result handler reports the same list. A second request made
     * before the first is answered replaces both this and the listener.
     */
    private String[] permissions;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(String rationale, PermissionListener listener, final String... permissions) {
        this.listener = listener;
        this.permissions = permissions;
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                // A single permission that wants an explanation is enough to show the dialog for
                // the whole missing set.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        if (missing.isEmpty()) {
            // Everything is already granted: the listener fires synchronously and no system prompt
            // appears.
            listener.doAfterGrand(permissions);
        } else if (explain) {
            new AlertDialog.Builder(activity).setMessage(rationale)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the missing permissions are requested, not the full list.
                            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
                        }
                    }).setCancelable(false).show();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // One denial fails the whole request, and the listener gets the full original
                // list, not just the denied permissions.
                listener.doAfterDenied(this.permissions);
                return;
            }
        }
        listener.doAfterGrand(this.permissions);
    }
}
