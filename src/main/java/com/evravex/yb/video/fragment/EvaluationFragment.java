/*
 * Shows a fixed list of sample evaluations in a ListView. The context is taken in onAttach and the
 * layout is inflated in onCreateView. onActivityCreated then finds the list, fills the list field,
 * and sets an inner adapter that reads that same field. Because the data is filled before
 * setAdapter, no change notification is needed.
 */
package com.evravex.yb.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.entity.EvaluationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "评价" tab: the video's evaluations, filled locally as DirectoryFragment fills its directory.
 */
public class EvaluationFragment extends Fragment {
	private View view;
	private Context context;
	private ListView evaluationList;
	private List<EvaluationEntity> list = new ArrayList<EvaluationEntity>();

	public EvaluationFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.framgent_vedio_evaluation, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		evaluationList = (ListView) view.findViewById(R.id.evaluation);
		initData();
		evaluationList.setAdapter(new EvaluationAdapter());
	}

	private void initData() {
		// Cleared first because onActivityCreated can run again on the same fragment instance when
		// its view is rebuilt, and the list field survives that.
		list.clear();
		for (int i = 0; i < 4; i++) {
			// Adds four rows indexed 0 to 3; the last argument, read back through getStart as the
			// rating, runs 5, 4, 3, 2.
			list.add(new EvaluationEntity("" + i, "123", "课程内容很实用" + i, "2016-03-1" + i,
					"", "", "家长" + i, 5 - i));
		}
	}

	class EvaluationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed, and each bind sets all four
			// fields again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_vedio_evaluation, parent, false);
			}
			EvaluationEntity entity = list.get(position);
			((TextView) convertView.findViewById(R.id.nick_name)).setText(entity.getPublishNikeName());
			((TextView) convertView.findViewById(R.id.content)).setText(entity.getContent());
			((TextView) convertView.findViewById(R.id.time)).setText(entity.getTime());
			((RatingBar) convertView.findViewById(R.id.rating)).setRating(entity.getStart());
			return convertView;
		}
	}
}
