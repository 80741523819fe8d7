/*
 * Shows morning-check entries week by week, with pull-to-refresh and load-more. The list callbacks
 * post onto handler, set page (0 on refresh, one more on load-more) and call getMorningCheck.
 * getMorningCheck fetches on a worker thread and answers with message 1 for a result, 0 for null
 * or 999 for an exception. handleMessage runs on the thread that built handler, so page and list
 * change only there. Successes go through judgeLoadRecordResult into list, which checkAdapter
 * shares, and the right title button opens StatisticalRecordActivity.
 */
package com.evravex.yb.morningcheck.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.MorningCheckEntity;
import com.evravex.yb.entity.MorningCheckEntityResult;
import com.evravex.yb.morningcheck.adapter.MorningCheckAdapter;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晨检卡首页
 */
public class MorningCheckActivity extends BaseActivity {
	/**
	 * 页面空白布局
	 */
	private LinearLayout no_data_layout;
	/**
	 * 页面数据布局
	 */
	private LinearLayout have_data_layout;
	/**
	 * 列表
	 */
	private PageListView listview;
	/**
	 * 晨检适配器
	 */
	private MorningCheckAdapter checkAdapter;
	/**
	 * 请求列表的页数
	 */
	private int page = 0;
	/**
	 * 晨检数据集合
	 */
	private List<MorningCheckEntity> list = new ArrayList<MorningCheckEntity>();
	/**
	 * 标题栏布局的左上角控件
	 */
	private ImageView back;
	/**
	 * 标题栏布局的标题
	 */
	private TextView titleName;
	/**
	 * 标题栏布局的右上角控件
	 */
	private TextView opration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morning_check);
		// findview must come first, since it creates checkAdapter and looks up the views that
		// setListener wires; adapter and listener are both attached before startRefresh.
		findview();
		setListener();
		listview.startRefresh();
	}

	private void findview() {
		have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		listview = (PageListView) findViewById(R.id.listview);
		// Load-more stays off until judgeLoadRecordResult receives a non-empty week.
		listview.setPullLoadEnable(false);
		opration = (TextView) findViewById(R.id.right_function);
		titleName.setText(R.string.moringcheck);
		opration.setVisibility(View.VISIBLE);
		opration.setText("查看统计");
		checkAdapter = new MorningCheckAdapter(context, list);
	}

	private void setListener() {

		back.setOnClickListener(this);
		opration.setOnClickListener(this);
		listview.setAdapter(checkAdapter);
		listview.setPageListViewListener(pageListViewListener);
	}

	/**
	 * 接口请求，获取列表数据
	 * 
	 * @param week
	 *            请求的周数，第一次请求的周数是第0周
	 */
	private void getMorningCheck(final int week) {
		// week is a final copy taken when the request starts, so the worker never reads page
		// itself; a null result becomes message 0 with no object, and an exception becomes 999
		// carrying it.
		doSomethingInWorkThread("getcook", new Runnable() {
			@Override
			public void run() {
				try {
					MorningCheckEntityResult result = getInternetService(
							context).getMorningCheck(week + "");
					if (result != null) {
						handler.obtainMessage(1, result)
								.sendToTarget();
					} else {
						handler.obtainMessage(0).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			closeActivity();
			break;
		case R.id.right_function:
			openActivity(StatisticalRecordActivity.class, false);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999: // 请求异常
				ErrorNotice((Exception) msg.obj, context);
				// A failed load-more steps the week back, so the next one asks for it again.
				if (page > 0)
					page--;
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 0: // 请求失败
				// getMorningCheck sends message 0 without an object, so this branch shows the
				// default text.
				String str = msg.obj == null ? "提交失败" : (String) msg.obj;
				showMsgShort(str);
				if (page > 0)
					page--;
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 1: // 请求成功
				judgeLoadRecordResult((MorningCheckEntityResult) msg.obj);
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			default:
				break;
			}
			// Runs after every message type, so an open dialog closes on success, failure and
			// exception alike.
			if (dialog != null) {
				hideDialog(context);
			}
		};
	};

	/**
	 * 判断后台返回的返回结果对象，并显示在ui显示
	 * 
	 * @param result
	 */
	private void judgeLoadRecordResult(MorningCheckEntityResult result) {
		if (result.getCode() == GETDATASUCCESS) {
			// A refresh at week 0 replaces the list; later weeks append to it.
			if (page == 0) {
				list.clear();
			}
			// A null message ends paging without touching the list, and only a load-more shows the
			// no-more notice.
			if (result.getMessage() == null) {
				if (page != 0) {
					showMsgShort("暂无更多");
				}
				listview.setPullLoadEnable(false);
			} else {
				if (result.getMessage().size() == 0) {
					listview.setPullLoadEnable(false);
					list.addAll(result.getMessage());
				} else {
					listview.setPullLoadEnable(true);
					list.addAll(result.getMessage());
				}
			}
			checkAdapter.notifyDataSetChanged();
			if (list.size() == 0) {
				have_data_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
			} else {
				no_data_layout.setVisibility(View.GONE);
				have_data_layout.setVisibility(View.VISIBLE);
			}
			// page takes the week the server reports, so the next load-more asks for that week
			// plus one: a request for week 1 answered with week "3" makes the next request week 4.
			page = Integer.parseInt(result.getWeek());
		} else {
			// A non-success code shows the server's text and steps page back like the other
			// failures.
			showMsgShort(result.getResult());
			if (page > 0)
				page--;
		}
	}

	/**
	 * 列表下拉刷新、上拉加载监听回调
	 */
	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {
		@Override
		public void onRefresh() {
			// Posting keeps every change to page on the handler's thread, the same thread that
			// steps it back on failure.
			handler.post(new Runnable() {
				@Override
				public void run() {
					page = 0;
					getMorningCheck(page); // 重新请求晨检列表
				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					page++;
					getMorningCheck(page);
				}
			});
		}

	};

}
