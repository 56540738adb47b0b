/*
 * Shows a spinner dialog with no title and a fixed waiting message, and touches outside it do not
 * dismiss it.
 */
package com.quasato.forbuild.main.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.quasato.forbuild.R;

public class WaitDialog extends ProgressDialog{


    public WaitDialog(Context context) {
        super( context );
        // Window features must be requested before content is set, and calling this in the
        // constructor meets that rule.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.setMessage(context.getText(R.string.wait_dialog_title));
    }
}
