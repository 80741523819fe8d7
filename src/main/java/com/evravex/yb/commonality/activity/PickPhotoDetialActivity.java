/*
 * Picker grid over device pictures. Paths are collected on a work thread and handed back to the
 * main thread through a Handler message. Taps toggle paths in the selected list up to the max
 * count, and the title button shows the count and returns the paths. While loading, paths is empty
 * and the grid shows nothing; the loading dialog is hidden when the message arrives.
 */
package com.evravex.yb.commonality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.Model;
import com.evravex.yb.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择图片: lists the device's pictures (ImageUtil.getMediaImage) and returns up to "max" of them
 * as the "pics" list of paths.
 */
public class PickPhotoDetialActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Message code marking the finished image scan; the handler ignores any other code.
	 */
	private final int LOAD_SUCCESS = 101;
	private TextView done;
	private GridView grid;
	private int max;
	private List<String> paths = new ArrayList<String>();
	/**
	 * An ArrayList because the result is sent with putStringArrayListExtra; it keeps the order of
	 * selection.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private PhotoAdapter adapter;
	private DisplayImageOptions options;
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_photo);
		// 9 pictures when the caller sets no limit.
		max = getIntent().getIntExtra("max", 9);
		// Three square cells per row: a 1080 px wide screen gives 360 px cells.
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultpic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true).build();

		ImageView back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title_center)).setText("选择图片");
		done = (TextView) findViewById(R.id.right_function);
		done.setVisibility(View.VISIBLE);
		done.setOnClickListener(this);
		showCount();

		grid = (GridView) findViewById(R.id.pick_grid);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);

		showDialog("pickPhoto", "加载中...");
		doSomethingInWorkThread("pickPhoto", new Runnable() {
			@Override
			public void run() {
				HashMap<Integer, Model> images = ImageUtil.getMediaImage(context);
				List<String> list = new ArrayList<String>();
				// Reads keys 0 to size-1 in order, so the map is expected to be keyed by
				// consecutive indexes.
				for (int i = 0; i < images.size(); i++) {
					list.add(images.get(i).getPath());
				}
				handler.obtainMessage(LOAD_SUCCESS, list).sendToTarget();
			}
		});
	}

	/**
	 * Created during activity construction on the main thread, so messages are handled there and
	 * may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == LOAD_SUCCESS) {
				hideDialog(context);
				paths = (List<String>) msg.obj;
				adapter.notifyDataSetChanged();
			}
			// Returning false lets Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private void showCount() {
		done.setText("完成(" + selected.size() + "/" + max + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// Tapping a selected picture removes it. A new one is added only below the limit: with max
		// 9 and 9 chosen, a tenth tap only shows the warning and the count stays 9/9.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() < max) {
			selected.add(path);
		} else {
			showMsgShort("最多选择" + max + "张图片");
		}
		showCount();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.right_function:
			// With nothing chosen the activity finishes without setting a result, so the caller
			// sees a cancel.
			if (selected.size() > 0) {
				Intent data = new Intent();
				data.putStringArrayListExtra("pics", selected);
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public String getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_pick_photo, null);
				// Sized only on inflate; recycled cells keep these params.
				convertView.findViewById(R.id.pick_image).setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.pick_image);
			ImageView check = (ImageView) convertView.findViewById(R.id.pick_check);
			ImageLoader.getInstance().displayImage(paths.get(position), image, options);
			// The check mark is recomputed on every bind, since a recycled cell may have shown
			// another picture.
			check.setImageResource(selected.contains(paths.get(position)) ? R.drawable.xuanzhong : R.drawable.weixuanzhong);
			return convertView;
		}
	}
}
