/*
 * Keeps a discussion-group member list and a time string in one private preferences file, storing
 * the list as Gson JSON under DATA and the time under TIME.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasato.forbuild.main.base.bean.FirstItem;

import java.util.ArrayList;

public class DataManager {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    public ArrayList<FirstItem> parentEntities;
    public static final String TIME = "time";

    //构造方法
    public DataManager(Context context) {
        // Every DataManager instance shares the "epm_data_talk" file.
        sp = context.getSharedPreferences("epm_data_talk", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter and by deleteToken.
        editor = sp.edit();
    }

    // 讨论组成员

    public void setParentEntities(ArrayList<FirstItem> parentEntities) {
        Gson gson = new Gson();
        String strJson = gson.toJson(parentEntities);
        editor.putString("DATA", strJson);
        // commit writes synchronously, so a following getParentEntities reads the new list.
        editor.commit();
    }

    public ArrayList<FirstItem> getParentEntities() {
        String strJson = sp.getString("DATA", "");
        Gson gson = new Gson();
        // With nothing stored, the default empty string parses to null, so callers get null rather
        // than an empty list; the result is also cached in parentEntities.
        parentEntities = gson.fromJson(strJson, new TypeToken<ArrayList<FirstItem>>() {
        }.getType());
        return parentEntities;
    }



    //获取存储的时间
    public String getTime() {
        return sp.getString(TIME, "");
    }

    //保存新的时间
    public void setTime(String time) {
        editor.putString(TIME, time);
        editor.commit();
    }

    /**
     * 清除所有存储的数据
     */
    public void deleteToken() {
        // clear drops every key in the file, so the stored list goes along with the time.
        editor.clear();
        editor.commit();
    }
}
