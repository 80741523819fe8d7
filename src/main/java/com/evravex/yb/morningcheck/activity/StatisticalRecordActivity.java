/*
 * Lists morning-check statistics records in pages of pageSize, with pull-to-refresh and load-more.
 * The list callbacks post onto handler, set page (1 on refresh, one more on load-more) and call
 * getStatisticalRecord. getStatisticalRecord fetches on a worker thread and sends message 1 for a
 * success code, 0 for another code or a null result, and 999 for an exception. handleMessage
 * passes successes to judgeLoadRecordResult, which merges them into list, shared with
 * recordAdapter. It then marks the first record of each year so the row can show the year.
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
import com.evravex.yb.entity.MorningCheckRecordEntity;
import com.evravex.yb.entity.MorningCheckRecordEntityResult;
import com.evravex.yb.morningcheck.adapter.StatisticalRecordAdapter;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计记录
 */
public class StatisticalRecordActivity extends BaseActivity {
	/**
	 * 页面空白布局
	 */
	private LinearLayout no_data_layout;
	/**
	 * 页面数据布局
	 */
	private LinearLayout have_data_layout;
	/**
	 * 列表预留控件
	 */
	private PageListView listview;
	/**
	 * 请求页数
	 */
	private int page = 1;
	/**
	 * 每页请求数
	 */
	private int pageSize = 6;
	/**
	 * 列表适配器
	 */
	private StatisticalRecordAdapter recordAdapter = null;
	/**
	 * 数据集合
	 */
	private List<MorningCheckRecordEntity> list = new ArrayList<MorningCheckRecordEntity>();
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
		setContentView(R.layout.activity_statistical_record);
		findview();
		setListener();
		listview.startRefresh();

	}

	/**
	 * 初始化、适配器实例化
	 */
	private void findview() {
		have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		listview = (PageListView) findViewById(R.id.listview);
		// Load-more stays off until a page with records turns it on.
		listview.setPullLoadEnable(false);
		opration = (TextView) findViewById(R.id.right_function);
		titleName.setText("统计记录");
		recordAdapter = new StatisticalRecordAdapter(list, context);
		// Adapter and list listener are attached here rather than in setListener, so both exist
		// before onCreate calls startRefresh.
		listview.setAdapter(recordAdapter);
		listview.setPageListViewListener(pageListViewListener);

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		back.setOnClickListener(this);
		// onClick only handles left_back, so a tap on opration falls to the default branch and
		// does nothing; this class never changes opration's visibility.
		opration.setOnClickListener(this);
	}

	/**
	 * 发起网络请求接口，获得统计列表数据
	 */
	private void getStatisticalRecord() {
		doSomethingInWorkThread("getcook", new Runnable() {
			@Override
			public void run() {
				try {
					// The worker reads page and pageSize when it runs, not when the request was
					// posted. The code is checked here, so message 1 only ever carries a success
					// result.
					MorningCheckRecordEntityResult result = getInternetService(
							context).getStatisticalRecord(page + "", pageSize
							+ "");
					if (result != null) {
						if (result.getCode() == GETDATASUCCESS) {
							handler.obtainMessage(1, result)
									.sendToTarget();
						} else {
							handler.obtainMessage(0,
									result.getResult()).sendToTarget();
						}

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

	/**
	 * 判断网络请求数据，然后返回数据添加到列表上
	 * 
	 * @param result
	 *            返回数据
	 */
	private void judgeLoadRecordResult(MorningCheckRecordEntityResult result) {
		if (result.getCode() == GETDATASUCCESS) {
			// Page 1 means a refresh and replaces the list; later pages append.
			if (page == 1) {
				list.clear();
			}
			if (result.getMessage() == null) {
				if (page != 1) {
					showMsgShort("暂无更多");
				}
				listview.setPullLoadEnable(false);
			} else {
				// An empty page ends paging like a null one, and the notice appears only beyond
				// the first page.
				if (result.getMessage().size() == 0) {
					if (page != 1) {
						showMsgShort("暂无更多");
					}
					listview.setPullLoadEnable(false);
					list.addAll(result.getMessage());
				} else {
					listview.setPullLoadEnable(true);
					list.addAll(result.getMessage());
				}

			}
			recordAdapter.notifyDataSetChanged();
			if (list.size() == 0) {
				have_data_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
			} else {
				no_data_layout.setVisibility(View.GONE);
				have_data_layout.setVisibility(View.VISIBLE);
			}
			// 每个年份的第一条记录显示年份
			int number = 0;
			// number holds the previous record's year, so each record whose year differs from the
			// one before is flagged: years y, y, z give true, false, true. The loop reruns over
			// the whole list after every load, so an appended page continues from the last year
			// already shown. A first record whose year is 0 is not flagged.
			for (int i = 0; i < list.size(); i++) {
				if (number != list.get(i).getYear()) {
					list.get(i).setIsshow(true);
				} else {
					list.get(i).setIsshow(false);
				}
				number = list.get(i).getYear();
			}
		} else {
			showMsgShort(result.getResult());
		}
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			closeActivity();
			break;
		default:
			break;

		}
	}

	/**
	 * 网络请求数据回调
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999: // 请求异常
				ErrorNotice((Exception) msg.obj, context);
				// A failed load-more steps the page back, so the next one asks for it again.
				if (page > 1)
					page--;
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 0: // 请求失败
				// Any failure, including a null result, switches to the empty layout even when
				// earlier pages are still in list.
				have_data_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
				if (page > 1)
					page--;
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 1: // 请求成功
				judgeLoadRecordResult((MorningCheckRecordEntityResult) msg.obj);
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 列表下拉刷新、上拉加载监听回调
	 */
	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {
		@Override
		public void onRefresh() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A refresh always restarts from page 1.
					page = 1;
					getStatisticalRecord(); // 重新请求统计列表
				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Moves to the next page; a failed request steps it back in handleMessage.
					page++;
					getStatisticalRecord();
				}
			});
		}

	};
}
