/*
 * Lists 12 fixed document entries, grouped under three dates, in a SwipeMenuRecyclerView inside a
 * SwipeRefreshLayout. onCreateView inflates the layout, and initView connects everything: getData
 * fills the list before the adapter is built, and the refresh, scroll and click listeners are
 * attached to views found in that layout. Pulling to refresh only stops the spinner, reaching the
 * bottom shows a toast, and a click or long click shows the item's position; no more data is
 * loaded.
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
import com.quasato.forbuild.main.adapter.DocumentAdapter;
import com.quasato.forbuild.main.model.DocumentBean;
import com.quasato.forbuild.main.util.CustomClickListener;
import com.quasato.forbuild.main.util.CustomItemLongClickListener;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DocumentFragment extends Fragment {

    private View view;
    private SwipeMenuRecyclerView mRecyclerview;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DocumentAdapter mAdapter;
    /**
     * Created empty when the fragment is constructed, so getData can clear it on its first call.
     */
    private List<DocumentBean> mDataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView looks up views in this layout, so inflation has to come first.
        view = inflater.inflate(R.layout.document_fragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        // getData refills mDataList and returns that same list, so the field and the adapter
        // share one list.
        mDataList = getData();
        mAdapter = new DocumentAdapter(getActivity(), mDataList);
        // Both lookups cast views from document_fragment. If either id is missing, the calls below
        // throw.
        mRecyclerview = (SwipeMenuRecyclerView) view.findViewById(R.id.document_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // The listener field is set when the fragment is constructed, so it already exists when
        // this line runs.
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(manager);
        // Tells the RecyclerView that changes to its items do not change its own size.
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.addOnScrollListener(mOnScrollListener);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(getActivity(), R.color.line_color)));
        // Both listeners only show the tapped position as a toast, for example "0" for the first
        // entry.
        mAdapter.setClickListener(new CustomClickListener() {
            @Override
            public void setClickListtener(View view, int postion) {
                Toast.makeText(getActivity(), postion + "", Toast.LENGTH_SHORT).show();

            }
        });
        mAdapter.setLongClickListener(new CustomItemLongClickListener() {
            @Override
            public void setItemLongClick(View view, int postion) {
                Toast.makeText(getActivity(), postion + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads mSwipeRefreshLayout when it is called. initView sets that field before any refresh can
     * start.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Stops the spinner at once, without reloading the list.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };
    /**
     * Refills mDataList with 3 + 4 + 5 = 12 fixed entries, grouped by date in ascending order, and
     * returns mDataList itself.
     */
    private List<DocumentBean> getData() {
        // Clearing first stops repeated calls from appending, so the list holds exactly 12 entries
        // after each call.
        mDataList.clear();
        for (int i = 0; i < 3; i++) {
            DocumentBean bean = new DocumentBean();
            bean.setTitle_time("2017年6月6日");
            bean.setTime("09:40");
            bean.setTitle("关于施工很烦的通知.docx");
            bean.setSize("18.66KB");
            bean.setFromSb("来自陈年");
            mDataList.add(bean);
        }

        // The groups grow by date, with 3, 4 and 5 entries. Between groups only the date and
        // sender text change.
        for (int i = 0; i < 4; i++) {
            DocumentBean bean = new DocumentBean();
            bean.setTitle_time("2017年6月7日");
            bean.setTime("09:40");
            bean.setTitle("关于施工很烦的通知.docx");
            bean.setSize("18.66KB");
            bean.setFromSb("来自陈A");
            mDataList.add(bean);
        }
        for (int i = 0; i < 5; i++) {
            DocumentBean bean = new DocumentBean();
            bean.setTitle_time("2017年6月8日");
            bean.setTime("09:40");
            bean.setTitle("关于施工很烦的通知.docx");
            bean.setSize("18.66KB");
            bean.setFromSb("来自陈B");
            mDataList.add(bean);
        }
        return mDataList;
    }


    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false when the list cannot move any further down.
            // onScrolled fires on every scroll step, so the toast can repeat while the list stays
            // at the bottom.
            if (!recyclerView.canScrollVertically(1)) {
                // 手指不能向上滑动了
                Toast.makeText(getActivity(), "滑到最底部了，去加载更多吧！", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
