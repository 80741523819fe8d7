/*
 * Feeds an ExpandableListView from two parallel lists: group i is groudData[i] (a month) and its
 * children are childData[i]. Callers replace both lists through the setters and then notify the
 * list. Groups show the month text. Children show name, price and payment time.
 */
package com.evravex.yb.charge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.charge.domain.ChildCharge;
import com.evravex.yb.charge.domain.Date;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单: one group per payment month, its charges as children.
 */
public class BaesExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty so an adapter set before any data reports zero groups instead of failing.
	 */
	private List<Date> groudData = new ArrayList<Date>();
	private List<List<ChildCharge>> childData = new ArrayList<List<ChildCharge>>();

	public BaesExpandableAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference itself; call notifyDataSetChanged afterwards so the view
	 * redraws.
	 */
	public void setGroudData(List<Date> groudData) {
		this.groudData = groudData;
	}

	public void setChildData(List<List<ChildCharge>> childData) {
		this.childData = childData;
	}

	@Override
	public int getGroupCount() {
		return groudData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// childData must have one entry per group in the same order, or this index fails.
		return childData.get(groupPosition).size();
	}

	@Override
	public Date getGroup(int groupPosition) {
		return groudData.get(groupPosition);
	}

	@Override
	public ChildCharge getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they change when data is replaced; hasStableIds reports
		// false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; recycled rows are refilled below, so
			// every field must be set each time.
			convertView = inflater.inflate(R.layout.item_bill_group, null);
		}
		TextView month = (TextView) convertView.findViewById(R.id.bill_month);
		month.setText(getGroup(groupPosition).getTimeDate());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bill_child, null);
		}
		ChildCharge charge = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.bill_name)).setText(charge.getChargedItems_Name());
		((TextView) convertView.findViewById(R.id.bill_price)).setText("¥" + charge.getChargedItems_Standard() + "元");
		((TextView) convertView.findViewById(R.id.bill_time)).setText(charge.getPayment_CreatDate().replace("T", " "));
		// A creation time such as yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm:ss, because the
		// T is swapped for a space.
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
