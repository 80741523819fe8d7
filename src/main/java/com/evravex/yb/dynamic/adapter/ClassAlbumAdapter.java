/*
 * Feeds an adapter-backed list with album rows: each row shows the album's type name followed by
 * its picture count in parentheses, and loads the album's cover image asynchronously through the
 * shared Universal Image Loader instance with a placeholder and an error image. getView inflates a
 * row only when no recycled view is offered, keeping the looked-up child views in a ViewHolder
 * stored as the view's tag.
 */
package com.evravex.yb.dynamic.adapter;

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
import com.evravex.yb.dynamic.domain.AlbumBean;

import java.util.List;

public class ClassAlbumAdapter extends BaseAdapter {

	private List<AlbumBean> lists = null;

	private Context context = null;

	private DisplayImageOptions option;
	private ImageLoader imageloader;

	private String comeType;

	public ClassAlbumAdapter(Context context, List<AlbumBean> lists,
			String comeType) {

		this.context = context;
		this.lists = lists;
		this.comeType = comeType;
		imageloader = ImageLoader.getInstance();
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultpic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public List<AlbumBean> getLists() {
		return lists;
	}

	/**
	 * Only swaps the backing list; observers are not notified, so the caller has to call
	 * notifyDataSetChanged for the rows to refresh.
	 */
	public void setLists(List<AlbumBean> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// lists must be non-null here, since size is called on it directly.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;

		if (view == null) {

			holder = new ViewHolder();

			view = inflater.inflate(R.layout.item_personal_album_list, null);

			holder.imageView = (ImageView) view.findViewById(R.id.album_image);
			holder.textView = (TextView) view.findViewById(R.id.album_title);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Example: type name "Sports" with a count of 12 is shown as "Sports", a tab, then "(12)".
		holder.textView.setText(lists.get(position)
				.getPic_type_name() + "\t" + "(" + lists.get(position).getPic_count() + ")");
		
		// Shows defaultpic while loading and error_pic on failure, caching the decoded bitmap in
		// memory and on disk.
		imageloader.displayImage(lists.get(position).getStatus_ImgPath(),
				holder.imageView, option);

		return view;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
