/*
 * Backs an expandable list of video sections. groupList holds the section titles, and childList
 * holds the rows under each title at the same index, so the two lists must stay the same length
 * and order. Both lists are kept by reference, so the adapter shows whatever they hold when the
 * list asks. Group and child views are reused when one is passed in, and every field is set again
 * on each bind.
 */
package com.evravex.yb.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.entity.VedioDirectoryEntity;

import java.util.List;

/**
 * 视频目录：每组一个段落标题，组内为该段的视频（序号、名字、时长）。
 */
public class VedioDirectoryAdapter extends BaseExpandableListAdapter {
	private List<String> groupList;
	private List<List<VedioDirectoryEntity>> childList;
	private LayoutInflater inflater;

	public VedioDirectoryAdapter(List<String> groupList, List<List<VedioDirectoryEntity>> childList, Context context) {
		this.groupList = groupList;
		this.childList = childList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and a child id repeats across groups, which is why hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vedio_directory_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.group_name)).setText(groupList.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vedio_directory_child, parent, false);
		}
		// The number goes through String.valueOf, so whatever its type, it is shown as text.
		VedioDirectoryEntity entity = childList.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.vedio_number)).setText(String.valueOf(entity.getVedioNubmer()));
		((TextView) convertView.findViewById(R.id.vedio_name)).setText(entity.getVedioName());
		((TextView) convertView.findViewById(R.id.vedio_time)).setText(entity.getVedioTime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on a video row reach the list's child click listener.
		return true;
	}
}
