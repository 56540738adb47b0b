/*
 * Writes and reads complete drafts across the three tables. AddResources inserts the parent row,
 * then its recordings and image paths, inside one transaction so they commit together. queryAll
 * walks the parent rows and, for each one, fetches its children by pid through queryImageItem and
 * queryRecord. Every method uses one SQLiteDatabase taken from the singleton helper and reopens it
 * if it has been closed.
 */
package com.quasato.forbuild.main.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.model.Resources;

import java.util.ArrayList;

public class DBManager {
    private DBHelper helper;
    /**
     * Shared handle; each public method reopens it first, because using a closed database throws.
     */
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = DBHelper.getInstance(context);
        db = helper.getWritableDatabase();
     }

    public void AddResources(Resources resources) {
        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        db.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("pid", resources.getId());
        cv.put("explain", resources.getExplain());
        cv.put("time", resources.getSave_time());
        // insert returns the new row id, or -1 if the row could not be written.
        long x =db.insert(DBHelper.Resources_Table, null, cv);
        System.out.println("xxxx:" + x);

        AddRecord(resources);
        AddImageItem(resources);
        // Must come before endTransaction, otherwise the parent and child inserts above are rolled
        // back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts one imageitem row per path, each keyed by the draft's pid; a null list inserts
     * nothing. Runs inside the caller's transaction.
     */
    private void AddImageItem(Resources resources) {
        if (resources.getPiclist() != null) {
            for (int i = 0; i < resources.getPiclist().size(); i++) {
                String path = resources.getPiclist().get(i);
                ContentValues cv = new ContentValues();
                cv.put("pid", resources.getId());
                cv.put("path", path);
                long ix = db.insert(DBHelper.ImageItem_Table, null, cv);
                System.out.println("xx" + ix);
            }
        }
    }

    /**
     * Inserts one record row per recording with the draft's pid, path and second; a null list
     * inserts nothing.
     */
    private void AddRecord(Resources resources) {
        if (resources.getmRecords() != null) {
            for (int i = 0; i < resources.getmRecords().size(); i++) {
                Record record = resources.getmRecords().get(i);
                ContentValues cv = new ContentValues();
                cv.put("pid", resources.getId());
                cv.put("path", record.getPath());
                cv.put("second", record.getSecond());
                cv.put("isPlayed", record.isPlayed() ? 0:1);
                db.insert(DBHelper.Record_Table, null, cv);
            }
        }
    }
    /**
     * 查询所有草稿
     */
    public ArrayList<Resources> queryAll() {
        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        db.beginTransaction();
        ArrayList<Resources> resources_list = new ArrayList<Resources>();

        Cursor cursor = db.query(DBHelper.Resources_Table, null, null, null,
                null, null, null);

        Log.d("", "" + cursor.getCount());
        // moveToFirst is false for an empty table, so an empty list is returned; otherwise the
        // loop positions the cursor by index, 0 to getCount minus 1.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                Resources resources = new Resources();
                cursor.moveToPosition(i);
                resources.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                resources.setId(cursor.getString(cursor.getColumnIndex("pid")));
                resources.setSave_time(cursor.getString(cursor.getColumnIndex("time")));
                // Children are looked up by this row's pid, so a draft without images or
                // recordings gets empty lists, not null.
                resources.setPiclist(queryImageItem(cursor.getString(cursor.getColumnIndex("pid"))));
                resources.setmRecords(queryRecord(cursor.getString(cursor.getColumnIndex("pid"))));
                resources_list.add(resources);
            }
        }
        cursor.close();
        db.endTransaction();
        return resources_list;

    }
    /**
     * Returns the paths stored for one pid; an unknown pid yields an empty list. The pid is bound
     * as a query parameter rather than concatenated.
     */
    public ArrayList<String> queryImageItem(String pid){
        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        ArrayList<String> piclist = new ArrayList<>();
        Cursor cursor2 = db.rawQuery("select * from imageitem where pid = ?",new String[]{pid});
        if (cursor2.moveToFirst()) {
            Log.d("", "" + cursor2.getCount());
            for (int i = 0; i < cursor2.getCount(); i++) {
                cursor2.moveToPosition(i);
                String path = cursor2.getString(cursor2.getColumnIndex("path"));
                piclist.add(path);
            }
        }
        cursor2.close();
        return piclist;
    }
    /**
     * Rebuilds Record objects for one pid from the path and second columns; no matches give an
     * empty list.
     */
    public ArrayList<Record> queryRecord(String pid){
        if (!db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        ArrayList<Record> queryRecord = new ArrayList<>();

        Cursor cursor2 = db.rawQuery("select * from record where pid = ?",new String[]{pid});
        if (cursor2.moveToFirst()) {
            Log.d("", "" + cursor2.getCount());
            for (int i = 0; i < cursor2.getCount(); i++) {
                Record record = new Record();
                cursor2.moveToPosition(i);
                record.setPath(cursor2.getString(cursor2.getColumnIndex("path")));
                record.setSecond(cursor2.getInt(cursor2.getColumnIndex("second")));
                queryRecord.add(record);
            }
        }
        cursor2.close();
        return queryRecord;
    }
}
