/*
 * Same behavior as ToastUtil.toast: a short toast with the given text.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
