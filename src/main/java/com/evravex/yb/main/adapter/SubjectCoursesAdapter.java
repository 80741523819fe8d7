/*
 * Gives a list view one row for each SubjectCoursesEntity, using the same row layout and image
 * options as the recommended-courses list. The constructor takes the list first and the context
 * second, keeps the list by reference and builds the shared image settings once. getView reuses
 * recycled rows through a ViewHolder tag, writes the course name, company and price label, and
 * hands the picture URL to the ImageLoader singleton. Callers that change the list must tell the
 * adapter before the view refreshes.
 */
package com.evravex.yb.main.adapter;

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
import com.evravex.yb.main.entity.SubjectCoursesEntity;

import java.util.List;

public class SubjectCoursesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SubjectCoursesEntity> list;
	private ImageLoader imageloader;
	private DisplayImageOptions option;

	public SubjectCoursesAdapter(List<SubjectCoursesEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageloader = ImageLoader.getInstance();
		// The placeholder and error drawables, the memory and disk caching, and the 16-bit RGB_565
		// decoding apply to every picture this adapter shows.
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultpic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// An empty list produces no rows; a null list fails at this call.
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
	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// With no recycled view, the row is inflated without a parent and its views are looked up
		// once and stored in the tag; later calls only read the tag.
		if (view == null) {

			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_main_courses_list1, null);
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
		holder.price.setText("¥\t" + list.get(position).getCourses_Price());
		// The final label depends on this test: 12.5 shows as "¥\t12.5" in orange, while 0.0 shows
		// "免费" in blue.
		if (list.get(position).getCourses_Price() > 0) {
			holder.price.setText("¥\t" + list.get(position).getCourses_Price());
			holder.price.setTextColor(context.getResources().getColor(R.color.orage));
		} else {
			holder.price.setText("免费");
			holder.price.setTextColor(context.getResources().getColor(R.color.common_blue_button_color));
		}
		imageloader.displayImage(list.get(position).getCourses_Pic(), holder.picShow,
				option);
		return view;
	}

	/**
	 * Keeps one row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView title;
		TextView company;
		TextView price;
		ImageView picShow;
		TextView line;
	}

}
