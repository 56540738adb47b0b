/*
 * Defines and creates the SQLite schema for saved drafts: a parent resources table plus child
 * tables of image paths and audio recordings. Child rows point to their parent through the shared
 * pid text column, not through the numeric id. getInstance hands out one process-wide helper,
 * while the public constructors can still build separate helpers on the same file.
 */
package com.quasato.forbuild.main.history;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private final static String DATABASE_NAME = "321.db";
    /**
     * Passed to SQLiteOpenHelper, which calls onCreate only when the database file does not exist
     * yet.
     */
    private final static int DATABASE_VERSION = 1;
    public final static String Resources_Table = "resources";//工地
    public final static String ImageItem_Table = "imageitem";//图片
    public final static String Record_Table = "record";//录音


    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still build only one
     * helper.
     */
    private static DBHelper mInstance = null;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d("","aa");
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    /**
     * 重写构造方法
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * 创建草稿相关的表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("create a database");
        //主表 工地
        String ResourcesSQL = "create table " +Resources_Table+ "(id integer primary key autoincrement,pid varchar(225),time varchar(225),explain varchar(225))";
        Log.d("", ResourcesSQL);
        db.execSQL(ResourcesSQL);//执行建表操作
        //图片表
        String ImageItemSQL= "create table " +ImageItem_Table+ "(id integer primary key autoincrement,pid varchar(225),path varchar(225))";
        db.execSQL(ImageItemSQL);//执行建表操作

        //录音表
        String RecordSQL= "create table " +Record_Table+ "(id integer primary key autoincrement,pid varchar(225),path varchar(225),second int,isPlayed int)";
        db.execSQL(RecordSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
