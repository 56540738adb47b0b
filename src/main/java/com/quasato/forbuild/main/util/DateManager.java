/*
 * Stores a single time string under the key Time in its own preferences file, separate from
 * DataManager's; getTime returns an empty string until setTime has committed a value.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DateManager {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    public final String Time = "Time";

    //构造方法
    public DateManager(Context context) {
        sp = context.getSharedPreferences("epm_time", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    //获取存储的时间
    public String getTime() {
        return sp.getString(Time, "");
    }

    //保存新的时间
    public void setTime(String time) {
        editor.putString(Time, time);
        editor.commit();
    }

    /**
     * 清除所有存储的数据
     */
    public void detData() {
        // Clears the whole file, which holds only the time.
        editor.clear();
        editor.commit();
    }
}
