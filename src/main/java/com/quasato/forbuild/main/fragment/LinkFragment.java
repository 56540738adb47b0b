/*
 * Shows a fixed list of LinkBean rows in a swipe-menu RecyclerView, with pull-to-refresh and a
 * bottom-of-list notice. initView fills mDataList first, then binds it to LinkAdapter with a
 * vertical layout and a divider. The refresh listener only stops the spinner and the scroll
 * listener only shows a toast, so neither changes the data.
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
import com.quasato.forbuild.main.adapter.LinkAdapter;
import com.quasato.forbuild.main.model.LinkBean;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LinkFragment extends Fragment
{
	private View view;
	private LinkAdapter mAdapter;
	//私有化数据源
	private List<LinkBean> mDataList;

	//列表控件
	private SwipeMenuRecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	{
		mDataList = new ArrayList<>();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.link_fragment, container, false);
		initView();
		return view;
	}

	private void initView()
	{
		getData();
		mRecyclerView =(SwipeMenuRecyclerView) view.findViewById(R.id.link_recyclerview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mAdapter = new LinkAdapter(mDataList, getActivity());
		LinearLayoutManager manager=new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addOnScrollListener(mOnScrollListener);
		mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),LinearLayoutManager.HORIZONTAL,1, ContextCompat.getColor(getActivity(),R.color.line_color)));
		mRecyclerView.setAdapter(mAdapter);
	}

	private void getData()
	{
		// Adds 4 groups of one bean with first argument 1 carrying a date, each followed by five
		// beans with first argument 0, so 4 × (1 + 5) = 24 rows per call.
		for (int i=0;i<4;i++){
			LinkBean titlebean=new LinkBean(1,"2017年5月4日");
			mDataList.add(titlebean);
			for (int j=0;j<5;j++){
				LinkBean photobean=new LinkBean(0,"施工组织设计");
				mDataList.add(photobean);
			}
		}
	}
	/**
	 * 刷新监听。
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			// Turns the spinner off straight away; nothing is fetched on refresh.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	};

	/**
	 * 加载更多。
	 */
	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			// canScrollVertically(1) is false once the list can't move further down, so the toast
			// fires on every onScrolled callback made while at the bottom, not just once.
			boolean isBottom = !recyclerView.canScrollVertically(1);
			if (isBottom)
			{
				Toast.makeText(getActivity(),"滑到最底部了，去加载更多吧！",Toast.LENGTH_SHORT).show();
			}
		}
	};
}
