/*
 * Shows a fixed list of six placeholder project rows in a swipe-menu RecyclerView, with no data
 * loaded from anywhere else. initView finds the views and creates list, then setData fills the
 * list and sets up the adapter, layout manager, scroll listener and divider, so initView must run
 * first. Pull-to-refresh only hides the spinner, reaching the bottom shows a toast, and tapping a
 * row shows its position in a toast.
 */
package com.quasato.forbuild.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.WorkAdapter;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFragment extends Fragment {
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private WorkAdapter mAdapter;
    /**
     * Rows for WorkAdapter, each a map with a single title key.
     */
    private List<Map<String, Object>> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.work_fragment, container, false);
        initView();
        setData();
        return view;
    }


    private void setData() {
        // Appends without clearing; initView makes a new list for each created view, so a
        // recreated view still starts with six rows.
        for (int i = 0; i < 6; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "示例花园消防系统基建项目");
            list.add(map);
        }
        mAdapter = new WorkAdapter(list, mItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip a relayout for them.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // A decoration is added on each setData call, which happens once per created view.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 26, ContextCompat.getColor(getActivity(), R.color.line_color)));
    }

    private void initView() {

        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.work_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        list = new ArrayList<>();
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Nothing is reloaded; the spinner is dismissed at once.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // onScrolled fires on every scroll event while at the bottom, so the toast can repeat.
            if (!recyclerView.canScrollVertically(1)) {
                Toast.makeText(getActivity(), "滑到最底部了，去加载更多吧！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Item点击监听。
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The position reported by WorkAdapter's callback is shown as text.
            Toast.makeText(getActivity(), position + "", Toast.LENGTH_SHORT).show();
        }
    };
}
