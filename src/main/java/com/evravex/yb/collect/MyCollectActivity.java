/*
 * Shows the user's collected videos as a paged list, lets the user select entries and remove them
 * from the collection, and opens a tapped video for playback. Each network call runs through
 * doSomethingInWorkThread and sends its result or exception to the handler, which updates the
 * views on the main thread. The paging state (page, per_page) is shared by the pull-list listener,
 * the result handler and the error path: a refresh sets page to 1, load-more increments it, and a
 * failure steps it back. An edit mode, toggled from the title bar, shows check icons, a select-all
 * toggle and a cancel button; the checked entries' uids are joined into one cancel request, and a
 * successful cancel starts a new refresh.
 */
package com.evravex.yb.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.AnimateFirstDisplayListener;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.entity.MyCollectEntity;
import com.evravex.yb.entity.MyCollectEntityResult;
import com.evravex.yb.push.Informaticon;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	private ImageView back;
	private TextView titleName;
	private TextView opration;
	private TextView isSetAll;
	private Button cancleCollect;
	private LinearLayout no_data_layout;
	private PageListView listView;

	private int page = 1;
	private int per_page = 10;
	private String courses_Url;

	private int count;
	private boolean is_cancle = true;
	private boolean allCheck = false;
	private boolean isChecked;
	/**
	 * Static, so it is shared by every instance of this activity and the adapter reads it
	 * directly; the first page of a load clears it, so contents from an earlier instance are
	 * replaced once a page-1 load succeeds.
	 */
	private static List<MyCollectEntity> collectList = new ArrayList<MyCollectEntity>();
	private CollectListAdapter collectAdapter;
	private Message message;
	private StringBuffer sb;

	private String courses_Collection_Uid2;

	/**
	 * Built without a Looper argument, so it runs on the thread that creates the activity, which
	 * is the main thread; worker threads only post messages here, and every view change happens in
	 * this callback.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Either a refresh or a load-more may have started this request, so both indicators
			// are stopped after the result is applied.
			case REQUEST_FOR:
				MyCollectEntityResult result = (MyCollectEntityResult) msg.obj;
				loadCollectResult(result);
				listView.stopRefresh();
				listView.stopLoadMore();
				break;
			case REQUEST_FOR_ERROR:
				// A failed load-more asks for the same page again next time.
				if (page > 1) {
					page--;
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				final Exception e = (Exception) msg.obj;
				ErrorNotice(e, context);
				break;
			// Unlike the other cases, this does not stop the list indicators; a successful cancel
			// starts a refresh instead.
			case REQUEST_CANCLE:
				CodeEntityResult cancelResult = (CodeEntityResult) msg.obj;
				loadCancleCollect(cancelResult);
				break;
			// The page number is left alone here because a cancel request does not change paging.
			case REQUEST_CANCLE_ERROR:
				listView.stopRefresh();
				listView.stopLoadMore();
				final Exception cancelError = (Exception) msg.obj;
				ErrorNotice(cancelError, context);
				break;
			}
			return false;
		}
	});
	protected static final int REQUEST_FOR = 1;
	protected static final int REQUEST_FOR_ERROR = 2;
	protected static final int REQUEST_CANCLE = 3;
	protected static final int REQUEST_CANCLE_ERROR = 4;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		initView();
		setListener();
		initData();
	}

	private void initData() {
		getCollectionList();
	}

	/**
	 * 取消收藏结果处理
	 * 
	 * @param cancelResult
	 */
	private void loadCancleCollect(CodeEntityResult cancelResult) {
		// A non-success code is ignored with no message, and the list is not reloaded.
		if (cancelResult.getCode() == GETDATASUCCESS) {
			showMsgShort(cancelResult.getResult());
			Informaticon.get(context).setMyCollectNumber(true);
			listView.startRefresh();
		}
	}

	/**
	 * Applies one page of results. With per_page 10, a page-2 reply of 7 items is appended,
	 * load-more is disabled and a no-more-data toast is shown; a reply of exactly 10 keeps
	 * load-more enabled, so one more request is needed to find the end. On a failed code, page
	 * steps back so the next load-more asks for the same page again.
	 */
	private void loadCollectResult(MyCollectEntityResult result) {
		if (result.getCode() != GETDATASUCCESS) {
			showMsgShort(result.getResult());
			if (page > 1) {
				page--;
			}
		} else {
			// Page 1 means a refresh, so the old entries are dropped before the new ones are
			// appended.
			if (page == 1) {
				collectList.clear();
			}
			// A null message means the server returned no items; the toast is suppressed on page 1
			// so an empty collection only shows the empty layout.
			if (result.getMessage() == null) {
				if (page != 1)
					showMsgShort("暂无更多数据");
				listView.setPullLoadEnable(false);
			} else {
				if (result.getMessage().size() < per_page) {
					if (page != 1)
						showMsgShort("暂无更多数据");
					listView.setPullLoadEnable(false);
					collectList.addAll(result.getMessage());
				} else {
					listView.setPullLoadEnable(true);
					collectList.addAll(result.getMessage());
				}
			}
			collectAdapter.notifyDataSetChanged();
			// The empty layout is clickable and starts a refresh, so it replaces the list whenever
			// nothing is left, including after every item has been cancelled.
			if (collectList.size() == 0) {
				no_data_layout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取收藏信息
	 */
	private void getCollectionList() {
		doSomethingInWorkThread("getcollectlist", new Runnable() {
			@Override
			public void run() {
				// The message is obtained and sent on the worker thread; the page and per_page
				// values used are those current when the runnable executes.
				message = handler.obtainMessage();
				try {
					MyCollectEntityResult result = getInternetService(context)
							.getCollectionList(page, per_page);
					message.what = REQUEST_FOR;
					message.obj = result;
				} catch (Exception e) {
					message.what = REQUEST_FOR_ERROR;
					message.obj = e;
				}
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 取消收藏
	 */
	private void cancleCollentData(final String collectUids) {
		// collectUids is the comma-joined string from joinCheckedUids and is sent in a single
		// request.
		doSomethingInWorkThread("getCancleCollect", new Runnable() {
			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context)
							.cancelCollect(collectUids);
					handler.obtainMessage(REQUEST_CANCLE, result)
							.sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(REQUEST_CANCLE_ERROR, e)
							.sendToTarget();
				}
			}
		});
	}

	private void setListener() {
		back.setOnClickListener(this);
		cancleCollect.setOnClickListener(this);
		isSetAll.setOnClickListener(this);
	}

	/**
	 * Load-more starts disabled and is only enabled by loadCollectResult after a full page
	 * arrives.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		opration = (TextView) findViewById(R.id.right_function);
		titleName.setText(getString(R.string.mycollect));
		opration.setVisibility(View.VISIBLE);
		opration.setText(getString(R.string.collect_edit));
		isSetAll = (TextView) findViewById(R.id.left_content);
		cancleCollect = (Button) findViewById(R.id.btn_cancle_collent);
		no_data_layout =  (LinearLayout) findViewById(R.id.no_data_layout);
		no_data_layout.setOnClickListener(this);
		
		listView = (PageListView) findViewById(R.id.lv_mycollect);
		listView.setPullLoadEnable(false);
		collectAdapter = new CollectListAdapter(context, collectList);
		listView.setAdapter(collectAdapter);
		listView.setPageListViewListener(pageListViewListener);
		listView.startRefresh();
		
		// is_cancle true means normal mode. The same flag is passed to setCompleted, so true hides
		// the row check icons and false shows them. Leaving edit mode does not clear the entities'
		// check flags.
		opration.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (is_cancle) {
					opration.setText("取消");
					isSetAll.setVisibility(View.VISIBLE);
					isSetAll.setText("全选");
					cancleCollect.setVisibility(View.VISIBLE);
					back.setVisibility(View.GONE);
					is_cancle = false;
					collectAdapter.setCompleted(is_cancle);
					collectAdapter.notifyDataSetChanged();
				} else {
					opration.setText("编辑");
					isSetAll.setVisibility(View.GONE);
					back.setVisibility(View.VISIBLE);
					is_cancle = true;
					cancleCollect.setVisibility(View.GONE);
					collectAdapter.setCompleted(is_cancle);
					collectAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Both callbacks post to the handler, so page is changed and the request is started on the
	 * main thread after the list's own callback has returned.
	 */
	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {
		@Override
		public void onRefresh() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					page = 1;
					getCollectionList();
				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					page++;
					getCollectionList();
				}
			});
		}
	};

	/**
	 * 设置全选取消全选
	 */
	private void setAll() {
		// isChecked alternates on each press: the first press checks every entity and the second
		// unchecks them all. Toggling single rows does not update it, so it only records the last
		// select-all action.
		if (collectList == null || collectList.size() <= 0) {
			return;
		} else {

			isChecked = !isChecked;
			if (isChecked == true) {// 表示要执行全选操作
				for (int i = 0; i < collectList.size(); i++) {// 初始化全选
					collectList.get(i).setIs_check(true);
				}
				collectAdapter.setIsChecked(isChecked);
				collectAdapter.notifyDataSetChanged();
			} else {// 取消全选
				for (int i = 0; i < collectList.size(); i++) {
					collectList.get(i).setIs_check(false);
				}
				collectAdapter.setIsChecked(isChecked);
				collectAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Handles the views registered with this listener in setListener and initView; the base class
	 * sees the click first.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_back:
			closeActivity();
			break;
		case R.id.btn_cancle_collent:
			// joinCheckedUids returns null when nothing is checked, which TextUtils.isEmpty treats
			// as empty, so the user is prompted instead of sending a request.
			String cancleData = joinCheckedUids(collectList);
			if (TextUtils.isEmpty(cancleData)) {
				showMsgShort("请选择要取消收藏的视频");
			} else {
				cancleCollentData(cancleData);
			}
			break;
		case R.id.left_content:
			setAll();
			break;
		case R.id.no_data_layout:
			listView.startRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends each checked entity's collection uid followed by a comma, so checking uids a and b
	 * gives "a,b," and the trailing comma is kept. Returns null instead of an empty string when
	 * nothing is checked.
	 */
	public String joinCheckedUids(List<MyCollectEntity> collectList) {
		count = 0;
		sb = new StringBuffer();
		for (int i = 0; i < collectList.size(); i++) {
			System.out.println("collectList.size" + collectList.toString());
			if (collectList.get(i).isIs_check()) {
				String courses_Collection_Uid = collectList.get(i)
						.getCourses_Collection_Uid();
				Log.d("Escape", "取消收藏参数=" + courses_Collection_Uid);
				sb.append(courses_Collection_Uid + ",");
			}
		}
		return !TextUtils.isEmpty(sb.toString()) ? sb.toString() : null;
	}

	/**
	 * Reads the rows straight from the activity's static collectList, so notifyDataSetChanged
	 * after any change to that list is enough to redraw it.
	 */
	private class CollectListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private DisplayImageOptions option;
		private ImageLoadingListener animateFirstListener;
		private ImageLoader imageloader;
		private boolean isCompleted = true;
		private boolean isChecked;
		private String courses_Collection_Uid;

		public CollectListAdapter(Context context, List<MyCollectEntity> list) {
			this.mInflater = LayoutInflater.from(context);
			// Shows a stub image while loading and an error image when the URI is empty or loading
			// fails; results are cached in memory and on disk.
			this.option = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.defaultpic)
					.showImageForEmptyUri(R.drawable.error_pic)
					.showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
					.cacheOnDisk(true).build();
			this.animateFirstListener = new AnimateFirstDisplayListener();
			this.imageloader = ImageLoader.getInstance();
		}

		public int getCount() {
			return collectList.size();
		}

		public Object getItem(int position) {
			return collectList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder, so each field that is set on one condition is only
		 * rewritten when that condition holds for the new position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {// 将视频内容填充进convertView
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_collect_list_demo, null);
				holder.iv_collect_img = (ImageView) convertView
						.findViewById(R.id.iv_collect_img);
				holder.tv_collect_titile = (TextView) convertView
						.findViewById(R.id.tv_collect_titile);
				holder.tv_collect_show_time = (TextView) convertView
						.findViewById(R.id.tv_collect_show_time);
				holder.check_select = (ImageView) convertView
						.findViewById(R.id.check_select);
				holder.rl_is_check = (RelativeLayout) convertView
						.findViewById(R.id.rl_is_check);
				holder.ll_collect_web_view = (LinearLayout) convertView
						.findViewById(R.id.collect_web_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			initIcon(holder);

			if (!TextUtils.isEmpty(collectList.get(position).getCourses_Name())) {
				holder.tv_collect_titile.setText(collectList.get(position)
						.getCourses_Name());
				Log.d("Escape",
						"收藏视频title="
								+ collectList.get(position).getCourses_Name());
			}
			if (!TextUtils.isEmpty(collectList.get(position)
					.getCourses_CreatDate())) {
				// Keeps the text before the first "T", so an ISO-style date-time shows only its
				// date part.
				holder.tv_collect_show_time.setText(collectList.get(position)
						.getCourses_CreatDate().split("T")[0]);
				Log.d("Escape",
						"收藏时间="
								+ collectList.get(position)
										.getCourses_CreatDate().split("T")[0]);
			}
			if (!TextUtils.isEmpty(collectList.get(position).getCourses_Pic())) {
				imageloader.displayImage(collectList.get(position)
						.getCourses_Pic(), holder.iv_collect_img, option);
			}

			// The icon follows the entity's flag on every bind, so recycled rows and select-all
			// both show the right state.
			if (collectList.get(position).isIs_check()) {
				holder.check_select.setBackgroundResource(R.drawable.xuanzhong);

			} else {
				holder.check_select
						.setBackgroundResource(R.drawable.weixuanzhong);
			}
			final ViewHolder checkHolder = holder;
			// Tapping the content opens VideoPlayActivity with the course uid under "uid" only in
			// normal mode; in edit mode the tap has no effect beyond logging.
			holder.ll_collect_web_view.setOnClickListener(new View.OnClickListener() {
				private String courses_Name;

				@Override
				public void onClick(View v) {
					String courses_Uid = null;
					if (!TextUtils.isEmpty(collectList.get(position)
							.getCourses_Url())) {
						courses_Url = collectList.get(position)
								.getCourses_Url();
						courses_Name = collectList.get(position)
								.getCourses_Name();
					}
					courses_Uid = collectList.get(position).getCourses_Uid();
					Toast.makeText(MyCollectActivity.this, "courses_Uid="+courses_Uid, 100);
					Log.d("Escape", "courses_Uid"+courses_Uid);
					if (is_cancle) {
						 Intent intent = new Intent(MyCollectActivity.this,VideoPlayActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("uid", courses_Uid);
						 intent.putExtras(bundle);
						 startActivity(intent);
					}
				}

			});
			holder.rl_is_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the entity's flag, which is what joinCheckedUids() reads. The image is updated
					// directly, without notifying the adapter.
					boolean is_check = collectList.get(position).isIs_check();
					collectList.get(position).setIs_check(!is_check);
					if (collectList.get(position).isIs_check() == true) {
						checkHolder.check_select
								.setBackgroundResource(R.drawable.xuanzhong);
					} else {
						checkHolder.check_select
								.setBackgroundResource(R.drawable.weixuanzhong);
					}
				}
			});
			return convertView;
		}

		/**
		 * Called on every bind, so toggling edit mode and calling notifyDataSetChanged shows or
		 * hides the check icon on all visible rows.
		 */
		private void initIcon(ViewHolder holder) {
			if (isCompleted) {
				holder.check_select.setVisibility(View.GONE);
				Log.d("Escape", "isCompleted==false==" + isCompleted);
			} else {
				holder.check_select.setVisibility(View.VISIBLE);
				Log.d("Escape", "isCompleted==true==" + isCompleted);
			}
		}

		public void setCompleted(boolean isCompleted) {
			this.isCompleted = isCompleted;
		}

		/**
		 * Stored as the row view's tag so that a recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			ImageView iv_collect_img;
			TextView tv_collect_titile;
			TextView tv_collect_show_time;
			ImageView check_select;
			RelativeLayout rl_is_check;
			LinearLayout ll_collect_web_view;
		}

		public void setIsChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

	}

}
