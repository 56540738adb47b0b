/*
 * Hosts four child tabs in file_frame and switches between them when one of four header layouts is
 * tapped. initView builds fragmentMap for indices 0 to 3, swaps in any fragments the child manager
 * restored, and shows tab 0. onClick recolors the labels and calls setCurrentTab with the tapped
 * index. Tabs are shown and hidden rather than replaced, so each child keeps its view once added,
 * and its tag is its index as a String, which is how it is found again after a recreate.
 */
package com.quasato.forbuild.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;

import java.util.HashMap;
import java.util.Map;

public class FileFragment extends Fragment implements View.OnClickListener
{
	private LinearLayout file_frame;
	private LinearLayout piclayout;
	private LinearLayout wendanglayout;
	private LinearLayout lianjielayout;
	private LinearLayout qitalayout;
	private TextView pic;
	private TextView wendang;
	private TextView lianjie;
	private TextView other;
	//碎片
	private PicFragment picFragment;
	private DocumentFragment documentFragment;
	private LinkFragment linkFragment;
	private OtherFragment otherFragment;
	/**
	 * Keys 0 to 3 are the tab indices; hideFragments and the restore loop walk 0 to size-1 and the
	 * child tags are these keys as Strings, so keys must stay contiguous from 0.
	 */
	private Map<Integer, Fragment> fragmentMap;
	//事务
	private FragmentTransaction transaction;
	private View view;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.file_fragment, container, false);
		initView();
		initListener();
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Each case paints the tapped label circle_color and the other three
		// sub_notic_title_color, then shows the tab with the matching index: pic 0, wendang 1,
		// lianjie 2, other 3.
		switch (v.getId())
		{
			case R.id.lianjie_layout:
				pic.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				wendang.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				lianjie.setTextColor(getResources().getColor(R.color.circle_color));
				other.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				setCurrentTab(2);
				break;
			case R.id.other_layout:
				pic.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				wendang.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				lianjie.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				other.setTextColor(getResources().getColor(R.color.circle_color));
				setCurrentTab(3);
				break;
			case R.id.pic_layout:
				pic.setTextColor(getResources().getColor(R.color.circle_color));
				wendang.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				lianjie.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				other.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				setCurrentTab(0);
				break;
			case R.id.wendang_layout:
				pic.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				wendang.setTextColor(getResources().getColor(R.color.circle_color));
				lianjie.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				other.setTextColor(getResources().getColor(R.color.sub_notic_title_color));
				setCurrentTab(1);
				break;
			default:
				break;
		}
	}

	private void initListener()
	{
		// All four layouts route to onClick, which tells them apart by view id.
		piclayout.setOnClickListener(this);
		wendanglayout.setOnClickListener(this);
		lianjielayout.setOnClickListener(this);
		qitalayout.setOnClickListener(this);
	}

	private void initView()
	{
		piclayout = (LinearLayout) view.findViewById(R.id.pic_layout);
		wendanglayout = (LinearLayout) view.findViewById(R.id.wendang_layout);
		lianjielayout = (LinearLayout) view.findViewById(R.id.lianjie_layout);
		qitalayout = (LinearLayout) view.findViewById(R.id.other_layout);
		pic = (TextView) view.findViewById(R.id.pic);
		wendang = (TextView) view.findViewById(R.id.wendang);
		lianjie = (TextView) view.findViewById(R.id.lianjie);
		other = (TextView) view.findViewById(R.id.other);
		file_frame = (LinearLayout) view.findViewById(R.id.file_frame);

		documentFragment = new DocumentFragment();
		linkFragment = new LinkFragment();
		otherFragment = new OtherFragment();
		picFragment = new PicFragment();
		fragmentMap = new HashMap<>();
		fragmentMap.put(0, picFragment);
		fragmentMap.put(1, documentFragment);
		fragmentMap.put(2, linkFragment);
		fragmentMap.put(3, otherFragment);
		// After a recreate (a rotation) the child manager has restored the sub-tabs it held; they
		// take the place of the new ones, so file_frame holds each tab once.
		for (int i = 0; i < fragmentMap.size(); i++)
		{
			Fragment restored = getChildFragmentManager().findFragmentByTag(String.valueOf(i));
			if (restored != null)
			{
				fragmentMap.put(i, restored);
			}
		}
		// Called only after the map is complete, so tab 0 (the pic tab) is the one visible when
		// the view first appears.
		setCurrentTab(0);
	}

	// 定义一个更换fragment的方法
	private void setCurrentTab(int i)
	{
		// A fresh transaction is begun for each switch, since a committed transaction can't be
		// reused.
		transaction = getChildFragmentManager().beginTransaction();
		// 隐藏全部的fragment
		hideFragments(transaction);
		// 显示运行更换的fragment
		Fragment fragment = fragmentMap.get(i);
		// A fragment is added only the first time its tab is picked; later picks only change its
		// visibility, so its view state survives switches.
		if (!fragment.isAdded())
		{
			// The tag String.valueOf(i) is the one initView looks up, e.g. tab 2 is tagged "2".
			transaction.add(R.id.file_frame, fragment, String.valueOf(i));
		}
		transaction.show(fragment);
		// commit schedules the change rather than running it at once; it takes effect when the
		// child manager next runs its pending transactions.
		transaction.commit();
	}

	// 定义一个隐藏全部fragment的方法
	private void hideFragments(FragmentTransaction transaction)
	{
		// Every map entry is hidden, including the one about to be shown, which setCurrentTab then
		// shows again in the same transaction.
		for (int i = 0; i < fragmentMap.size(); i++)
		{
			if (fragmentMap.get(i) != null)
			{
				transaction.hide(fragmentMap.get(i));
			}
		}
	}
}
