/*
 * Shows a fixed list of OtherBean rows in a swipe-menu RecyclerView with pull-to-refresh and a
 * bottom-of-list notice, laid out like LinkFragment. initView refills mDataList, then binds it to
 * OtherAdapter with a vertical layout and a divider. The refresh listener only stops the spinner
 * and the scroll listener only shows a toast, so neither changes the data.
 */
package com.quasato.forbuild.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.OtherAdapter;
import com.quasato.forbuild.main.model.OtherBean;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OtherFragment extends Fragment
{
	private View view;
	private OtherAdapter mAdapter;
	//私有化数据源
	private List<OtherBean> mDataList;

	//列表控件
	private SwipeMenuRecyclerView mRecyclerview;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	{
		// The list is created once per instance, and each onCreateView call refills it with the
		// same 24 rows.
		mDataList = new ArrayList<>();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.other_fragment, container, false);
		initView();
		return view;
	}

	private void initView()
	{
		getData();
		mRecyclerview =(SwipeMenuRecyclerView) view.findViewById(R.id.other_recyclerview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		// OtherAdapter takes the context first and the list second, the reverse of LinkAdapter's
		// order.
		mAdapter = new OtherAdapter(getActivity(), mDataList);
		LinearLayoutManager manager=new LinearLayoutManager(getActivity());
		mRecyclerview.setLayoutManager(manager);
		mRecyclerview.setHasFixedSize(true);
		mRecyclerview.addOnScrollListener(mOnScrollListener);
		mRecyclerview.addItemDecoration(new RecyclerViewDivider(getActivity(),LinearLayoutManager.HORIZONTAL,1, ContextCompat.getColor(getActivity(),R.color.line_color)));
		mRecyclerview.setAdapter(mAdapter);
	}

	private void getData()
	{
		// Clearing first is what keeps the row count fixed when the view is rebuilt for the same
		// instance.
		mDataList.clear();
		// Each of the four groups is one bean with first argument 1 carrying a date, followed by
		// five beans with first argument 0, giving 4 × (1 + 5) rows.
		for (int i=0;i<4;i++){
			OtherBean titlebean=new OtherBean(1,"2017年5月4日");
			mDataList.add(titlebean);
			for (int j=0;j<5;j++){
				OtherBean photobean=new OtherBean(0,"关于施工的通知");
				mDataList.add(photobean);
			}
		}
		Log.d("", "" + mDataList);
	}
	/**
	 * 刷新监听。
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			// Stops the spinner at once; nothing is reloaded.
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
			// At the bottom when no downward scroll remains; each scroll callback made there shows
			// the toast again.
			boolean isBottom = !recyclerView.canScrollVertically(1);
			if (isBottom)
			{
				Toast.makeText(getActivity(),"滑到最底部了，去加载更多吧！",Toast.LENGTH_SHORT).show();
			}
		}
	};
}
