/*
 * Shows a paged list of company news fetched from the internet service and opens a detail screen
 * for the chosen item. Refresh resets page to 1 and load-more increments it; both run on the main
 * handler, then loadNewsList fetches on a work thread. The result returns as a Message to
 * handleMessage, which merges it into newsList or rolls the page back. newsList is shared with
 * listAdapter. The page counter is read on the worker and changed only on the main thread.
 */
package com.evravex.yb.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.dynamic.activity.DynamicActivity;
import com.evravex.yb.news.domain.News;
import com.evravex.yb.news.domain.result.NewsResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity{
	private TextView titleName;
	private ImageView back;
	private PageListView dynamicListView;
	private listAdapter newsAdapter;
	
	

	/**
	 * Message codes passed from the worker thread to the handler: one for a result, one for an
	 * exception.
	 */
	private final int REQUEST_FOR = 101;
	private final int REQUEST_FOR_ERROR = 102;
	private final String REQUESTFOR = "REQUESTFOR";

	private List<News> newsList = new ArrayList<News>();
	private int page = 1;
	/**
	 * Page size. A response shorter than this marks the final page.
	 */
	private int per_page = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = DynamicActivity.class.getSimpleName();
		setContentView(R.layout.activity_dynamic);
		initTitleBar();
		initView();

	}

	/**
	 * 初始化标头
	 */
	private void initTitleBar() {
		titleName = (TextView)findViewById(R.id.title_center);
		titleName.setText("园所新闻");
		back = (ImageView)findViewById(R.id.left_back);
		back.setOnClickListener(this);
	}

	
	
	
	/**
	 * 加载UI控件
	 */
	@SuppressLint("InlinedApi") private void initView() {
		dynamicListView = (PageListView)findViewById(R.id.dynamic_list);
		// Load-more stays off until judgeLoadNewsResult sees a full page.
		dynamicListView.setPullLoadEnable(false);
		if (Build.VERSION.SDK_INT >= 9) {
			dynamicListView.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
		}
		newsAdapter = new listAdapter(this);
		dynamicListView.setAdapter(newsAdapter);
		dynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//每点击一次，浏览数加一
				newsList.get(position-1).setNews_ClicksCount(String.valueOf(Integer.parseInt(newsList.get(position-1).getNews_ClicksCount())+1));
				Bundle bundle = new Bundle();
				bundle.putSerializable("NOTICE", newsList.get(position-1));
				openActivityForResult(NewsDetailsActivity.class, bundle, Constant.REQUESTCODE, false);
			}
		});
		
		dynamicListView.setPageListViewListener(pageListViewListener);
		dynamicListView.startRefresh();

	}

	// 刷新Listener
	private PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {
		@Override
		public void onRefresh() {
			// Posting to the main handler keeps page changes on the same thread as handleMessage,
			// which may roll the page back.
			handler.post(new Runnable() {
				@Override
				public void run() {
					page = 1;
					loadNewsList();

				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					page++;
					loadNewsList();

				}
			});
		}
	};
	
	/**
	 * 获取新闻列表
	 */
	private void loadNewsList() {
		if (CommonUtils.isNetworkAvailable(context)) {
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {
				public void run() {
					Message message = handler.obtainMessage();
					try {
						// page and per_page are read here on the worker thread at the moment of
						// the request.
						NewsResult result = getInternetService(context).getModeCompanyNews(page, per_page);
						message.what = REQUEST_FOR;
						message.obj = result;
					} catch (Exception e) {
						message.what = REQUEST_FOR_ERROR;
						message.obj = e;
					}
					handler.sendMessage(message);
				}
			});
		} else {
			showNetwrokException();
			// Without network the spinners are stopped and a load-more's page stepped back here,
			// because no message will arrive to do it.
			if (page > 1)
				page--;
			dynamicListView.stopRefresh();
			dynamicListView.stopLoadMore();
		}
	}
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case REQUEST_FOR:
					NewsResult newsResult = (NewsResult) msg.obj;
					judgeLoadNewsResult(newsResult);
					newsAdapter.notifyDataSetChanged();
					dynamicListView.stopRefresh();
					dynamicListView.stopLoadMore();
					break;
				case REQUEST_FOR_ERROR:
					// A failed load-more steps the page back, so the next one asks for it again.
					if (page > 1)
						page--;
					dynamicListView.stopRefresh();
					dynamicListView.stopLoadMore();
					Exception e = (Exception) msg.obj;
					ErrorNotice(e, context);
					break;
			}
			return false;
		}
	});
	
	private void judgeLoadNewsResult(NewsResult newsResult) {
		// Only a success code alters the list. Page 1 clears it first, so a refresh replaces the
		// content rather than appending to it.
		if (newsResult.getCode() == GETDATASUCCESS){
			if (page == 1) {
				newsList.clear();
			}
			// A null message list means nothing more to load. The toast is skipped on page 1 so an
			// empty first load stays silent.
			if (newsResult.getMessage() == null) {
				if (page != 1) {
					showMsgShort("暂无更多");
				}

				dynamicListView.setPullLoadEnable(false);

			} else if (newsResult.getMessage().size() < per_page) {
				if (page != 1)
					showMsgShort("暂无更多");
				dynamicListView.setPullLoadEnable(false);
				newsList.addAll(newsResult.getMessage());
			} else {
				dynamicListView.setPullLoadEnable(true);
				newsList.addAll(newsResult.getMessage());
				
				
			}
		} else {
			// On a failure code the server's result text is shown and a load-more page is rolled
			// back, so the same page is requested next time.
			showMsgShort(newsResult.getResult());
			if (page > 1)
				page--;
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks arriving within TIME_INTERVAL of the previous one, so a double tap does
		// not trigger two actions.
		if(System.currentTimeMillis()-lastClickTime < TIME_INTERVAL){
			return;
		}
		lastClickTime = System.currentTimeMillis();
		switch (v.getId()) {
			case R.id.left_back:
				finish();
				break;
			default:
				break;
		}
	}
	private class listAdapter extends BaseAdapter {
		 private LayoutInflater mInflater;

	        public listAdapter(Context context) {
	            this.mInflater = LayoutInflater.from(context);
	        }

	        @Override
	        public int getCount() {
	            return newsList.size();
	        }

	        @Override
	        public News getItem(int position) {
	            return newsList.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {

	            ViewHolder holder = null;

	            if (convertView == null) {

	                convertView = mInflater.inflate(R.layout.item_news, null);

	                holder = new ViewHolder();

	                holder.news_title = (TextView) convertView.findViewById(R.id.news_title);

	                holder.news_content = (TextView) convertView.findViewById(R.id.news_content);

	                holder.news_time = (TextView) convertView.findViewById(R.id.news_time);

	                holder.news_counts = (TextView) convertView.findViewById(R.id.news_counts);

	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }

	            holder.news_title.setText(newsList.get(position).getNews_Title());
	            // Keeps only the text before the first 'T', the date part of a timestamp such as
	            // yyyy-MM-ddThh:mm:ss.
	            holder.news_time.setText(newsList.get(position).getNews_CreatDate().split("T")[0]);
	            holder.news_counts.setText("浏览："+newsList.get(position).getNews_ClicksCount());
	            return convertView;
	        }

	        public class ViewHolder {

	            public TextView news_title;
	            public TextView news_content;
	            public TextView news_time;
	            public TextView news_counts;

	        }

	    }
	
	
	/**
     * 负责处理从Activity跳转回来的数据
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The click count was already changed in newsList before the detail screen opened.
		// Returning with RESULTCODE only needs a redraw, not a reload.
		if(requestCode == Constant.REQUESTCODE && resultCode == Constant.RESULTCODE){
			newsAdapter.notifyDataSetChanged();
		}
	}
	

}
