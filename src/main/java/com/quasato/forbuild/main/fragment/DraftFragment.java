/*
 * Lists saved drafts from SendDataManager in a RecyclerView, opening one on tap and deleting one
 * after confirmation on long press. onCreateView reads the arguments, creates the view fields and
 * an empty list, then loads the drafts and attaches the adapter, in that order. Each draft becomes
 * one map in list, and that same list object is shared with CaogaoAdapter. A position is used as
 * the same index into both the manager's data and list, so the two must stay in step.
 */
package com.quasato.forbuild.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.CaoGaoInfo;
import com.quasato.forbuild.main.adapter.CaogaoAdapter;
import com.quasato.forbuild.main.model.Resources;
import com.quasato.forbuild.main.util.SendDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿箱fragment
 */

public class DraftFragment extends Fragment implements CaogaoAdapter.OnItemClickLongListener, CaogaoAdapter.onItemClickListener
{
	private RecyclerView mRecyclerview;
	private View view;
	private String type;
	private String value;
	private SendDataManager sendDataManager;
	private ArrayList<Resources> resources_list;
	private List<Map<String, Object>> list;
	private CaogaoAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// initView must run before getData, since getData adds to list and setAdapter uses
		// mRecyclerview, both of which initView creates.
		view = inflater.inflate(R.layout.caogao_info, container, false);
		getBundle();
		initView();
		getData();
		return view;
	}

	private void getData()
	{
		sendDataManager = new SendDataManager(getActivity());
		// When the manager has no drafts (null or empty), list stays empty but setAdapter still
		// runs, so an empty list is shown.
		if (sendDataManager.getAlldatas() != null && sendDataManager.getAlldatas().size() > 0)
		{
			resources_list = sendDataManager.getAlldatas();
			for (int i = 0; i < sendDataManager.getAlldatas().size(); i++)
			{
				// Each draft becomes one map under the keys time, title, pic_list and voice_list,
				// at the same index it has in the manager.
				Map<String, Object> map = new HashMap<>();
				map.put("time", resources_list.get(i).getSave_time());
				map.put("title", resources_list.get(i).getExplain());
				map.put("pic_list", resources_list.get(i).getSelImageList());
				map.put("voice_list", resources_list.get(i).getmRecords());
				list.add(map);
			}
		}
		setAdapter();
	}

	private void setAdapter()
	{
		// The adapter receives list itself, so a later removal from list reaches it once
		// notifyDataSetChanged is called.
		mAdapter = new CaogaoAdapter(list, getActivity());
		mAdapter.setOnLongClickListener(this);
		mAdapter.setOnItemClickListener(this);
		Log.d("", "" + list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerview.setLayoutManager(linearLayoutManager);
		mRecyclerview.setAdapter(mAdapter);
	}

	private void getBundle()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// value is passed on unchanged as the text extra when a draft is opened.
			type = bundle.getString("status");
			value = bundle.getString("text");
			if (type.equals("未发送"))
			{
			}
		}
	}

	private void initView()
	{
		mRecyclerview = (RecyclerView) view.findViewById(R.id.list_recyclerview);
		resources_list = new ArrayList<>();
		resources_list.clear();
		list = new ArrayList<>();
	}

	@Override
	public void onItemLongClick(View view, int pos)
	{
		showDialog(view, pos);
	}

	private void showDialog(View view, final int pos)
	{
		final EasyAlertDialog alertDialog = new EasyAlertDialog(getActivity());
		alertDialog.setMessage("你确定要删除这条检查吗？");
		alertDialog.setMessageTextSize(18);
		alertDialog.addNegativeButton("取消", -99999999, -100000000, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertDialog.dismiss();
			}
		});
		alertDialog.addPositiveButton("确定", -99999999, -100000000, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertDialog.dismiss();
				// Removing at pos from both the manager and list keeps them in the same order, so
				// later positions still match between the two.
				sendDataManager.reMoveData(pos);
				list.remove(pos);
				mAdapter.notifyDataSetChanged();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onItemClick(View view, int pos)
	{
		Intent intent = new Intent(getActivity(), CaoGaoInfo.class);
		// pos is sent as a String, so the receiving activity must read it as a String extra.
		intent.putExtra("pos",String.valueOf(pos));
		intent.putExtra("text", value);
		startActivity(intent);
	}
}
