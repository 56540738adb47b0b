/*
 * Dialog that builds its own layout in code: a white vertical panel with a ListView of the given
 * names and a cancel button below it, docked to the bottom of the screen at full width. Tapping a
 * name dismisses the dialog and then forwards the click to the SelectDialogListener. The position
 * passed on is the index into names. The cancel button only dismisses.
 */
package com.quasato.forbuild.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/**
 * 底部弹出的选择列表，最后一行是“取消”
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final Activity activity;
    private final SelectDialogListener listener;
    /**
     * Shown through an ArrayAdapter built over this list; the position handed to the listener
     * indexes it directly.
     */
    private final List<String> names;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.names = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(list);
        root.addView(cancel);
        setContentView(root);
        // The window is adjusted after setContentView. BOTTOM gravity anchors the panel to the
        // screen's lower edge, and MATCH_PARENT makes it span the full width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the listener runs, so it is already closing when the
        // callback opens whatever follows.
        dismiss();
        listener.onItemClick(parent, view, position, id);
    }
}
