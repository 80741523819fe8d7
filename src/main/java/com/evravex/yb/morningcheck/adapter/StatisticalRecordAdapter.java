/*
 * Renders one list row per MorningCheckRecordEntity, giving a monthly summary of abnormal
 * attendance or health records for a child. getView picks the wording by the entity's type and
 * colours the count inside the sentence. When the count is zero it shows a praise message;
 * otherwise it splits the entity's content into at most six lines. Those lines are shown through a
 * nested ListviewAdapter inside the row's FollowListView. Both adapters share the outer inflater
 * created in the constructor.
 */
package com.evravex.yb.morningcheck.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.entity.MorningCheckRecordEntity;
import com.evravex.yb.view.FollowListView;

import java.util.ArrayList;
import java.util.List;

public class StatisticalRecordAdapter extends BaseAdapter{
	
	private Context context;
	private List<MorningCheckRecordEntity> list;
	private LayoutInflater inflater;
	
	public StatisticalRecordAdapter(List<MorningCheckRecordEntity> list,
			Context context) {
		super();
		this.list = list;
		this.context = context;
		if (this.inflater == null)
			this.inflater = LayoutInflater.from(context);
	}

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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_staticstical_record_list, null);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.noExcetioin = (TextView) convertView
					.findViewById(R.id.noEeception);
			holder.listview = (FollowListView) convertView
					.findViewById(R.id.recordList);
			holder.year = (TextView) convertView.findViewById(R.id.showYear);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getBabyName());
		// type "0": attendance record, otherwise: health record
		if(list.get(position).getType().equals("0")){
			// The fixed prefix before the count is 7 characters long, so the span starts at 7. For
			// a count of "12" it ends at 9 and colours just those two digits.
			String hintStr = "小朋友本月共有" + list.get(position).getCount() + "次异常考勤";
			SpannableStringBuilder style = new SpannableStringBuilder(hintStr);
			style.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.morning_teststyle)), 7, 7
							+ list.get(position).getCount().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.count.setText(style);
		}else{
			String hintStr = "小朋友本月共有" + list.get(position).getCount() + "次异常健康状况";
			SpannableStringBuilder style = new SpannableStringBuilder(hintStr);
			style.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.morning_teststyle)), 7, 7
							+ list.get(position).getCount().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.count.setText(style);
		}
		
		holder.month.setText(list.get(position).getMonth());
		// The count arrives as a String; it is parsed here, while its character length above sized
		// the coloured span.
		if (Integer.parseInt(list.get(position).getCount()) == 0) {
			if (list.get(position).getType().equals("0")) {
				holder.noExcetioin.setText("真棒！本月都是按时到校的喔~良好习惯从小养成，继续保持喔！");
			} else {
				holder.noExcetioin.setText("宝贝很健康，本月无任何异常症状！");
			}

			holder.noExcetioin.setVisibility(View.VISIBLE);
			holder.listview.setVisibility(View.GONE);
		}else{
			holder.noExcetioin.setVisibility(View.GONE);
			holder.listview.setVisibility(View.VISIBLE);
			// A fresh inner adapter is built on every bind, so the nested list always reflects
			// this row's content.
			holder.listview.setAdapter(new ListviewAdapter(getRecord(list.get(position).getContent())));
		}
		// Only records flagged by isIsshow carry the year heading, so it appears once above the
		// first record of a year.
		if (list.get(position).isIsshow()) {
			holder.year.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
			holder.year.setText(list.get(position).getYear() + "年统计记录");
		} else {
			holder.year.setVisibility(View.GONE);
		}
		return convertView;
	}

	
	/**
	 * Splits content on '|', keeps at most six pieces and appends a trailing marker. For "a|b|c"
	 * the result is [a, b, c, ""]. With eight pieces it is the first six plus "......". The marker
	 * is always last, and it is the row whose divider the inner adapter hides.
	 */
	private List<String> getRecord(String str){
		List<String> records = new ArrayList<>();
		String[] sourceStrArray = str.split("\\|");
		
		if(sourceStrArray.length > 6){
			for(int i=0; i<6; i++){
				records.add(sourceStrArray[i]);
			}
			records.add("......");
			return records;
		}else{
			for(int i=0; i<sourceStrArray.length; i++){
				records.add(sourceStrArray[i]);
			}
			records.add("");
			return records;
		}
	}
	
	
	class ViewHolder {
		TextView month;
		TextView name;
		TextView count;
		FollowListView listview;
		TextView year;
		TextView noExcetioin;
		TextView line;
	}
	
	
	class ListviewAdapter extends BaseAdapter{

		private List<String> clist;
		
		public ListviewAdapter(List<String> clist) {
			super();
			this.clist = clist;
		}

		@Override
		public int getCount() {
			return clist.size();
		}

		@Override
		public Object getItem(int position) {
			return clist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_morning_check_record, null);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.line = (TextView) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Puts a space after each comma so the packed record text reads as a list.
			holder.content.setText(clist.get(position).replace(",", ", "));
			// Hides the divider under the final entry, which is always the marker added by
			// getRecord.
			if(position == clist.size()-1){
				holder.line.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView content;
			TextView line;
		}
		
	}
	
}
