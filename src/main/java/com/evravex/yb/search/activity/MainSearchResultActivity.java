/*
 * Shows paged course search results for the text passed in the "content" extra, in a PageListView
 * backed by pageList. Refresh and load-more post to handler, which sets page (to 1, or one higher)
 * and hands the fetch to a worker via doSomethingInWorkThread. The worker sends what 1 with the
 * result or what 2 on failure, and the handler merges data through judgeLoadRecordResult or rolls
 * page back. page is shared by all these steps and changes only inside posted runnables and
 * handler callbacks.
 */
package com.evravex.yb.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.main.adapter.CoursesListAdapter;
import com.evravex.yb.main.entity.CoursesRecomListEntity;
import com.evravex.yb.main.entity.CoursesRecomListEntityResult;
import com.evravex.yb.video.fragment.VideoPlayActivity;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

public class MainSearchResultActivity extends BaseActivity{
	private ImageView back;
	private TextView titleName;
	private TextView noMsg;
	private PageListView listview;
	private CoursesListAdapter coursesAdapter;
	private String searchContent;

	/** Page ListView's Parameter */
	private List<CoursesRecomListEntity> pageList = new ArrayList<CoursesRecomListEntity>();
	private int page = 1;
	/**
	 * A page with fewer than pageSize entries marks the end of the results.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_result);

		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("视频搜索");
		
		noMsg = (TextView) findViewById(R.id.noMsg);
		listview = (PageListView) findViewById(R.id.search_result);
		coursesAdapter = new CoursesListAdapter(context, pageList);
		listview.setAdapter(coursesAdapter);
		listview.setPageListViewListener(pageListViewListener);
		
		
		searchContent = getIntent().getStringExtra("content");
		// An empty search text starts no load, so nothing is fetched.
		if(!TextUtils.isEmpty(searchContent)) {
			listview.startRefresh();
		}
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(context, VideoPlayActivity.class);
				Bundle bundle = new Bundle();
				// List positions are one ahead of pageList indexes: position 1 is pageList index
				// 0.
				bundle.putSerializable("uid", pageList.get(position - 1)
						.getCourses_Uid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CoursesRecomListEntityResult psresult = (CoursesRecomListEntityResult)msg.obj;

				judgeLoadRecordResult(psresult);
				// Either a refresh or a load-more may have started the request, so both indicators
				// are stopped.
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 2:
				Toast.makeText(context, "获取数据失败", 1000).show();
				// A failed load-more asks for the same page again next time.
				if (page > 1) {
					// E.g. load-more moves page to 3 and fails, page returns to 2, and the next
					// load-more asks for page 3 again; page 1 is never lowered.
					page--;
				}
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			}
		}
	};

	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {
		@Override
		public void onRefresh() {

			handler.post(new Runnable() {
				@Override
				public void run() {
					// Resetting to 1 makes judgeLoadRecordResult clear the old rows before adding
					// the new page.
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
					page = page + 1;
					getCourseseList(searchContent);
				}
			});
		}
	};

	/**
	 * Loads one page of the course search result
	 * 
	 * @param searchContent
	 */
	private void getCourseseList(final String searchContent) {
		doSomethingInWorkThread("list", new Runnable() {
			@Override
			public void run() {
				try {
					// page is read when the worker runs, not when the call was made.
					CoursesRecomListEntityResult result = getInternetService(context)
							.getMianCoursesRecomList(page, pageSize, searchContent);

					// Only the success code delivers data; any other code, or an exception, sends
					// what 2, which rolls page back.
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(1, result).sendToTarget();
					} else {
						handler.obtainMessage(2, result.getResult()).sendToTarget();
					}
				} catch (Exception e) {
					if (e != null) {
						e.printStackTrace();
					}
					handler.obtainMessage(2).sendToTarget();
					System.out.println("get top fragment info exception");
				}
			}
		});
	}

	/**
	 * 判断请求返回的列表结果
	 * 处理列表数据，判断显示”上拉加载 or 暂无更多“
	 * @param result
	 */
	private void judgeLoadRecordResult(CoursesRecomListEntityResult result) {

		if (result.getCode() == GETDATASUCCESS) {

			// A first page replaces the list, while later pages append to it.
			if (page == 1) {
				pageList.clear();
			}

			// 如果message为null，表示没有数据
			if (result.getMessage() == null) {
				// An empty first page gives no toast; noMsg below shows the empty state instead.
				if (page != 1) {
					Toast.makeText(context, "暂无更多", 1000).show();
				}
				listview.setPullLoadEnable(false);
			} else if (result.getMessage().size() < pageSize) {
				if (page != 1) {
					Toast.makeText(context, "暂无更多", 1000).show();
				}
				listview.setPullLoadEnable(false);
				pageList.addAll(result.getMessage());
			} else {
				listview.setPullLoadEnable(true);
				pageList.addAll(result.getMessage());
			}
			coursesAdapter.notifyDataSetChanged();

			// Switches between the list and noMsg on the total row count, not on the size of the
			// last page.
			if (pageList.size() != 0) {
				listview.setVisibility(View.VISIBLE);
				noMsg.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
				noMsg.setVisibility(View.VISIBLE);
			}

		} else {
			Toast.makeText(context, result.getResult(), 1000).show();
		}

	}

}
