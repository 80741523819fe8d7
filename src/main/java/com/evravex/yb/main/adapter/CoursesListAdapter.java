/*
 * Supplies the rows of a list view from a list of CoursesRecomListEntity, one row for each entity,
 * using the item_main_courses_list1 layout. The constructor keeps a reference to the caller's list
 * (it does not copy it) and builds one DisplayImageOptions that every row shares. getView inflates
 * a row or reuses a recycled one, keeps the row's child views in a ViewHolder stored as its tag,
 * and fills in the title, company and a price label. It then asks the shared ImageLoader to load
 * the picture URL into the row's ImageView.
 */
package com.evravex.yb.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.main.entity.CoursesRecomListEntity;

import java.util.List;

public class CoursesListAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private boolean flag;

	private List<CoursesRecomListEntity> list;

	private DisplayImageOptions option;

	private ImageLoader imageloader;

	/**
	 * The options are built once here and used for every row: a placeholder while loading, an
	 * error image on failure, caching in memory and on disk, and RGB_565 decoding, which stores 2
	 * bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	public CoursesListAdapter(Context context,
			List<CoursesRecomListEntity> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		imageloader = ImageLoader.getInstance();
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultpic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		int i = 0;
		if (list.size() != 0) {
			i = list.size();
		} else {
			return 0;
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		final ViewHolder holder;
		// A null view means there is no recycled row to reuse; otherwise the holder stored in the
		// row's tag is reused, so findViewById runs only once for each inflated row.
		if (view == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the layout params set on the XML root, which is
			// why InflateParams is suppressed above.
			view =inflater.inflate(R.layout.item_main_courses_list1, null);
			holder.title = (TextView) view.findViewById(R.id.item_title);
			holder.company = (TextView) view.findViewById(R.id.item_company);
			holder.price = (TextView) view.findViewById(R.id.item_price);
			holder.picShow = (ImageView) view.findViewById(R.id.showImg);
			holder.line = (TextView) view.findViewById(R.id.line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.title.setText(list.get(position).getCourses_Name());
		holder.company.setText(list.get(position).getCourses_Company());
		// Any price above zero is shown in orange as "¥\t" followed by the double, so 25.0 becomes
		// "¥\t25.0"; a price of zero or below shows "免费" in blue instead.
		if (list.get(position).getCourses_Price() > 0) {
			holder.price.setText("¥\t" + list.get(position).getCourses_Price());
			holder.price.setTextColor(context.getResources().getColor(R.color.orage));
		} else {
			holder.price.setText("免费");
			holder.price.setTextColor(context.getResources().getColor(R.color.common_blue_button_color));
		}
		// The image loads asynchronously, and the loading placeholder shows until it arrives.
		imageloader.displayImage(list.get(position).getCourses_Pic(),
				holder.picShow, option);
		return view;
	}

	class ViewHolder {
		TextView title;
		TextView company;
		TextView price;
		ImageView picShow;
		TextView line;
	}

}
