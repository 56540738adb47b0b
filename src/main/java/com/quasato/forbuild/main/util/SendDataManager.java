/*
 * Persists a queue of Resources as one Gson JSON string under the key data in a private
 * preferences file; each add or remove reloads the whole list, changes it and writes all of it
 * back.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasato.forbuild.main.model.Resources;

import java.util.ArrayList;

public class SendDataManager {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private ArrayList<Resources> alldatas;

    public SendDataManager(Context context){
        sp = context.getSharedPreferences("epm_sendata",Context.MODE_PRIVATE);
        editor=sp.edit();
    }

    /**
     * 添加数据
     */
    public void AddData(Resources resources){
        // getAlldatas reloads the list into alldatas before the add, so the append works on the
        // stored copy.
        if (getAlldatas()!=null){
            alldatas.add(resources);
        }else {
            alldatas = new ArrayList<>();
            alldatas.clear();
            alldatas.add(resources);
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(alldatas);
        editor.putString("data", strJson);
        editor.commit();
    }

    /**
     * 获取Resources数据
     */
    public ArrayList<Resources> getAlldatas() {
        String strJson = sp.getString("data", "");
        Gson gson = new Gson();
        // An empty or missing entry parses to null, which AddData and reMoveData treat as no
        // stored list.
        alldatas = gson.fromJson(strJson, new TypeToken<ArrayList<Resources>>() {
        }.getType());
        return alldatas;
    }

    /**
     *移除上传成功数据
     */
    public void reMoveData(int pos){
        if (getAlldatas()!=null){
            alldatas = getAlldatas();
            // Removes by index, so pos must lie within the stored list: with [a, b, c] stored, pos
            // 1 leaves [a, c], and an out-of-range pos throws IndexOutOfBoundsException.
            alldatas.remove(pos);
            Gson gson = new Gson();
            String strJson = gson.toJson(alldatas);
            editor.putString("data", strJson);
            editor.commit();
        }else {
            // With no stored list, the whole file is cleared instead.
            editor.clear();
            editor.commit();
        }
    }
}
