/*
 * Binds morning-check entries to list rows. The list object is shared with the activity that fills
 * it, so the activity's notifyDataSetChanged refreshes the rows directly. getView reuses rows
 * through ViewHolder and draws one of two kinds by type. Type "1" rows show temperature text with
 * an icon chosen by the 37.5 and 38.5 thresholds; other rows show a card picture loaded by
 * ImageLoader. Timestamps are shortened against a today date fixed at construction, using
 * getDateResult, and tapping a card picture opens ImagePagerActivity with just that picture.
 */
package com.evravex.yb.morningcheck.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.AnimateFirstDisplayListener;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.entity.MorningCheckEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 晨检列表的适配器
 * 
 */
public class MorningCheckAdapter extends BaseAdapter {
	private Context context;
	private List<MorningCheckEntity> list;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions option;
	private ImageLoader imageloader;
	/**
	 * Cleared and refilled on every picture tap; it is created as an ArrayList, so the cast for
	 * putStringArrayListExtra holds.
	 */
	private List<String> listStr = new ArrayList<String>();
	/**
	 * Formatted once in the constructor, so an adapter kept past the end of the day still compares
	 * entries against the day it was built.
	 */
	private String nowDate;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public MorningCheckAdapter(Context context,
			List<MorningCheckEntity> list) {
		this.context = context;
		this.list = list;
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultpic)
				.showImageForEmptyUri(R.drawable.error_pic) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.error_pic) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		animateFirstListener = new AnimateFirstDisplayListener();
		imageloader = ImageLoader.getInstance();
		Date date = new Date();
		nowDate = dateFormat.format(date);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_morning_check, null);
			holder.cardPic = (ImageView) convertView.findViewById(R.id.cardPic);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.timeShow = (TextView) convertView.findViewById(R.id.time);
			holder.temperature = (TextView) convertView
					.findViewById(R.id.temperature);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.temperatureLayout);
			holder.picshow = (ImageView) convertView.findViewById(R.id.pic_show);
			holder.callPhone = (TextView) convertView.findViewById(R.id.callPhone);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Set even when the temperature is empty, in which case only the unit and label appear.
		holder.temperature.setText(list.get(position).getTemperature() + "℃"
				+ "\n" + "晨检体温");
		// The icon is picked only when a temperature exists: 37.4 gives normal, 38.0 gives cold,
		// 38.6 gives fever, and both 37.5 and 38.5 fall in the cold band.
		if (!TextUtils.isEmpty(list.get(position).getTemperature())) {
			double temp = Double
					.parseDouble(list.get(position).getTemperature());
			if (temp < 37.5) {
				holder.picshow.setImageResource(R.drawable.morningcheck_nomal);
			} else if (temp >= 37.5 && temp <= 38.5) {
				holder.picshow.setImageResource(R.drawable.morningcheck_cold);
			} else {
				holder.picshow.setImageResource(R.drawable.morningcheck_fever);
			}
		}
		if (list.get(position).getCreateDate() != null) {
			// The date part before "T" is compared with nowDate. A difference of 0 shows only the
			// time, 1 shows "昨天", a tab and the time, and anything else shows the whole stamp with
			// "T" replaced by a space.
			int dateDiff = getDateResult(nowDate, list.get(position)
					.getCreateDate().split("T")[0]);
			if (dateDiff == 0) {
				holder.timeShow.setText(list.get(position).getCreateDate()
						.split("T")[1]);
			} else if (dateDiff == 1) {
				holder.timeShow.setText("昨天" + "\t"
						+ list.get(position).getCreateDate().split("T")[1]);
			} else {
				holder.timeShow.setText(list.get(position).getCreateDate()
						.replace("T", " "));
			}
		}
		// Type "1" rows are temperature records and hide the card picture; every other type is
		// treated as a picture check-in.
		if (list.get(position).getType().equals("1")) {
			holder.cardPic.setVisibility(View.GONE);
			holder.layout.setVisibility(View.VISIBLE);
			holder.temperature.setVisibility(View.VISIBLE);
			holder.picshow.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(list.get(position).getContent())) {
				// The text uses strictly above 37.5, so exactly 37.5 gets the healthy text while
				// the icon is cold. No temperature gets the healthy text.
				if (!TextUtils.isEmpty(list.get(position).getTemperature())
						&& Double.parseDouble(list.get(position).getTemperature()) > 37.5) {
					holder.content.setText(list.get(position).getBabyName()
							+ "小朋友今天体温偏高！");
				} else {
					holder.content.setText("小朋友今天很健康！");
				}
			} else {
				holder.content.setText(list.get(position).getBabyName()
						+ "小朋友今天" + list.get(position).getContent() + "!");
			}
		} else {
			holder.cardPic.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.GONE);
			holder.temperature.setVisibility(View.GONE);
			holder.picshow.setVisibility(View.GONE);
			imageloader.displayImage(list.get(position).getPic(),
					holder.cardPic, option, animateFirstListener);
			// For check-in rows, content only chooses between the blank notice and the check-in
			// text; its own text is not shown.
			if (TextUtils.isEmpty(list.get(position).getContent())) {
				holder.content.setText("信息空白！");
			} else {
				holder.content.setText(list.get(position).getBabyName()
						+ "小朋友已打卡");
			}
		}

		// The listener is set again on every bind with this call's position, so a recycled row
		// opens its current entry's picture.
		holder.cardPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listStr.clear();
				listStr.add(list.get(position).getPic());
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_index", 0);
				intent.putStringArrayListExtra("image_urls",
						(ArrayList<String>) listStr);
				// The cast that follows requires the adapter to have been built with an Activity
				// context.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.imgenter,
						R.anim.imgexit);

			}
		});

		return convertView;
	}

	/**
	 * 两个 yyyy-MM-dd 日期按 yyyyMMdd 数值相减的差值，解析失败返回 0
	 */
	private int getDateResult(String nowdate, String checkDate) {
		// Months weigh 100 and years 10000, so only two days in the same month differ by their day
		// count. Day 1 against day 30 of the previous month gives 100 + 1 - 30 = 71, which shows
		// the full stamp rather than yesterday. A missing part is caught like a parse error, and
		// the resulting 0 shows the entry as today.
		String[] nowParts = nowdate.split("-");
		String[] checkParts = checkDate.split("-");
		int result = 0;
		try {
			int nowNumber = Integer.parseInt(nowParts[0]) * 10000
					+ Integer.parseInt(nowParts[1]) * 100
					+ Integer.parseInt(nowParts[2]);
			int checkNumber = Integer.parseInt(checkParts[0]) * 10000
					+ Integer.parseInt(checkParts[1]) * 100
					+ Integer.parseInt(checkParts[2]);

			result = nowNumber - checkNumber;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Holds the looked-up child views of a row as its tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {// 晨检列表项的布局
		ImageView cardPic;
		TextView content;
		TextView temperature;
		TextView timeShow;
		LinearLayout layout;
		ImageView picshow;
		TextView callPhone;
	}

}
