/*
 * Binds a list of recommended course entries to reusable rows of a list, filling each row's title,
 * company, price and picture. Rows are recycled through a ViewHolder stored in the view's tag, so
 * child views are looked up only when a row is first inflated. Pictures load through the shared
 * Universal Image Loader instance with one set of display options built once in the constructor.
 * Tapping a row's click area starts VideoPlayActivity with the course uid under the key "uid".
 */
package com.evravex.yb.recommend.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.main.entity.CoursesRecomListEntity;
import com.evravex.yb.video.fragment.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend List Adapter
 *
 */
public class RecommendListAdapter extends BaseAdapter {
	@SuppressWarnings("hiding")
	private Context context;
	@SuppressWarnings("hiding")
	private List<CoursesRecomListEntity> list = new ArrayList<CoursesRecomListEntity>();
	private LayoutInflater inflater;
	private ImageLoader imageloader;
	private DisplayImageOptions option;

	public RecommendListAdapter(Context context, List<CoursesRecomListEntity> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageloader = ImageLoader.getInstance();
		// Shows a placeholder while loading and an error picture on failure, and caches in memory
		// and on disk; RGB_565 stores two bytes per pixel instead of four, with no alpha.
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultpic).showImageOnFail(R.drawable.error_pic) 
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return list.size() == 0 ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, not an id taken from the course.
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its children; setTag below is what lets a recycled
		// row get its holder back from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_main_courses_list,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.company = (TextView) convertView
					.findViewById(R.id.item_company);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);
			holder.picShow = (ImageView) convertView
					.findViewById(R.id.showImg);
			holder.ll_recommend_onclick = (LinearLayout) convertView
					.findViewById(R.id.ll_recommend_onclick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(list.get(position).getCourses_Name());
		holder.company.setText(list.get(position).getCourses_Company());

		// A positive price shows the yen sign, a tab and the price in orange; zero or a negative
		// price shows a fixed label in the blue button color.
		if (list.get(position).getCourses_Price() > 0) {
			holder.price.setText("¥\t" + list.get(position).getCourses_Price());
			holder.price.setTextColor(context.getResources().getColor(
					R.color.orage));
		} else {
			holder.price.setText("免费");
			holder.price.setTextColor(context.getResources().getColor(
					R.color.common_blue_button_color));
		}
		// Every bind requests the picture again, so a recycled ImageView gets the picture for its
		// current position.
		imageloader.displayImage(list.get(position).getCourses_Pic(),
				holder.picShow, option);

		// The listener is set again on each bind, so a recycled row opens the course at its
		// current position and not the one it showed before.
		holder.ll_recommend_onclick
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, VideoPlayActivity.class);
						Bundle bundle = new Bundle();
						// The uid is read from the list when the tap happens, not when the row was
						// bound.
						bundle.putString("uid", list.get(position).getCourses_Uid());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});

		return convertView;
	}

	/**
	 * Caches a row's child views so a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		TextView title;
		TextView company;
		ImageView picShow;
		TextView price;
		LinearLayout ll_recommend_onclick;
	}
}
