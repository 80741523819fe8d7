/*
 * Shows the user's video play history as a paged list, lets the user select entries in an edit
 * mode, and asks the service to cancel the selected ones. Each list load and each cancel request
 * is handed to doSomethingInWorkThread, and its result or exception comes back as a Message that
 * the handler processes on the thread that created the activity. The static collectList is shared
 * by the activity and its inner adapter, and the page counter links refresh, load-more and error
 * rollback. Selection is stored on each MyVideoList item's is_check flag, which joinCheckedUids
 * reads when the cancel button is pressed.
 */
package com.evravex.yb.video.recoder;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.AnimateFirstDisplayListener;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.entity.MyVideoList;
import com.evravex.yb.entity.MyVideoListResult;
import com.evravex.yb.push.Informaticon;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

public class MyVideoRecoderActivity extends BaseActivity {
	/**
	 * Message codes the handler switches on: the first two carry a list-load result or exception,
	 * the last two carry a cancel result or exception.
	 */
	protected static final int REQUEST_FOR = 1;
	protected static final int REQUEST_FOR_ERROR = 2;
	protected static final int REQUEST_CANCLE = 3;
	protected static final int REQUEST_CANCLE_ERROR = 4;
	/**
	 * One-based page counter, raised before a load-more and lowered again on failure, so it stays
	 * on the last page that loaded.
	 */
	private int page = 1;
	private int per_page = 10;
	/**
	 * True in browse mode and false in edit mode; it is passed straight to the adapter's
	 * setCompleted, so the adapter's isCompleted always mirrors it.
	 */
	private boolean is_cancle = true;
	private PageListView listView;
	/**
	 * Being static, the list outlives this activity instance; it is only emptied when a page-1
	 * response succeeds.
	 */
	private static List<MyVideoList> collectList = new ArrayList<MyVideoList>(); // 从服务器获得的收藏列表
	private CollectListAdapter collectAdapter;
	private TextView titleName;
	private TextView opration;
	private ImageView back;
	private Button cancleCollect;
	/**
	 * Written by the load runnable each time getCollectionList runs.
	 */
	private Message message;
	private StringBuffer sb;
	private TextView isSetAll;
	/**
	 * Flipped on each select-all tap; it starts false, so the first tap selects everything.
	 */
	private boolean isChecked;
	private LinearLayout no_data_layout;
	private String courses_Url;
	
