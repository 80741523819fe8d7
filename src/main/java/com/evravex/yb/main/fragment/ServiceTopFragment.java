/*
 * A fragment that shows a single picture. getInstance stores a path in the arguments bundle under
 * "path". onCreateView inflates the layout, reads that path back, and hands it to the shared
 * ImageLoader with stub, empty-path and failure images and with memory and disk caching.
 */
package com.evravex.yb.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.AnimateFirstDisplayListener;

@SuppressLint("ValidFragment")
public class ServiceTopFragment extends Fragment {
	private View v;
	private ImageView img;
	private DisplayImageOptions option ;
	private ImageLoadingListener animateFirstListener ;  
	private ImageLoader loader ;
	
	/**
	 * Creates the fragment with the given key stored in its arguments bundle as the picture's path.
	 */
	public static final ServiceTopFragment getInstance(String key) {
		ServiceTopFragment fragment = new ServiceTopFragment();
		Bundle bundle = new Bundle();
		bundle.putString("path", key);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.item_service_top, null);
		loader = ImageLoader.getInstance();
		// A missing or empty path shows the error picture instead of leaving the view blank.
		option = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.defaultpic)
        .showImageForEmptyUri(R.drawable.error_pic)
        .showImageOnFail(R.drawable.error_pic)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
		animateFirstListener = new AnimateFirstDisplayListener();
		img = (ImageView) v.findViewById(R.id.service_top);
		// Final so the click listener can capture it. A fragment created without getInstance has
		// no arguments bundle, so this call would fail.
		final String path = getArguments().getString("path");
		loader.displayImage(path, img, option, animateFirstListener);
		getArguments().getString("key");
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(path);
			}
		});
		
		return v;
	}
	
	
}
