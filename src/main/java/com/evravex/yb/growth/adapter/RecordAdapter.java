/*
 * Feeds a list of growth records to an AdapterView, one row per record showing recorder, time,
 * height, weight and a status message. getView reuses rows through a ViewHolder kept as the view's
 * tag, formats height and weight to one decimal, and turns the record's member date into a
 * fractional age. It then passes that age with height and weight to CommonUtils, whose two verdict
 * codes pick the message. The list is held by reference, so getCount and getItem follow whatever
 * the caller later puts in it.
 */
package com.evravex.yb.growth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.entity.HightRecordEntity;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<HightRecordEntity> list;
	private Context context;
	public RecordAdapter(List<HightRecordEntity> list,Context context){
		this.list = list;
		this.context = context;
		// The inflater is always null here because this is a fresh instance, so it is always
		// created from the given context.
		if(null == inflater){
			inflater = LayoutInflater.from(context);
		}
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
		if(null == convertView){
			holder = new ViewHolder();
			// Inflated without a parent, so the row's root layout params come from the list rather
			// than from the item layout.
			convertView = inflater.inflate(R.layout.item_growth_record, null);
			holder.recordMember = (TextView) convertView.findViewById(R.id.recordMember);
			holder.recordTime = (TextView) convertView.findViewById(R.id.time);
			holder.recordHigth = (TextView) convertView.findViewById(R.id.hight);
			holder.recordWeight = (TextView) convertView.findViewById(R.id.weight);
			holder.recordStatus = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.recordMember.setText("记录人：" + list.get(position).getGrow_RecordName());
		// Turns an ISO-style stamp such as yyyy-MM-ddTHH:mm:ss into "yyyy-MM-dd HH:mm" by keeping
		// the first 16 characters; a shorter string throws StringIndexOutOfBoundsException.
		holder.recordTime.setText(list.get(position).getGrow_CreatDate().replace("T", " ").substring(0, 16));
		holder.recordHigth.setText(" "+format(list.get(position).getGrow_Height())+" CM");
		holder.recordWeight.setText(" "+format(list.get(position).getGrow_Weight())+" KG");
		holder.recordHigth.setTextColor(context.getResources().getColor(R.color.growthstyle));
		holder.recordWeight.setTextColor(context.getResources().getColor(R.color.growthstyle));
		// The member date is read as "years-months", e.g. "3-6" gives 6/12 + 3 = 3.5 years; with
		// fewer than two non-empty parts, get(1) throws.
		List<String> date = getData(list.get(position).getMember_Date());
		float tempyear = Float.parseFloat((date.get(0)));
		float tempmonth = Float.parseFloat((date.get(1)));
		Float age = (tempmonth/12)+tempyear;
		LogUtils.error("RecordAdapter", "age--"+age);
		//判定身高
		int resultHight = CommonUtils.checkHight(age, Float.parseFloat(list.get(position).getGrow_Height()));
		//判定体重
		int resultWeight = CommonUtils.checkWeight(age, Float.parseFloat(list.get(position).getGrow_Weight()));
		// Codes -1, 0 and 1 mean low, normal and high; each height code is paired with each weight
		// code, giving nine messages. Code 2 shows one data-error message whatever the weight code
		// is, and any other code leaves the status text as it was.
		switch (resultHight) {
		case -1:
			
			switch (resultWeight) {
			case -1:
				holder.recordStatus.setText("身高偏低，体重偏轻。");
				break;
			case 0:
				holder.recordStatus.setText("身高偏低，体重正常。");
				break;
			case 1:
				holder.recordStatus.setText("身高偏低，体重偏重。");
				break;
			default:
				break;
			}
			break;
		case 0:
			switch (resultWeight) {
			case -1:
				holder.recordStatus.setText("身高正常，宝宝体重偏轻。");
				break;
			case 0:
				holder.recordStatus.setText("身高正常，体重正常。");
				break;
			case 1:
				holder.recordStatus.setText("身高正常，宝宝体重偏重。");
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (resultWeight) {
			case -1:
				holder.recordStatus.setText("身高偏高，体重偏轻。");
				break;
			case 0:
				holder.recordStatus.setText("身高偏高，体重正常。");
				break;
			case 1:
				holder.recordStatus.setText("身高偏高，体重偏重。");
				break;
			default:
				break;
			}
			break;
		case 2:
			holder.recordStatus.setText("数据异常，无法计算出正常身高体重。");
			break;

		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Rounds to one decimal with at least one digit before the point, e.g. "98" gives "98.0" and
	 * "12.36" gives "12.4"; non-numeric text throws NumberFormatException.
	 */
	private String format(String s){
		DecimalFormat format = new DecimalFormat("0.0");  
		Double value = Double.parseDouble(s);  
		return format.format(value);
	}
	
	/**
	 * Caches the five row TextViews so a reused row skips findViewById.
	 */
	class ViewHolder{
		TextView recordMember;
		TextView recordTime;
		TextView recordHigth;
		TextView recordWeight;
		TextView recordStatus;
	}
	
	/**
	 * Splits on "-" and drops empty pieces, so a leading or doubled dash leaves fewer entries and
	 * later indices shift.
	 */
	private List<String> getData(String date){
		List<String> time = new ArrayList<String>();
    	String[] timeArray = date.split("-");
    	for(int i = 0;i < timeArray.length;i++){
    		if(!TextUtils.isEmpty(timeArray[i])){
    			time.add(timeArray[i]);
    		}
    	}
    	return time;
    }

}
