/*
 * Builds a plain Dialog in code that stacks a date picker, a 24-hour time picker and an OK button
 * inside a ScrollView, so the button can be reached on small screens. Both pickers start at the
 * moment the object is built. Pressing OK combines the two pickers into one Date with seconds set
 * to zero, closes the dialog and only then calls the listener.
 */
package com.quasato.forbuild.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期加时间的选择框：hideOrShow() 打开或关上，点“确定”把选好的时间交给监听
 */
public class DateTimeDialog {

    public interface MyOnDateSetListener {
        void onDateSet(Date date);
    }

    private final Dialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    /** The pickers start at now (the caller passes null for date). */
    public DateTimeDialog(Context context, Date date, final MyOnDateSetListener listener) {
        dialog = new Dialog(context);
        dialog.setTitle("截止时间");
        Calendar c = Calendar.getInstance();
        datePicker = new DatePicker(context);
        // With a null change listener the picker reports nothing while the user scrolls; its value
        // is read only when OK is pressed.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        timePicker = new TimePicker(context);
        // The 24-hour view makes the hour picker return 0 to 23, matching HOUR_OF_DAY.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so March is 2 in both and
                // passes through unchanged. set leaves the milliseconds of getInstance in place,
                // so they come from the time of the click.
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                // The dialog is closed before the listener runs, so it is already gone even if the
                // listener fails.
                dialog.dismiss();
                listener.onDateSet(picked.getTime());
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(timePicker);
        root.addView(ok);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        dialog.setContentView(scroll);
    }

    /**
     * Toggles the dialog: a second call while it is open closes it without reporting a date.
     */
    public void hideOrShow() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }
}
