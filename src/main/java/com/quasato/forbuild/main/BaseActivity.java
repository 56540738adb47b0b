/*
 * Every screen in this document extends this class, so permission results from any of them reach
 * MPermission after the framework's own handling.
 */
package com.quasato.forbuild.main;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.permission.MPermission;

/**
 * 所有界面的基类：把权限申请的结果交给 MPermission，由它调用带注解的方法。
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super, so the default handling has already run before MPermission sees the
        // result.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
