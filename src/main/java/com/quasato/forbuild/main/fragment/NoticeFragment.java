/*
 * Shows six fixed notice rows in a swipe-menu RecyclerView, with pull-to-refresh, a toast of the
 * tapped position and a bottom-of-list notice. onCreateView calls initView, which finds the views
 * and creates an empty list, then setData, which fills that list and wires up NoticeAdapter.
 * Because list is recreated on every onCreateView, a rebuilt view starts again from six rows.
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
import com.quasato.forbuild.main.adapter.NoticeAdapter;
import com.quasato.forbuild.main.util.OnItemClickListener;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragment extends Fragment
{
	private View view;
	private NoticeAdapter mAdapter;
	private List<Map<String, Object>> list;
	private SwipeMenuRecyclerView mRecyclerview;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.notice_fragment, container, false);
		// initView must come first: setData writes into list and configures mRecyclerview, both of
		// which stay null until initView sets them.
		initView();
		setData();
		return view;
	}


	private OnItemClickListener onItemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(View view, int position)
		{
			// Shows the adapter position as text, e.g. tapping the third row shows 2.
			Toast.makeText(getActivity().getApplicationContext(), position + "", Toast.LENGTH_SHORT).show();
		}
	};


	private void setAdapter()
	{

	}

	private void setData()
	{
		// Six identical rows. "num" is stored as the String "5", not an int.
		for (int i = 0; i < 6; i++)
		{
			Map<String, Object> map = new HashMap<>();
			map.put("create_user_name", "枫林雅都工程一期项目");
			map.put("title", "最后一个通知");
			map.put("create_time", "08:07");
			map.put("num", "5");
			list.add(map);
		}
		// The adapter holds list itself, so it sees the six rows just added.
		mAdapter = new NoticeAdapter(list, getActivity());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		mRecyclerview.setLayoutManager(linearLayoutManager);
		mRecyclerview.setHasFixedSize(true);
		mRecyclerview.addItemDecoration(new RecyclerViewDivider(getActivity(),LinearLayoutManager.HORIZONTAL,1, ContextCompat.getColor(getActivity(),R.color.line_color)));
		mRecyclerview.addOnScrollListener(mOnScrollListener);
		// Item taps reach onItemClickListener through the adapter, not through the RecyclerView.
		mAdapter.setOnItemClickListener(onItemClickListener);
		mRecyclerview.setAdapter(mAdapter);
	}

	private void initView()
	{
		mRecyclerview = (SwipeMenuRecyclerView) view.findViewById(R.id.tongzhi_recyclerview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		// A new list on each call means setData never adds to rows left from an earlier view.
		list = new ArrayList<>();
	}

	/**
	 * 加载更多。
	 */
	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			// True once no further downward scroll is possible; the toast then repeats on each
			// scroll callback made there.
			boolean isBottom = !recyclerView.canScrollVertically(1);
			if (isBottom)
			{
				Toast.makeText(getActivity(), "滑到最底部了，去加载更多吧！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 刷新监听。
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			// Ends the refresh at once without reloading anything.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	};
}
