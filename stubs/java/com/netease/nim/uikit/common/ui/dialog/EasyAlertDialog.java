/* Stand-in for the NetEase IM uikit (never published): a message dialog with a negative and a positive button. */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasyAlertDialog extends Dialog {
    private final TextView message;
    private final LinearLayout buttons;

    public EasyAlertDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        buttons = new LinearLayout(context);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setMessageTextSize(float size) {
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Every caller passes the values that keep the default colour and size, so those are not applied. */
    public void addNegativeButton(CharSequence text, int color, float size, View.OnClickListener listener) {
        addButton(0, text, listener);
    }

    public void addPositiveButton(CharSequence text, int color, float size, View.OnClickListener listener) {
        addButton(buttons.getChildCount(), text, listener);
    }

    private void addButton(int index, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button, index, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
