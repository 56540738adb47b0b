/*
 * Keeps an app's login and profile values in one private preferences store, read and written
 * through paired get and set methods. Each single string lives under one of the public key
 * constants. Each string or integer list is stored as a count key plus one key per element, where
 * the element key ends in its index. One editor is created with the object and shared by every
 * setter, and each setter commits at once, so the value is on disk before the call returns. List
 * getters refill and return a field of this object rather than a new list, so a list the caller
 * holds changes on the next get.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SharePrefManager {

    public static final String TOKEN = "token";
    public static final String roles = "roles";
    public static final String view2 = "view2";
    public static final String quick_view = "quick_view";
    public static final String LEVEL = "level";
    public static final String NAME = "name";
    public static final String TITLE = "title";
    public static final String AVATAR = "avatar";
    public static final String IP = "ip";
    public static final String JOB_NUM = "job_num";
    public static final String OFFICE_NAME = "office_name";
    public static final String DEMO_NAME = "demo_name";
    public static final String COMPANY_NAME = "company_name";
    public static final String SHENFENZHENG = "shenfenzheng";

    /**
     * These are reused result buffers for the list getters. Each get clears and refills its own
     * list, so a reference held by the caller changes with later calls.
     */
    public ArrayList<String> quanxian=new ArrayList<>();
    public ArrayList<Integer> quanxian_num=new ArrayList<>();
    public ArrayList<String> demo_names=new ArrayList<>();
    public ArrayList<String> demo_ids=new ArrayList<>();
    public ArrayList<String> is_mains=new ArrayList<>();
    /**
     * Created once in the constructor and reused by every setter, so any commit flushes all edits
     * pending on it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    public SharePrefManager(Context context){
        // Instances opened with the same name share the file "epm", so a value written through one
        // instance is seen by another.
        sp = context.getSharedPreferences("epm",context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setQuanxian(  ArrayList<String> caozuoquanxian ) {
        // The count is written first so the reader knows how many indexed keys to read. For
        // ["a","b"] this stores Quanxian=2, item0="a" and item1="b". Shrinking the list leaves
        // older higher-index keys in place, but reads stop at the count.
        editor.putInt( "Quanxian", caozuoquanxian.size() );
        for (int i = 0; i < caozuoquanxian.size(); i++) {
            editor.putString( "item" + i, caozuoquanxian.get( i ) );
        }
        // commit writes synchronously, which blocks the calling thread until the store is updated.
        editor.commit();
    }

    /**
     * Reads as many entries as the stored count says. With no count stored it adds nothing, and a
     * missing element reads as "". The quanxian field is refilled on each call, and that field is
     * what is returned.
     */
    public ArrayList<String> getQuanxian() {
        quanxian.clear();
        // The count key and the "item" prefix must match those used by setQuanxian, or the read
        // finds nothing.
        int i=sp.getInt( "Quanxian",  0);
        String quanxian_mc;
        for (int j=0;j<i;j++){
            quanxian_mc=sp.getString( "item"+j, "" );
            quanxian.add(quanxian_mc);
        }
        return quanxian;
    }

    public void setDemo_names(  ArrayList<String> demo_names ) {
        // Uses the same count-plus-index layout with "demos" as the element prefix, so its keys
        // differ from those of the other lists.
        editor.putInt( "demo_names", demo_names.size() );
        for (int i = 0; i < demo_names.size(); i++) {
            editor.putString( "demos" + i, demo_names.get( i ) );
        }
        editor.commit();
    }

    public ArrayList<String> getDemo_names() {
        demo_names.clear();
        int i=sp.getInt( "demo_names",  0);
        String demos;
        for (int j=0;j<i;j++){
            demos=sp.getString( "demos"+j, "" );
            demo_names.add(demos);
        }
        return demo_names;
    }

    public void setIs_mains(  ArrayList<String> is_mains ) {
        editor.putInt( "is_mains", is_mains.size() );
        for (int i = 0; i < is_mains.size(); i++) {
            editor.putString( "main_item" + i, is_mains.get( i ) );
        }
        editor.commit();
    }

    public ArrayList<String> getIs_mains() {
        // Clearing before reading keeps repeated calls from appending duplicates. With no stored
        // count, the list comes back empty.
        is_mains.clear();
        int i=sp.getInt( "is_mains",  0);
        String is_main;
        for (int j=0;j<i;j++) {
            is_main = sp.getString( "main_item" + j, "" );
            is_mains.add( is_main );
        }
        return is_mains;
    }

    public void setDemo_ids(  ArrayList<String> demo_ids ) {
        editor.putInt( "demo_ids", demo_ids.size() );
        for (int i = 0; i < demo_ids.size(); i++) {
            editor.putString( "demo_item" + i, demo_ids.get( i ) );
        }
        editor.commit();
    }

    public ArrayList<String> getDemo_ids() {
        demo_ids.clear();
        int i=sp.getInt( "demo_ids",  0);
        String id;
        for (int j=0;j<i;j++) {
            id = sp.getString( "demo_item" + j, "" );
            demo_ids.add( id );
        }
        return demo_ids;
    }

    public void setQuanxian_num( ArrayList<Integer> numlist) {
        editor.putInt( "QuanxianNum", numlist.size() );
        for (int i = 0; i < numlist.size(); i++) {
            // Each Integer is unboxed here, so a null element throws NullPointerException. The
            // earlier puts then stay pending on the shared editor until some later commit.
            editor.putInt( "item_num" + i, numlist.get( i ) );
        }
        editor.commit();
    }

    public ArrayList<Integer> getQuanxianNum() {
        quanxian_num.clear();
        int i=sp.getInt( "QuanxianNum",  0);
        int quanxian_geshu;
        for (int j=0;j<i;j++){
            // A missing element reads as 0, which cannot be told apart from a stored 0.
            quanxian_geshu=sp.getInt( "item_num"+j, 0 );
            quanxian_num.add(quanxian_geshu);
        }
        return quanxian_num;
    }

    public String getTOKEN() {
        String token = sp.getString( TOKEN, "" );
        return token;
    }

    public void setTOKEN( String token ) {
        // Passing null removes the key, so getTOKEN then returns the empty default.
        editor.putString( TOKEN, token );
        editor.commit();
    }

    public String getRoles() {
        String data_roles = sp.getString( roles, "" );
        return data_roles;
    }

    public void setRoles( String Roles ) {
        editor.putString( roles, Roles );
        editor.commit();
    }

    public String getView2() {
        String data_view2 = sp.getString( view2, "" );
        return data_view2;
    }

    public void setView2( String View2 ) {
        editor.putString( view2, View2 );
        editor.commit();
    }

    public String getQuick_view() {
        String data_quick_view = sp.getString( quick_view, "" );
        return data_quick_view;
    }

    public void setQuick_view( String Quick_view ) {
        editor.putString( quick_view, Quick_view );
        editor.commit();
    }

    public String getLevel() {
        String level = sp.getString( LEVEL, "" );
        return level;
    }

    public void setLevel( String level ) {
        editor.putString( LEVEL, level );
        editor.commit();
    }

    public String getTITLE() {
        String title = sp.getString( TITLE, "" );
        return title;
    }

    public void setTITLE( String title ) {
        editor.putString( TITLE, title );
        editor.commit();
    }

    public String getNAME() {
        String name = sp.getString( NAME, "" );
        return name;
    }

    public void setNAME( String name ) {
        editor.putString( NAME, name );
        editor.commit();
    }

    public String getAVATAR() {
        String avatar = sp.getString( AVATAR, "" );
        return avatar;
    }

    public void setAVATAR( String avatar ) {
        editor.putString( AVATAR, avatar );
        editor.commit();
    }

    public String getIp() {
        String ip = sp.getString( IP, "" );
        return ip;
    }

    public void setIP( String ip ) {
        editor.putString( IP, ip );
        editor.commit();
    }

    public String getJobNum() {
        String job_num = sp.getString( JOB_NUM, "" );
        return job_num;
    }

    public void setJobNum( String jobNum ) {
        editor.putString( JOB_NUM, jobNum );
        editor.commit();
    }

    public String getOfficeName() {
        String office_name = sp.getString( OFFICE_NAME, "" );
        return office_name;
    }

    public void setOfficeName( String officeName ) {
        editor.putString( OFFICE_NAME, officeName );
        editor.commit();
    }

    public String getDemoName() {
        String demo_name = sp.getString( DEMO_NAME, "" );
        return demo_name;
    }

    public void setDemoName( String demoName ) {
        editor.putString( DEMO_NAME, demoName );
        editor.commit();
    }

    public String getCompanyName() {
        // Unlike most single-value getters, this one and getShenfenzheng return null, not "", when
        // nothing is stored.
        String company_name = sp.getString( COMPANY_NAME, null );
        return company_name;
    }

    public void setCompanyName( String companyName ) {
        editor.putString( COMPANY_NAME, companyName );
        editor.commit();
    }

    public String getShenfenzheng() {
        String shenfenzheng = sp.getString( SHENFENZHENG, null );
        return shenfenzheng;
    }

    public void setShenfenzheng( String shenfenzheng ) {
        editor.putString( SHENFENZHENG, shenfenzheng );
        editor.commit();
    }

    public String deleteToken() {
        // clear drops every key in the store, including the profile fields and lists, not just the
        // token. On commit, the clear is applied before any puts pending on the same editor, and
        // the method always returns "".
        editor.clear();
        editor.commit();
        return "";
    }
}