	private boolean allCheck = false; // 默认不是全选状态；

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Both indicators are stopped because the request may have come from either a refresh
			// or a load-more.
			case REQUEST_FOR:
				MyVideoListResult result = (MyVideoListResult) msg.obj;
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
				ErrorNotice((Exception) msg.obj, context);
				break;
			case REQUEST_CANCLE:
				CodeEntityResult codeEntityResult = (CodeEntityResult) msg.obj;
				loadCancleCollect(codeEntityResult); // 取消收藏
				break;
			// A failed cancel leaves page and the list unchanged.
			case REQUEST_CANCLE_ERROR:
				listView.stopRefresh();
				listView.stopLoadMore();
				ErrorNotice((Exception) msg.obj, context);
				break;
			default:
				break;
			}
			return false;
		}
	});

	// 动作监听
	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {
		@Override
		public void onRefresh() {
			// Posting queues the page change and the request as a later message instead of running
			// them inside the PageListView callback.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Resetting to page 1 makes loadCollectResult clear the list before adding the
					// new items.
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
					// For example, after page 1 returns a full 10 items, this requests page 2.
					page++;
					getCollectionList();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		initView();// 初始化控件
		setListener();
		initData();
	}

	private void initData() {
		getCollectionList();

	}

	private void loadCancleCollect(CodeEntityResult cancelResult) {
		if (cancelResult.getCode() == GETDATASUCCESS) {
			showMsgShort(cancelResult.getResult());
			// 判断历史记录是否刷新
			Informaticon.get(context).setHistoryNumber(true);
			listView.startRefresh();
		} else {
			showMsgShort(cancelResult.getResult());
		}
	}

	// 获取收藏列表的结果
	private void loadCollectResult(MyVideoListResult result) {
		// Page-size rule: a null message adds nothing, fewer than per_page items are added with
		// load-more disabled, and a full page is added with load-more enabled. For example, if
		// page 2 returns 7 items with per_page 10, the toast shows, load-more turns off, and the
		// list grows by 7. The toast appears only for pages after the first.
		if (result.getCode() == GETDATASUCCESS) {
			if (page == 1) {
				collectList.clear();
			}
			if (result.getMessage() == null) {
				if (page != 1) {
					showMsgShort("暂无更多数据");
				}
				listView.setPullLoadEnable(false);
			} else if (result.getMessage().size() < per_page) {
				if (page != 1) {
					showMsgShort("暂无更多数据");
				}
				listView.setPullLoadEnable(false);
				collectList.addAll(result.getMessage());
			} else {
				listView.setPullLoadEnable(true);
				collectList.addAll(result.getMessage());
			}
			collectAdapter.notifyDataSetChanged();

			// Swaps the list for no_data_layout when nothing is left; tapping that layout restarts
			// the refresh in onClick.
			if (collectList.size() == 0) {
				no_data_layout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);
			}

		} else {
			// A server-side failure rolls page back in the same way as REQUEST_FOR_ERROR.
			showMsgShort(result.getResult());
			if (page > 1) {
				page--;
			}
		}
	}

	/**
	 * 获取收藏列表数据
	 */
	private void getCollectionList() {
		doSomethingInWorkThread("getVideo", new Runnable() {
			@Override
			public void run() {
				// page and per_page are read when the runnable runs, not when getCollectionList is
				// called.
				message = handler.obtainMessage();
				try {
					MyVideoListResult result = getInternetService(context)
							.getVideoList(page, per_page);
					message.what = REQUEST_FOR;
					message.obj = result;
					// If result is null, this toString call throws inside the try, so the handler
					// receives REQUEST_FOR_ERROR.
					Log.d("Escape", "此时......" + result.toString());
				} catch (Exception e) {
					message.what = REQUEST_FOR_ERROR;
					message.obj = e;
				}
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 取消收藏视频
	 */

	private void cancleCollentData(final String historyUids) {
		// historyUids is the comma-joined string from joinCheckedUids, trailing comma included,
		// and is sent unchanged.
		doSomethingInWorkThread("getCancleCollect", new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Escaped", "sb传递的传销收藏数据=" + historyUids);

					CodeEntityResult result = getInternetService(context)
							.cancelVideoList(historyUids);
					Message msg = handler.obtainMessage(REQUEST_CANCLE, result);
					msg.sendToTarget();

				} catch (Exception e) {
					handler.obtainMessage(REQUEST_CANCLE_ERROR, e).sendToTarget();
				}
			}
		});
	}

	/**
	 * These views are found in initView, which therefore has to run first; no_data_layout gets its
	 * listener in initView.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		cancleCollect.setOnClickListener(this);
		isSetAll.setOnClickListener(this);
	}

	private int count;
	private String courses_Collection_Uid2;

	private void initView() {
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		opration = (TextView) findViewById(R.id.right_function);
		titleName.setText("播放历史");
		opration.setVisibility(View.VISIBLE);
		opration.setText(getString(R.string.collect_edit));
		isSetAll = (TextView) findViewById(R.id.left_content);

		cancleCollect = (Button) findViewById(R.id.btn_cancle_collent);

		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		no_data_layout.setOnClickListener(this);
		listView = (PageListView) findViewById(R.id.lv_mycollect);
		// Load-more stays off until a full page arrives.
		listView.setPullLoadEnable(false); // 默认不可加载更多
		collectAdapter = new CollectListAdapter(context, collectList);
		listView.setAdapter(collectAdapter);
		listView.setPageListViewListener(pageListViewListener);
		listView.startRefresh();

		// 设置编辑按钮的监听
		opration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (is_cancle) {
					opration.setText("取消");
					isSetAll.setVisibility(View.VISIBLE);
					isSetAll.setText("全选");
					cancleCollect.setVisibility(View.VISIBLE); // 设置显示取消收藏的按钮
					back.setVisibility(View.GONE);

					is_cancle = false; // 改变其状态
					collectAdapter.setCompleted(is_cancle);
					collectAdapter.notifyDataSetChanged();
				} else {
					opration.setText("编辑");
					isSetAll.setVisibility(View.GONE);
					back.setVisibility(View.VISIBLE);
					is_cancle = true;
					cancleCollect.setVisibility(View.GONE); // 设置取消收藏按钮隐藏状态
					collectAdapter.setCompleted(is_cancle);
					collectAdapter.notifyDataSetChanged();
				}
			}

		});
	}

	// 是否全选
	private void setAll() {
		// On an empty list nothing happens and isChecked does not flip. Otherwise every item gets
		// the same flag: with two of five items checked by hand, one tap checks all five and the
		// next clears all five.
		if (collectList != null && collectList.size() > 0) {
			isChecked = !isChecked;
			if (isChecked) {
				for (int i = 0; i < collectList.size(); i++) {
					collectList.get(i).setIs_check(true);
				}
				collectAdapter.setIsChecked(isChecked);
				collectAdapter.notifyDataSetChanged();
			} else {
				for (int i = 0; i < collectList.size(); i++) {
					collectList.get(i).setIs_check(false);
				}
				collectAdapter.setIsChecked(isChecked);
				collectAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handling runs first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_back: // 返回链接
			closeActivity();
			break;
		case R.id.left_content: // 是否全选
			setAll();
			break;
		case R.id.no_data_layout: // 点击刷新
			listView.startRefresh();
			break;
		case R.id.btn_cancle_collent: // 取消收藏事件
			// Only items whose is_check flag is set are sent; a null result from joinCheckedUids
			// makes TextUtils.isEmpty true, which shows the prompt instead.
			String cancleData = joinCheckedUids(collectList);
			if (!TextUtils.isEmpty(cancleData)) {
				cancleCollentData(cancleData);
				Log.d("Escaped", "取消收藏cancleData=" + cancleData);
			} else {
				showMsgShort("请选择要取消收藏的视频");
			}
			break;
		}

	}

	/**
	 * Joins the history uids of checked items with a comma after each one. For example, with u1,
	 * u2 and u3 where u1 and u3 are checked, the result is "u1,u3,". It also resets the count and
	 * sb fields.
	 */
	public String joinCheckedUids(List<MyVideoList> collectList) {
		count = 0;
		sb = new StringBuffer();
		for (int i = 0; i < collectList.size(); i++) {
			System.out.println("collectList.size" + collectList.toString());
			if (collectList.get(i).isIs_check()) {
				String courses_History_Uid = collectList.get(i)
						.getCourses_History_Uid();

				Log.d("Escaped", "取消收藏参数courses_History_Uid="
						+ courses_History_Uid);
				sb.append(courses_History_Uid + ",");
			}
		}
		// Returns null rather than an empty string when nothing is checked.
		return !TextUtils.isEmpty(sb.toString()) ? sb.toString() : null;
	}

	/**
	 * 收藏列表的adapter
	 */
	private class CollectListAdapter extends BaseAdapter {

		private String courses_Collection_Uid;
		private boolean isChecked;
		private LayoutInflater mInflater;
		/**
		 * When true, rows hide their check icon; it is set from is_cancle via setCompleted.
		 */
		private boolean isCompleted = true; // 设置完成业务监听
		private ImageLoadingListener animateFirstListener;
		private ImageLoader imageloader;
		private DisplayImageOptions option;

		/**
		 * The collectList argument isn't stored; getCount, getItem and getView read the activity's
		 * static collectList directly.
		 */
		public CollectListAdapter(Context context, List<MyVideoList> collectList) {
			mInflater = LayoutInflater.from(context);

			// 使用DisplayImageOption.Builder()创建DisplayImageOptions
			option = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.defaultpic)
					// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.error_pic)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.error_pic)
					// 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)
					// 设置下载的图片是否缓存在SD卡中
					.build();
			animateFirstListener = new AnimateFirstDisplayListener();
			imageloader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return collectList.size();
		}

		@Override
		public Object getItem(int position) {
			return collectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Each row is inflated once and its subviews are cached in a ViewHolder kept in the
			// view's tag, so recycled rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_video_list_demotest, null);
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
			// Runs on every bind, so recycled rows pick up the current edit or browse mode.
			initIcon(holder);

			// 设置内容数据
			if (!TextUtils.isEmpty(collectList.get(position).getCourses_Name())) {
				holder.tv_collect_titile.setText(collectList.get(position)
						.getCourses_Name());
				Log.d("Escape",
						"收藏视频title=" + collectList.get(position)
								.getCourses_Name());
			}
			if (!TextUtils.isEmpty(collectList.get(position)
					.getCourses_CreatDate())) {
				// Keeps the text before the first "T", which is the date part of a date-time
				// value; a string without "T" is shown whole.
				holder.tv_collect_show_time.setText(collectList.get(position)
						.getCourses_CreatDate().split("T")[0]);
				Log.d("Escape",
						"收藏时间=" + collectList.get(position)
								.getCourses_CreatDate().split("T")[0]);
			}

			if (!TextUtils.isEmpty(collectList.get(position).getCourses_Pic())) {
				imageloader.displayImage(collectList.get(position)
						.getCourses_Pic(), holder.iv_collect_img, option);
			}
			// The icon is derived from the item's flag, so selections survive scrolling and row
			// recycling.
			if (collectList.get(position).isIs_check()) { // 为true
				holder.check_select
						.setBackgroundResource(R.drawable.xuanzhong); // 选中状态
			} else {
				holder.check_select
						.setBackgroundResource(R.drawable.weixuanzhong); // 未选中状态
			}
			// 设置点击监听
			holder.ll_collect_web_view.setOnClickListener(new View.OnClickListener() {
				private String courses_Name;

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(collectList.get(position)
							.getCourses_Url())) {
						courses_Url = collectList.get(position)
								.getCourses_Url();
						courses_Name = collectList.get(position).getCourses_Name();
					}
					String historyUid = collectList.get(position)
							.getCourses_History_Uid();
					Log.d("Escaped", "historyUid==" + historyUid);

					if (is_cancle) { // 默认
						Intent intent = new Intent(MyVideoRecoderActivity.this,
								VideoPlayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("uid",collectList.get(position).getCourses_Uid());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			// A final copy lets the listener reach this row's holder; listeners are replaced on
			// every bind, so a recycled row never keeps an old position.
			final ViewHolder checkHolder = holder;
			holder.rl_is_check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 如果为false--》true
					boolean is_check = collectList.get(position).isIs_check();
					// Flips the item's own flag, which joinCheckedUids() later reads to build the cancel
					// list.
					collectList.get(position).setIs_check(!is_check);
					if (collectList.get(position).isIs_check()) { // 为true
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

		private void initIcon(ViewHolder holder) {
			// isCompleted == true 时隐藏选择框
			if (isCompleted) {
				holder.check_select.setVisibility(View.GONE);
				Log.d("Escape", "isCompleted==false==" + isCompleted);
			} else {
				holder.check_select.setVisibility(View.VISIBLE);
				Log.d("Escape", "isCompleted==true==" + isCompleted);
			}

		}

		/**
		 * Callers must call notifyDataSetChanged afterwards so visible rows rerun initIcon.
		 */
		public void setCompleted(boolean isCompleted) {
			this.isCompleted = isCompleted;
		}

		public void setIsChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		/**
		 * Caches the subviews of one inflated row.
		 */
		class ViewHolder {
			ImageView iv_collect_img;
			TextView tv_collect_titile;
			TextView tv_collect_show_time;
			ImageView check_select;
			RelativeLayout rl_is_check;
			LinearLayout ll_collect_web_view;
		}
	}

}
