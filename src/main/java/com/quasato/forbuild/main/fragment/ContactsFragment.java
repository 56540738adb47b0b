/*
 * Shows the contact tree in a RecyclerView: common contacts first, then companies with their
 * offices and people. onCreateView inflates the layout, runs initView and reads the cached tree
 * from DataManager. A non-empty cache is checked against the server through getInfo, and an empty
 * one is downloaded through getData. Both paths end in setData, which draws whatever parents
 * holds, so parents is the shared model that each request callback replaces before drawing.
 * onResume asks the server again through getResultInfo, which reloads only on code "201" and only
 * when a tree is already drawn.
 */
package com.quasato.forbuild.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.TreeRecyclerAdapter;
import com.quasato.forbuild.main.base.bean.FirstItem;
import com.quasato.forbuild.main.base.bean.InfoItem;
import com.quasato.forbuild.main.base.bean.ProvinceItemParent;
import com.quasato.forbuild.main.base.bean.TextItem;
import com.quasato.forbuild.main.factory.ItemHelperFactory;
import com.quasato.forbuild.main.item.TreeItem;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.DataManager;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.quasato.forbuild.main.wrapper.TreeRecyclerType;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends TFragment{

    private RecyclerView mRecyclerView;
    /**
     * Holds the cached tree and the time of the last complete download. It is built in initView
     * and read by every request path.
     */
    private DataManager dataManager;
    /**
     * Supplies the server base address and the token that are joined into every request path.
     */
    private SharePrefManager sp;
    /**
     * The model drawn by setData. Cache reads and getData replace it, and getResultInfo clears it
     * in place.
     */
    private ArrayList<FirstItem> parents;
    private View view;
    /**
     * Stays null until setData first runs. getResultInfo relies on this to skip a reload when
     * nothing has been drawn yet.
     */
    private TreeRecyclerAdapter treeRecyclerAdapter ;
    private String URL = "http://contacts.example/api/user/userIm2?token=YOUR_TOKEN";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before initView runs, because initView looks up the
        // RecyclerView inside it.
        view = inflater.inflate(R.layout.contacts_activity, container,false);
        initView();

        // Replaces the empty placeholder list from initView with the cached tree.
        parents = dataManager.getParentEntities();
        // A null or empty cache skips the time check and downloads the full tree at once.
        if (parents!=null&&parents.size()>0){
            getInfo();
        }else {
            getData();
        }
        return view;
    }

    /**
     * Sends the stored time to ImTime. "201" triggers a full reload, and any other code draws the
     * cached tree. A failed request or a reply that is not JSON draws the cached tree too.
     */
    private void getInfo(){
        // Sends the time that getData stored after its last complete parse.
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/user/ImTime?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("time", dataManager.getTime());
        // Nothing is drawn until one of these callbacks runs, because setData is called only from
        // inside them.
        CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply with no code key throws here, and the catch then draws the cached
                    // tree.
                    String code = jsonObject.getString("code");
                    if (code.equals("201")){
                        getData();
                    }else {
                        // Reads the cache again instead of reusing the list that onCreateView
                        // read.
                        parents = dataManager.getParentEntities();
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    parents = dataManager.getParentEntities();
                    setData();
                }

            }
            @Override
            public void onFailed(int what, Response<String> response) {
                parents = dataManager.getParentEntities();
                setData();
            }
        }, false, false);
    }

    /**
     * Downloads the whole tree. The reply is a JSON array. Element 0 holds the common-contacts
     * group, and every later element holds a list of companies. A missing key or a wrong type
     * throws JSONException, which drops the whole result. The cache and the stored time then stay
     * as they were, and the cached tree is drawn again, as it is when the request fails.
     */
    private void getData(){
        // parents points to a new empty list right away. If the request fails or the parse throws,
        // the callbacks replace it with the cached tree before drawing.
        parents = new ArrayList<>();
        Request<String> request = NoHttp.createStringRequest(sp.getIp()+"/api/user/userIm2?token="+sp.getTOKEN(), RequestMethod.GET);
            CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    String result = response.get();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Each outer element i is itself an array. Element 0 is the
                        // common-contacts group, and each element from 1 on is a list of company
                        // objects.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONArray dataJsonArray = jsonArray.getJSONArray(i);
                            if (i==0){
                                FirstItem firstItem = new FirstItem();
                                // Inside element 0, entry 0 is the array of common contacts and
                                // each later entry is an array of office objects. All of them go
                                // into a single FirstItem.
                                for (int w=0;w<dataJsonArray.length();w++) {
                                    JSONArray firstdata_jsonarray = dataJsonArray.getJSONArray(w);
                                    if (w==0){
                                        firstItem.setLeft_jt(R.mipmap.down);
                                        firstItem.setTitle("常用联系人");
                                        firstItem.setTubiao(R.mipmap.guanli);
                                        Log.d("",""+firstdata_jsonarray);
                                        ArrayList<InfoItem> infoItems = new ArrayList<>();
                                        for (int c=0;c<firstdata_jsonarray.length();c++) {
                                            // Every key read with getString must be present, or
                                            // JSONException drops the whole download.
                                            // setIfa(false) is applied to every person here and in
                                            // the loops below.
                                            JSONObject userjson = firstdata_jsonarray.getJSONObject(c);
                                            String user_name = userjson.getString("user_name");
                                            String user_id = userjson.getString("user_id");
                                            String user_avatar = userjson.getString("user_avatar");
                                            String user_title = userjson.getString("user_title");
                                            String user_phone = userjson.getString("user_phone");
                                            String im_colour = userjson.getString("im_colour");
                                            String u_id = userjson.getString("u_id");
                                            InfoItem infoItem = new InfoItem();
                                            infoItem.setTitle(user_name);
                                            infoItem.setContent(user_title);
                                            infoItem.setPhone(user_phone);
                                            infoItem.setId(user_id);
                                            infoItem.setImageResource(user_avatar);
                                            infoItem.setColor(im_colour);
                                            infoItem.setIfa(false);
                                            infoItem.setU_id(u_id);
                                            infoItems.add(infoItem);
                                        }
                                        firstItem.setInfoItems(infoItems);
                                    }else {
                                        Log.d("",""+firstdata_jsonarray);
                                        ArrayList<TextItem> textItems = new ArrayList<>();
                                        for (int c=0;c<firstdata_jsonarray.length();c++) {
                                            JSONObject userjson = firstdata_jsonarray.getJSONObject(c);
                                            String office_name = userjson.getString("office_name");
                                            // The value is discarded, but the call still throws
                                            // when office_id is missing, so the key is required.
                                            userjson.getString("office_id");
                                            String user = userjson.getString("user");
                                            // The office's user list is read as text and then
                                            // parsed again as an array. Text that is not an array
                                            // throws JSONException.
                                            JSONArray user_jsonarray = new JSONArray(user);
                                            TextItem textItem = new TextItem();
                                            textItem.setName(office_name);
                                            textItem.setLeft_image(R.mipmap.down);
                                            ArrayList<InfoItem> infoItems = new ArrayList<>();
                                            for (int u=0;u<user_jsonarray.length();u++){
                                                JSONObject userjson1 = user_jsonarray.getJSONObject(u);
                                                String user_name = userjson1.getString("user_name");
                                                String user_id = userjson1.getString("user_id");
                                                String user_avatar = userjson1.getString("user_avatar");
                                                String user_title = userjson1.getString("user_title");
                                                String user_phone = userjson1.getString("user_phone");
                                                String im_colour = userjson1.getString("im_colour");
                                                String u_id = userjson1.getString("u_id");
                                                InfoItem infoItem = new InfoItem();
                                                infoItem.setTitle(user_name);
                                                infoItem.setContent(user_title);
                                                infoItem.setPhone(user_phone);
                                                infoItem.setId(user_id);
                                                infoItem.setImageResource(user_avatar);
                                                infoItem.setColor(im_colour);
                                                infoItem.setIfa(false);
                                                infoItem.setU_id(u_id);
                                                infoItems.add(infoItem);
                                            }
                                            textItem.setInfoItems(infoItems);
                                            textItems.add(textItem);
                                            Log.d("",""+textItem);
                                        }
                                        // setItems runs once for each later entry w, and each call
                                        // gets a new list.
                                        firstItem.setItems(textItems);
                                    }
                                }
                                // Group 0 is added while parents is still empty, so it comes
                                // before every company.
                                parents.add(firstItem);
                                Log.d("",""+String.valueOf(parents) );
                            }else {

                                Log.d("",""+i);
                                Log.d("",""+dataJsonArray);
                                // Reads the same element as dataJsonArray again. Each entry is one
                                // company object.
                                JSONArray data_jsonarray = jsonArray.getJSONArray(i);
                                Log.d("",""+data_jsonarray);
                                for (int w=0;w<data_jsonarray.length();w++) {
                                    // one entry per company
                                    FirstItem firstItem = new FirstItem();
                                    JSONObject jsonObject = data_jsonarray.getJSONObject(w);
                                    // company_name and offices are required. offices is read as
                                    // text and parsed into the company's array of offices.
                                    String company_name = jsonObject.getString("company_name");
                                    String offices = jsonObject.getString("offices");
                                    JSONArray jsonArray1 = new JSONArray(offices);
                                    firstItem.setLeft_jt(R.mipmap.down);
                                    firstItem.setTitle(company_name);
                                    firstItem.setTubiao(R.mipmap.guanli);
                                    // Each company is tagged with its outer index, so two
                                    // companies in element 2 both get tag 2. The group from
                                    // element 0 gets no tag here.
                                    firstItem.setTag(i);
                                    ArrayList<TextItem> textItems = new ArrayList<>();
                                    for (int c=0;c<jsonArray1.length();c++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(c);
                                        String office_name = jsonObject1.getString("office_name");
                                        // office_id and demo_name are discarded, but both must be
                                        // present because a missing key throws.
                                        jsonObject1.getString("office_id");
                                        jsonObject1.getString("demo_name");
                                        String user = jsonObject1.getString("user");
                                        TextItem textItem = new TextItem();
                                        textItem.setName(office_name);
                                        textItem.setLeft_image(R.mipmap.down);
                                        JSONArray user_jsonarray = new JSONArray(user);
                                        ArrayList<InfoItem> infoItems = new ArrayList<>();
                                        for (int m=0;m<user_jsonarray.length();m++){
                                            JSONObject user_object = user_jsonarray.getJSONObject(m);
                                            String user_name = user_object.getString("user_name");
                                            String user_id = user_object.getString("user_id");
                                            String user_avatar = user_object.getString("user_avatar");
                                            String user_title = user_object.getString("user_title");
                                            String user_phone = user_object.getString("user_phone");
                                            String im_colour = user_object.getString("im_colour");
                                            String u_id = user_object.getString("u_id");
                                            InfoItem infoItem = new InfoItem();
                                            infoItem.setTitle(user_name);
                                            infoItem.setContent(user_title);
                                            infoItem.setPhone(user_phone);
                                            infoItem.setId(user_id);
                                            infoItem.setImageResource(user_avatar);
                                            infoItem.setColor(im_colour);
                                            infoItem.setIfa(false);
                                            infoItem.setU_id(u_id);
                                            infoItems.add(infoItem);
                                        }
                                        textItem.setInfoItems(infoItems);
                                        textItems.add(textItem);
                                    }
                                    firstItem.setItems(textItems);
                                    parents.add(firstItem);
                                }
                            }
                        }
                        // Runs only after every element has parsed. The time is formatted as
                        // yyyy-MM-dd HH:mm:ss from the device clock in the default locale, and it
                        // becomes the time that later ImTime requests send.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String str_time = formatter.format(curDate);
                        // The time and the tree are stored together before drawing, so the stored
                        // time belongs to a tree from a complete parse.
                        dataManager.setTime(str_time);
                        dataManager.setParentEntities(parents);
                        setData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        parents = dataManager.getParentEntities();
                        setData();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    parents = dataManager.getParentEntities();
                    setData();
                }
            }, false, true);

    }
    /**
     * Builds a fresh adapter from parents on a 6-column grid and replaces the previous one. The
     * divider is added once.
     */
    private void setData(){
        // Sets a new layout manager and animator on each draw. The grid has 6 spans.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                    getActivity(), GridLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(getActivity(), R.color.line_color)));
        }
        // Turns parents into the tree items the adapter shows, passing ProvinceItemParent.class
        // and null as the other two arguments.
        List<TreeItem> treeItemList = ItemHelperFactory.createTreeItemList(parents, ProvinceItemParent.class, null);
        Log.d("",""+treeItemList);
        treeRecyclerAdapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_DEFUTAL);
        treeRecyclerAdapter.setDatas(treeItemList);
        mRecyclerView.setAdapter(treeRecyclerAdapter);
        treeRecyclerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // A placeholder list. onCreateView replaces it with the cached tree right after this call.
        parents = new ArrayList<FirstItem>();
        sp = new SharePrefManager(getActivity());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rl_content);
        // sp and dataManager are both built from getActivity(), so initView must run while the
        // fragment is attached.
        dataManager = new DataManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, which comes right after the request sent
        // from onCreateView.
        getResultInfo();
    }
    /**
     * Asks ImTime again with the stored time. Only code "201" has an effect; any other code, a
     * failed request or a reply that is not JSON leaves the drawn tree unchanged.
     */
    private void getResultInfo(){
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/user/ImTime?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("time", dataManager.getTime());
        CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("201")) {
                        // Skips the reload when nothing is drawn yet. treeRecyclerAdapter is null
                        // until setData first runs, so a reply that arrives before the first draw
                        // does nothing here.
                        if (parents != null && parents.size() > 0 && treeRecyclerAdapter != null) {
                            // Model and adapter lists are emptied first so the old tree disappears
                            // while getData runs. getData then builds a new parents list, or draws
                            // the cached tree again when the reload fails.
                            parents.clear();
                            treeRecyclerAdapter.getDatas().clear();
                            treeRecyclerAdapter.notifyDataSetChanged();
                            getData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }
}
