/*
 * Shows one category's courses as a paged list and opens a course when a row is tapped.
 * onCreateView reads the category from the "data" argument and starts a fetch, which calls
 * InternetService on a worker thread and reports back to the handler by message code. The handler
 * fills subjectList, which the adapter shares, or steps page back on failure, and for each of
 * these codes ends the list's refresh and load-more state. Pull-to-refresh sets page to 1, and
 * load-more raises it by one before fetching again.
 */
package com.evravex.yb.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.main.entity.CategoryList;
import com.evravex.yb.main.entity.SubjectCoursesEntity;
import com.evravex.yb.main.entity.SubjectCoursesEntityResult;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ServiceTopFragment extends Fragment {
	/**
	 * Stores its string under "key", but onCreateView reads only "data", so a fragment made here
	 * has a null item and starts no fetch.
	 */
	public static final ServiceTopFragment getInstance(String key) {
		ServiceTopFragment fragment = new ServiceTopFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);
		return fragment;
	}

	private ImageView img;
	private DisplayImageOptions option;
	private ImageLoader loader;
	private ImageLoadingListener animateFirstListener;
	private View v;
	/**
	 * Set in onAttach, which runs before onCreateView, so the InternetService and adapter built
	 * there receive the host activity.
	 */
	private Context context;
	CategoryList.ItemClass item;

	private PageListView listview;
	MyCategoryAdapter myAdapter;

	private int page = 1;
	/**
	 * Rows requested per fetch; a reply shorter than this ends load-more.
	 */
	private int pageSize = 6;

	private InternetService internetService;
	/**
	 * Message code sent when a fetch throws; the handler treats it like codes 6 and 0.
	 */
	protected int top_load_failed = 3;

	private List<SubjectCoursesEntity> subjectList = new ArrayList<SubjectCoursesEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_test, null);
		loader = ImageLoader.getInstance();
		option = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic)
				.showImageForEmptyUri(R.drawable.error_pic).showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
				.cacheOnDisk(true).build();
		animateFirstListener = new AnimateFirstDisplayListener();
		img = (ImageView) v.findViewById(R.id.service_top);
		listview = (PageListView) v.findViewById(R.id.pageLists);
		listview.setPageListViewListener(pageListViewListener);
		// Needs arguments from the creator; without them getArguments returns null and this line
		// throws.
		item = (CategoryList.ItemClass) getArguments().getSerializable("data");
		internetService = new InternetService(context);
		// The adapter keeps this same list object, so the clear and addAll calls in
		// judgeLoadRecordResult show up once notifyDataSetChanged runs.
		myAdapter = new MyCategoryAdapter(context, subjectList);
		listview.setAdapter(myAdapter);
		if (item != null) {
			getCourseseList(item.getCourses_Type_Uid());
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 5 carries a result whose code was 10000.
			case 5:
				judgeLoadRecordResult((SubjectCoursesEntityResult) msg.obj);
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			// Code 6 carries the result string for any other code, and code 3 follows an
			// exception; neither changes the list.
			case 6:
			case 3:
			case 0:
				// A failed load-more asks for the same page again next time.
				if (page > 1) {
					page--;
				}
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			}
			return false;
		}
	});

	private void getCourseseList(final String uid) {
		// The fetch runs on a worker thread and reaches the UI only through handler messages; page
		// is read when the task runs, so it reflects any change made before then.
		BaseActivity.doSomethingInWorkThread("lists", new Runnable() {
			@Override
			public void run() {
				SubjectCoursesEntityResult result;
				try {
					result = internetService.getCategoryDatilsList(uid, page, pageSize);
					if (result.getCode() == 10000) {
						handler.obtainMessage(5, result).sendToTarget();
					} else {
						handler.obtainMessage(6, result.getResult()).sendToTarget();
					}
				} catch (Exception e) {
					if (e != null) {
						e.printStackTrace();
					}
					// Any exception, including one from a null result, is reported as code 3.
					handler.obtainMessage(top_load_failed).sendToTarget();
					System.out.println("get top fragment info exception");
				}
			}
		});
	}

	private void judgeLoadRecordResult(SubjectCoursesEntityResult result) {
		if (result.getCode() == 10000) {
			// Page 1 replaces the list, and later pages append to it.
			if (page == 1)
				subjectList.clear();
			// A null message list ends load-more; on page 1 the list is left empty.
			if ((result.getMessage() == null)) {
				listview.setPullLoadEnable(false);
			} else if (result.getMessage().size() < pageSize) {
				// 不足一页，没有更多数据
				listview.setPullLoadEnable(false);
				subjectList.addAll(result.getMessage());
			} else {
				// With pageSize 6, a full page of 6 rows keeps load-more on; a reply of 4 rows
				// would have switched it off above.
				listview.setPullLoadEnable(true);
				subjectList.addAll(result.getMessage());
			}
			myAdapter.notifyDataSetChanged();
		}
	}

	public class MyCategoryAdapter extends BaseAdapter {

		private List<SubjectCoursesEntity> list = new ArrayList<SubjectCoursesEntity>();
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader imageloader;
		private DisplayImageOptions option;

		public MyCategoryAdapter(Context context, List<SubjectCoursesEntity> list) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
			this.imageloader = ImageLoader.getInstance();
			option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultpic)
					.showImageOnFail(R.drawable.error_pic).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return (list.size() == 0 ? 0 : list.size());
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_main_courses_list1, null);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);// 课程名称
				holder.company = (TextView) convertView.findViewById(R.id.item_company);
				holder.price = (TextView) convertView.findViewById(R.id.item_price);// 价格
				holder.picShow = (ImageView) convertView.findViewById(R.id.showImg);// 图片
				holder.ll_recommend_onclick = (LinearLayout) convertView.findViewById(R.id.ll_recommend_onclick);// 事件
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(list.get(position).getCourses_Name());
			holder.company.setText(list.get(position).getCourses_Company());
			// Prices above zero show with a currency sign in orange; a zero or negative price
			// shows the free label in blue.
			if (list.get(position).getCourses_Price() > 0) {
				holder.price.setText("¥\t" + list.get(position).getCourses_Price());
				holder.price.setTextColor(context.getResources().getColor(R.color.orage));
			} else {
				holder.price.setText("免费");
				holder.price.setTextColor(context.getResources().getColor(R.color.common_blue_button_color));
			}
			imageloader.displayImage(list.get(position).getCourses_Pic(), holder.picShow, option);
			// Rebound on every getView because recycled rows keep the previous listener; position
			// is final, so each click opens its own row's course.
			holder.ll_recommend_onclick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, VideoPlayActivity.class);
					Bundle bundle = new Bundle();
					// Only the course uid is passed to VideoPlayActivity, under the key "uid".
					bundle.putSerializable("uid", list.get(position).getCourses_Uid());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder { // ListCell 缓存视图控件，达到省内存，提高Listview滑动流畅度 实例化对象
			TextView title;
			TextView company;
			TextView price;
			ImageView picShow;
			LinearLayout ll_recommend_onclick;
		}

	}

	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {

		@Override
		public void onRefresh() {
			// Posted to the handler so that the page change and the fetch start are ordered with
			// the result messages the handler processes.
			handler.post(new Runnable() {

				@Override
				public void run() {
					page = 1;
					getCourseseList(item.getCourses_Type_Uid());
				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// E.g. page 1 becomes 2 before fetching; if that fetch fails, the handler puts
					// it back to 1.
					page = page + 1;
					getCourseseList(item.getCourses_Type_Uid());
				}
			});
		}
	};
}
