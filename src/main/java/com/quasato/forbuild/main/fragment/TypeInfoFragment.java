/*
 * Shows a paged list of inspection records for one rectification status and one category, fetched
 * with NoHttp from the server's statusAll2 endpoint. getBundle turns the fragment arguments into a
 * status code and a category text. setData requests page 1 and builds a new adapter when it
 * succeeds, and setUpData appends further pages when the list is scrolled to its bottom. page,
 * total_pages and loading are shared by the first-page and next-page paths: a first-page load
 * resets page to 1, and a next-page response for a page that no longer matches is dropped. The
 * first page is reloaded on every resume and on pull-to-refresh.
 */
package com.quasato.forbuild.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.TypeInfoAdapter;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeInfoFragment extends Fragment {
    private View view;
    //刷新
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //上拉、下拉、侧滑
    private SwipeMenuRecyclerView mRecyclerview;
    private TypeInfoAdapter mAdapter;
    /**
     * Rows for the adapter, one map per record holding the seven string fields copied from each
     * JSON item. This one list object is passed to every new TypeInfoAdapter, and setUpData
     * appends to it before calling notifyDataSetChanged.
     */
    private List<Map<String, Object>> list;
    /**
     * Number of the last page requested, starting at 1; setData resets it and setUpData increments
     * it before each next-page request.
     */
    private int page;
    /**
     * Status code sent as the status parameter: 1, 2 or 3 from the status argument; it stays null
     * for any other status, and then neither setData nor setUpData sends a request.
     */
    private String content;
    /**
     * Page count from meta.pagination.total_pages of the latest successful response; it stays 0
     * until the first success, so the page < total_pages guard blocks loading more before then.
     */
    private int total_pages;
    private SharePrefManager sp;
    private String type;
    /**
     * Category text: 安全 sends type 1, 质量 sends type 2, and any other value such as 全部 sends no
     * type.
     */
    private String text;
    /**
     * True while a next-page request is in flight; it is set before the request and cleared in
     * both callbacks.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.type_info, container, false);
        // getBundle must run before setData so content, text and sp are ready, and initView must
        // run before setData because it creates list.
        getBundle();
        initView();
        setData();
        return view;
    }

    private void initView() {
        //上拉、下拉、侧滑
        mRecyclerview = (SwipeMenuRecyclerView) view.findViewById(R.id.list_recyclerview);
        //刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        list = new ArrayList<>();
        page = 1;
    }

    private void setData() {
        // Cleared synchronously, so the old rows are gone from the list before the new first page
        // arrives.
        list.clear();
        page = 1;
        // A missing or unknown status leaves content null, which skips the request entirely.
        if (!TextUtils.isEmpty(content)) {
            // The token goes in the query string, while the filters go in the POST body.
            Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/statusAll2?token=" + sp.getTOKEN(), RequestMethod.POST);
            //判断类型
            if (sp.getRoles() != null && !sp.getRoles().equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(sp.getRoles());
                    // Both branches map text the same way: 安全 to 1 and 质量 to 2.
                    if (jsonObject.has("发送质量检查") || (jsonObject.has("发送安全检查"))) {
                        if (text.equals("安全")) {
                            request.add("type", "1");
                        } else if (text.equals("质量")) {
                            request.add("type", "2");
                        }
                    } else {
                        if (text.equals("安全")) {
                            request.add("type", "1");
                        } else if (text.equals("质量")) {
                            request.add("type", "2");
                        }
                    }
                } catch (JSONException e) {
                    // A roles string that is not valid JSON only skips the type; status and page
                    // are still sent.
                    e.printStackTrace();
                }
            }
            request.add("status", content);
            request.add("page", page);
            // onFailed does nothing, so a failed first page leaves list as setData cleared it.
            CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Cleared and reset again because setData can run more than once before this
                    // response arrives, for example from onCreateView and then onResume; each
                    // success replaces the rows instead of adding to them.
                    list.clear();
                    page = 1;
                    String result = response.get();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // data and meta are read as strings and parsed again; the expected shape
                        // is {data:[...], meta:{pagination:{total_pages:n}}}.
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        String meta = jsonObject.getString("meta");
                        JSONObject jsonMeta = new JSONObject(meta);
                        String pagination = jsonMeta.getString("pagination");
                        JSONObject jsonPagination = new JSONObject(pagination);
                        total_pages = jsonPagination.getInt("total_pages");
                        // getString throws on a missing key, so one incomplete item stops the loop
                        // and setAdapter is not reached, while the items parsed before it stay in
                        // list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            String title = jsonItem.getString("title");
                            String inspect_id = jsonItem.getString("inspect_id");
                            String colour = jsonItem.getString("colour");
                            String is_look = jsonItem.getString("is_look");
                            String user = jsonItem.getString("user");
                            String create_user_name = jsonItem.getString("create_user_name");
                            String create_user_title = jsonItem.getString("create_user_title");
                            Map<String, Object> map = new HashMap<>();
                            map.put("title", title);
                            map.put("inspect_id", inspect_id);
                            map.put("colour", colour);
                            map.put("is_look", is_look);
                            map.put("user", user);
                            map.put("create_user_name", create_user_name);
                            map.put("create_user_title", create_user_title);
                            list.add(map);
                        }
                        setAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {

                }
            }, false, true);
        }
    }

    /**
     * 上拉加载
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false at the bottom, and this fires on every scroll event
            // there. setUpData guards with page < total_pages and asks for no page while one loads.
            if (!recyclerView.canScrollVertically(1) && total_pages != 1) {
                //加载数据
                setUpData();
            }
        }
    };

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // setData sends its request and returns at once, so the spinner is hidden below before
            // the new rows arrive.
            setData();
            if (list.size() > 0) {
                mAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // A new adapter is built on every first-page success; it also receives content, text and
        // sp.
        mAdapter = new TypeInfoAdapter(list, getActivity(), content, text, sp);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // Removing first keeps the listener registered only once even though setAdapter runs on
        // every first-page success; a second registration would call setUpData twice per scroll
        // event.
        mRecyclerview.removeOnScrollListener(mOnScrollListener);
        mRecyclerview.addOnScrollListener(mOnScrollListener);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void getBundle() {
        // sp is created even without arguments, since setData and setUpData read the server
        // address and token from it.
        sp = new SharePrefManager(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("status");
            // Example: status 未整改 gives content "2"; any unlisted status leaves content null and
            // no list is loaded.
            if (type.equals("整改中")) {
                content = "1";
            } else if (type.equals("未整改")) {
                content = "2";
            } else if (type.equals("已整改")) {
                content = "3";
            }
            // At level 1 the category is always 全部, which sends no type, so the text argument is
            // ignored.
            if (sp.getLevel().equals("1")) {
                text = "全部";
            } else {
                text = bundle.getString("text");
            }
        }
    }

    /**
     * 上拉加载更多数据
     */
    private void setUpData() {
        if (!TextUtils.isEmpty(content)) {
            // Example with total_pages 3: page 1 is loaded, a scroll to the bottom requests page
            // 2, the next requests page 3, and then 3 < 3 fails so no more requests go out.
            if (page < total_pages && !loading) {
                // The page is advanced before the request. onFailed only ends the load, so a failed
                // page is not requested again until setData resets to page 1.
                loading = true;
                page++;
                // asked records which page this request is for, so the callback can tell whether
                // setData reset page in the meantime.
                final int asked = page;
                Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/statusAll2?token=" + sp.getTOKEN(), RequestMethod.POST);
                // Outside level 2 a null text adds no type; at level 2 text is compared directly.
                // In both cases 安全 maps to 1 and 质量 to 2.
                if (!sp.getLevel().equals("2")) {
                    if (text != null) {
                        if (text.equals("安全")) {
                            request.add("type", "1");
                        } else if (text.equals("质量")) {
                            request.add("type", "2");
                        }
                    }
                } else {
                    if (text.equals("安全")) {
                        request.add("type", "1");
                    } else if (text.equals("质量")) {
                        request.add("type", "2");
                    }
                }
                if (content != null) {
                    request.add("status", content);
                }
                request.add("page", page);
                CallServer.getRequestInstance().add(getActivity(), 0, request, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // Cleared before the stale check, so a dropped response still lets the
                        // next page load.
                        loading = false;
                        // A refresh since the request started from page 1 again; its older page is dropped.
                        if (asked != page) {
                            return;
                        }
                        String result = response.get();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            String meta = jsonObject.getString("meta");
                            JSONObject jsonMeta = new JSONObject(meta);
                            String pagination = jsonMeta.getString("pagination");
                            JSONObject jsonPagination = new JSONObject(pagination);
                            // total_pages is taken from every page, so a changed count on the
                            // server moves the point where loading stops.
                            total_pages = jsonPagination.getInt("total_pages");
                            // Rows are appended after the existing ones. mAdapter is set here
                            // because this path is reached only through the scroll listener, which
                            // setAdapter adds after creating the adapter.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonItem = jsonArray.getJSONObject(i);
                                String title = jsonItem.getString("title");
                                String inspect_id = jsonItem.getString("inspect_id");
                                String colour = jsonItem.getString("colour");
                                String is_look = jsonItem.getString("is_look");
                                String user = jsonItem.getString("user");
                                String create_user_name = jsonItem.getString("create_user_name");
                                String create_user_title = jsonItem.getString("create_user_title");
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", title);
                                map.put("inspect_id", inspect_id);
                                map.put("colour", colour);
                                map.put("is_look", is_look);
                                map.put("user", user);
                                map.put("create_user_name", create_user_name);
                                map.put("create_user_title", create_user_title);
                                list.add(map);
                            }
                            //刷新
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        loading = false;
                    }
                }, false, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView already calls setData, so the first display sends two first-page requests;
        // each success clears before filling, so the rows are not doubled.
        setData();
    }
}
