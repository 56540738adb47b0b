/*
 * Fragment showing a fixed sample picture list in a SwipeMenuRecyclerView inside a pull-to-refresh
 * layout. getData fills the shared list before the adapter is built over it: four groups, each a
 * date header bean (first argument 1) followed by five photo beans (first argument 0), 24 beans in
 * all. A pull to refresh only hides the spinner again.
 */
package com.quasato.forbuild.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.PicAdapter;
import com.quasato.forbuild.main.model.PicBean;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表：示例数据，按日期分组。
 */
public class PicFragment extends Fragment
{
	private View view;
	private PicAdapter mAdapter;
	/**
	 * Created with the fragment and cleared by getData, so recreating the view rebuilds the same
	 * 24 beans rather than appending to the old ones.
	 */
	private List<PicBean> mDataList = new ArrayList<>();
	private SwipeMenuRecyclerView mRecyclerview;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.pic_fragment, container, false);
		initView();
		return view;
	}

	private void initView()
	{
		// Runs before the adapter is created, so the adapter sees the full list from the start.
		getData();
		mRecyclerview = (SwipeMenuRecyclerView) view.findViewById(R.id.pic_recyclerview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mAdapter = new PicAdapter(getActivity(), mDataList);
		mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Tells the RecyclerView that its own size does not depend on the adapter's contents.
		mRecyclerview.setHasFixedSize(true);
		// Draws a divider 1 unit thick in line_color between rows.
		mRecyclerview.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(getActivity(), R.color.line_color)));
		mRecyclerview.setAdapter(mAdapter);
	}

	private void getData()
	{
		mDataList.clear();
		for (int i = 0; i < 4; i++) {
			mDataList.add(new PicBean(1, "2017年5月4日"));
			for (int j = 0; j < 5; j++) {
				mDataList.add(new PicBean(0, "施工现场照片"));
			}
		}
	}

	/**
	 * Created as a field initializer, so it already exists when initView registers it.
	 */
	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			// Only clears the refreshing state; mDataList and the adapter are left as they are.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	};
}
