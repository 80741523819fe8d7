/*
 * Shows the signed-in user's class albums page by page and opens a picture screen for a tapped
 * album. Pull-to-refresh and load-more post a page change and call getClassAlbumByID. Its worker
 * stores the fetched page in the static classlist and signals REQUEST_FOR or REQUEST_FOR_ERROR to
 * the handler. On success the handler merges classlist into classlistCount through
 * judgeLoadAlbumResult and hands that accumulated list to the adapter. The item click indexes the
 * same accumulated list.
 */
package com.evravex.yb.dynamic.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.dynamic.adapter.ClassAlbumAdapter;
import com.evravex.yb.dynamic.domain.AlbumBean;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.LogUtils;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

public class PersonAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PageListView listView;
	private TextView titleName;
	private ImageView back;
	/**
	 * Static, but replaced with new lists in onCreate. classlist holds only the latest fetched
	 * page, written by the worker thread and read by the handler; classlistCount gathers every
	 * page shown.
	 */
	private static List<AlbumBean> classlist;
	private static List<AlbumBean> classlistCount;
	private ClassAlbumAdapter mAdapter;

	private LinearLayout have_data_layout;
	private LinearLayout no_data_layout;
	private final int REQUEST_FOR = 101;
	private final int REQUEST_FOR_ERROR = 102;
	private final String REQUESTFOR = "REQUESTFOR";

	private int page = 1;
	private int per_page = 10;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FOR:
				// Both pull directions are turned back on after a reply, and judgeLoadAlbumResult
				// may then turn load-more off again.
				listView.setPullLoadEnable(true);
				listView.setPullRefreshEnable(true);
				// The success message carries no payload; the page is read from the static
				// classlist that the worker assigned.
				judgeLoadAlbumResult(classlist);
				// After merging, an empty accumulated list replaces the list layout with the
				// no-data layout.
				if (classlistCount == null || classlistCount.size() == 0) {
					have_data_layout.setVisibility(View.GONE);
					no_data_layout.setVisibility(View.VISIBLE);
				} else {
					mAdapter.setLists(classlistCount);
					mAdapter.notifyDataSetChanged();
					listView.stopRefresh();
					listView.stopLoadMore();
				}
				break;

			case REQUEST_FOR_ERROR:
				// A failed load-more gives its page back, and both indicators stop. Refresh, turned
				// off by a load-more, is turned back on.
				if (page > 1) {
					page--;
				}
				listView.setPullRefreshEnable(true);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_album);
		classlist = new ArrayList<AlbumBean>();
		classlistCount = new ArrayList<AlbumBean>();
		// The adapter starts on the empty classlist and is switched to classlistCount by setLists
		// on the first non-empty reply.
		mAdapter = new ClassAlbumAdapter(this, classlist, "class");
		initView();
		getClassAlbumByID();
	}

	private void initView() {
		have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("班级相册");

		listView = (PageListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(false);
		if (Build.VERSION.SDK_INT >= 9) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setPageListViewListener(pageListViewListener);
		listView.startRefresh();
	}

	/**
	 * 获取班级相册
	 */
	private void getClassAlbumByID() {
		if (CommonUtils.isNetworkAvailable(context)) {
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					try {
						// The class uid comes from the stored user info, and page is read when the
						// worker runs, after the posted pull runnable has set it.
						classlist = getInternetService(context).getClassAlbumByID(sp.getUserInfo().getClassUid(), page, per_page);
						LogUtils.error(TAG, "ModePic--" + classlist.size());
						message.what = REQUEST_FOR;
					} catch (Exception e) {
						message.what = REQUEST_FOR_ERROR;
						message.obj = e;
					}
					handler.sendMessage(message);
				}
			});
		} else {
			showNetwrokException();
			// No reply will come, so this undoes what the pull did, as REQUEST_FOR_ERROR does.
			if (page > 1) {
				page--;
			}
			listView.setPullRefreshEnable(true);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		if ((System.currentTimeMillis() - lastClickTime) >= TIME_INTERVAL) {
			lastClickTime = System.currentTimeMillis();
			switch (v.getId()) {

			case R.id.left_back:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理相册 List 返回结果
	 */
	private void judgeLoadAlbumResult(List<AlbumBean> list) {
		// Page 1 clears the accumulated list so a refresh replaces it. With per_page 10, a second
		// page of 3 albums shows 暂无更多, turns load-more off and brings classlistCount to 13.
		if (page == 1) {
			classlistCount.clear();
		}
		if (list == null) {
			if (page != 1) {
				showMsgShort("暂无更多");
			}
			listView.setPullLoadEnable(false);
		} else {
			if (list.size() < per_page) {
				if (page != 1) {
					showMsgShort("暂无更多");
				}
				listView.setPullLoadEnable(false);
				classlistCount.addAll(list);
			} else {
				listView.setPullLoadEnable(true);
				classlistCount.addAll(list);
			}
		}
	}

	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {

		@Override
		public void onRefresh() {
			// Load-more is off during a refresh, and refresh is off during a load-more, until the
			// next REQUEST_FOR reply. A failure turns refresh back on and leaves load-more off
			// after a refresh.
			listView.setPullLoadEnable(false);
			handler.post(new Runnable() {
				@Override
				public void run() {
					page = 1;
					getClassAlbumByID();
				}
			});
		}

		@Override
		public void onLoadMore() {
			listView.setPullRefreshEnable(false);
			handler.post(new Runnable() {
				@Override
				public void run() {
					page++;
					getClassAlbumByID();
				}
			});
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.error(TAG, "Item 点击" + position);
		Bundle bundle = new Bundle();
		// Positions are one ahead of classlistCount indexes, so position 1 opens
		// classlistCount[0].
		bundle.putSerializable("ALBUM", classlistCount.get(position - 1));
		openActivity(PictureActivity.class, bundle);
	}
}
