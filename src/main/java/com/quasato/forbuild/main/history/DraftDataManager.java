/*
 * Saves a single draft header row under a fresh random UUID as its pid, through its own helper
 * instance rather than the shared singleton.
 */
package com.quasato.forbuild.main.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quasato.forbuild.main.model.Resources;

import java.util.UUID;

/**
 * 草稿
 */
public class DraftDataManager {
    private SQLiteDatabase db;
    private DBHelper helper;
    public DraftDataManager(Context context) {
        helper = new DBHelper(context);
    }
    /**
     * 添加单篇草稿
     */
    public void add(Resources resources) {
        // Replaces any id already on the object, so afterwards the caller's Resources carries the
        // new pid.
        resources.setId(UUID.randomUUID().toString());
        db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO " + DBHelper.Resources_Table + "(pid, time, explain) VALUES(?, ?, ?)",
                    new Object[] { resources.getId(), resources.getSave_time(), resources.getExplain() });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closes the connection after each add; the next call reopens it through
            // getWritableDatabase.
            db.close();
        }
    }
}
