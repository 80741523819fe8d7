/*
 * Shows three fixed goods entries in a ListView through VedioGoodsAdapter, which receives the
 * fragment's list and the context saved in onAttach. The list is filled in onActivityCreated, just
 * before the adapter is set, so the adapter starts with all three entries.
 */
package com.evravex.yb.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evravex.yb.R;
import com.evravex.yb.entity.VedioGoodsEntity;
import com.evravex.yb.video.adapter.VedioGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * "商品" tab: the video goods list, filled locally as DirectoryFragment fills its directory.
 */
public class GoodsFragment extends Fragment {
	private View view;
	private Context context;
	private ListView goodsList;
	private List<VedioGoodsEntity> list = new ArrayList<VedioGoodsEntity>();

	public GoodsFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.framgent_vedio_goods, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		goodsList = (ListView) view.findViewById(R.id.goods);
		initData();
		goodsList.setAdapter(new VedioGoodsAdapter(list, context));
	}

	private void initData() {
		// Clearing first keeps the three entries from doubling when onActivityCreated runs again
		// on the same instance after its view is rebuilt.
		list.clear();
		list.add(new VedioGoodsEntity("亲子早教课程", "早教，亲子，益智", 30, 120));
		list.add(new VedioGoodsEntity("幼儿英语启蒙", "英语，启蒙，儿歌，动画，互动", 45, 86));
		list.add(new VedioGoodsEntity("宝宝手工课", "手工", 0, 230));
	}
}
