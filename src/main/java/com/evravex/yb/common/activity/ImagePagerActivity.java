/*
 * Full-screen pager over a list of image URLs passed in the Intent. Each page is inflated as it is
 * needed, loaded through ImageLoader with its own spinner, and removed when the pager drops it. A
 * text indicator tracks the current position as "n/total".
 */
package com.evravex.yb.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;

import java.util.ArrayList;

/**
 * 图片查看: pages through the "image_urls" pictures, starting at "image_index". A tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;
	private TextView indicator;
	private ArrayList<String> urls;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		// The URL list must be in the Intent; getCount and the indicator both read urls.size().
		urls = getIntent().getStringArrayListExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		// Missing or failed images show error_pic; cached in memory and on disk so paging back
		// does not download again.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.error_pic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true).cacheOnDisk(true).build();

		indicator = (TextView) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Shown 1-based: position 2 of 5 pages reads "3/5".
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		pager.setCurrentItem(index);
		// Set directly too, since index 0 is already the current item and the page listener is not
		// relied on for the opening page.
		indicator.setText((index + 1) + "/" + urls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// attachToRoot is false because the page is added to the container by hand below.
			View page = LayoutInflater.from(context).inflate(R.layout.item_image_pager, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the picture on any page closes the viewer.
					finish();
				}
			});
			ImageLoader.getInstance().displayImage(urls.get(position), image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Each page has its own spinner, hidden on both success and failure so it
					// never stays up.
					loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the page view returned by instantiateItem, so it can be removed directly.
			container.removeView((View) object);
		}
	}
}
