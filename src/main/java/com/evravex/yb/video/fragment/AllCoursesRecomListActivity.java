/*
 * Shows the recommended courses as a paged list with pull-to-refresh and load-more, and opens
 * VideoPlayActivity with a course's uid when a row is tapped. The list listener changes page on
 * the main thread, getCourseseList requests that page of pageSize rows through
 * doSomethingInWorkThread, and the worker answers through handler. The handler passes a good
 * result to judgeLoadRecordResult, which replaces or extends pageList and refreshes the adapter; a
 * failure shows a toast and steps page back.
 */
package com.evravex.yb.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.main.adapter.CoursesListAdapter;
import com.evravex.yb.main.entity.CoursesRecomListEntity;
import com.evravex.yb.main.entity.CoursesRecomListEntityResult;
import com.evravex.yb.widget.PageListView;
import com.evravex.yb.widget.PageListView.PageListViewListener;

import java.util.ArrayList;
import java.util.List;

/****
 * 
 * 类描述: 查看全部课程activity
 ****/
public class AllCoursesRecomListActivity extends BaseActivity {

	// 标题
	private TextView titleName;
	// 后退
	private ImageView back;
	private TextView noMsg;// 搜索内容为空
	// 显示搜索结果listview
	private PageListView listview;
	private CoursesListAdapter coursesAdapter;
	/**
	 * Backing list shared with coursesAdapter; it is changed only on the main thread, and each
	 * change is followed by notifyDataSetChanged.
	 */
	private List<CoursesRecomListEntity> pageList = new ArrayList<CoursesRecomListEntity>();
	/**
	 * The 1-based page to request: refresh sets it to 1, load more adds one before the request,
	 * and a failed request above page 1 takes one off again.
	 */
	private int page = 1;
	private int pageSize = 8;
	private String searchContent;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both outcomes stop the refresh and load-more indicators, so the list can be pulled
			// again.
			case 1:
				// 解析课程列表信息
				judgeLoadRecordResult((CoursesRecomListEntityResult) msg.obj);
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 2:
				Toast.makeText(context, "获取数据失败", 1000).show();
				// A failed load-more asks for the same page again next time.
				if (page > 1) {
					page--;
				}
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_result);
		
		// 标题信息
		back = (ImageView) this.findViewById(R.id.left_back);
		back.setOnClickListener(this);

		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("精彩视频");
		noMsg = (TextView) findViewById(R.id.noMsg);
		listview = (PageListView) findViewById(R.id.search_result);

		coursesAdapter = new CoursesListAdapter(context, pageList);
		listview.setAdapter(coursesAdapter);
		listview.setPageListViewListener(pageListViewListener);
		searchContent = getIntent().getStringExtra("content");
		listview.startRefresh();
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				 Intent intent = new Intent();
				 	intent.setClass(context, VideoPlayActivity.class);
				 	Bundle bundle = new Bundle();
				 	// 列表首行为刷新头，故位置减一
				    bundle.putSerializable("uid", pageList.get(position-1).getCourses_Uid());
				    intent.putExtras(bundle);
			        startActivity(intent);

			}
		});
		
	}
	private void getCourseseList(final String searchContent) {
		doSomethingInWorkThread("list", new Runnable() {
			public void run() {
				try {
					CoursesRecomListEntityResult result = getInternetService(
							context).getCoursesRecomList(page,pageSize);
					// Only a success code reaches message 1; any other code, and any exception
					// such as a null result, ends as message 2.
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(1, result).sendToTarget();
					} else {
						handler.obtainMessage(2, result.getResult())
								.sendToTarget();
					}
				} catch (Exception e) {
					if(e!=null){
						e.printStackTrace();
					}
					handler.obtainMessage(2).sendToTarget();
					System.out.println("get top fragment info exception");
				}
			}
		});
	}

	
	private PageListViewListener pageListViewListener = new PageListViewListener() {

		@Override
		public void onRefresh() {
			// Posting to handler runs the page change and the start of the request on the main
			// thread, in order with the result messages.
			handler.post(new Runnable() {
				@Override
				public void run() {
					page = 1;
					getCourseseList(searchContent);
				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					page++;
					getCourseseList(searchContent);
				}
			});
		}
	};

	/**
	 * 判断查询记录是否成功
	 */
	private void judgeLoadRecordResult(CoursesRecomListEntityResult result) {
		if (result.getCode() != GETDATASUCCESS) {
			Toast.makeText(context, result.getResult(), 1000).show();
		} else {
			// Page 1 replaces the list and later pages append to it, so a refresh drops the old
			// rows.
			if (page == 1) {
				pageList.clear();
			}
			if (result.getMessage() != null) {
				// A page with fewer than pageSize rows is taken as the last. For example, if page
				// 3 returns 5 of 8 rows, they are appended, the no-more toast is shown and load
				// more is turned off; a full page of 8 keeps load more on.
				if (result.getMessage().size() < pageSize) {
					if (page != 1) {
						Toast.makeText(context, "暂无更多", 1000).show();
					}
					listview.setPullLoadEnable(false);
					pageList.addAll(result.getMessage());
				} else {
					listview.setPullLoadEnable(true);
					pageList.addAll(result.getMessage());
				}
			} else {
				// A null row list also counts as the end: nothing is added and load more is turned
				// off.
				if (page != 1) {
					Toast.makeText(context, "暂无更多", 1000).show();
				}
				listview.setPullLoadEnable(false);
			}
			coursesAdapter.notifyDataSetChanged();
			// An empty list after the update hides the list view and shows the noMsg text instead.
			if (pageList.size() != 0) {
				listview.setVisibility(View.VISIBLE);
				noMsg.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
				noMsg.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
