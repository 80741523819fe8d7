/*
 * Lists the user's height records page by page. initData wires the adapter and listener, then
 * starts a refresh. onRefresh and onLoadMore reset or advance page and call getRecordList, which
 * fetches that page on a worker thread and posts the outcome to handler. The handler merges the
 * data through judgeLoadRecordResult and stops both loading indicators in every case, so page is
 * the state all these steps share.
 */
package com.evravex.yb.growth.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.HightEntityResult;
import com.evravex.yb.entity.HightRecordEntity;
import com.evravex.yb.growth.adapter.RecordAdapter;
import com.evravex.yb.widget.PageListView;
import com.evravex.yb.widget.PageListView.PageListViewListener;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity{
	/**
	 * One-based page number: reset to 1 on refresh, raised on load more, and lowered again when a
	 * later page fails.
	 */
	private int page = 1;
	/**
	 * A page with fewer items than this marks the end of the data.
	 */
	private int pageSize = 10;
	
	private ImageView back;
	
	private RecordAdapter recordAdapter;
	private TextView titleName;
	private PageListView recordList;
	private List<HightRecordEntity> list;
	
	private LinearLayout have_data_layout;
	private LinearLayout no_data_layout;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		
		list = new ArrayList<HightRecordEntity>();
		initData();
		
		recordList.setAdapter(recordAdapter);
	}
	
	private void initData(){
		have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		
		titleName = (TextView) findViewById(R.id.title_center);
		back = (ImageView) findViewById(R.id.left_back);
		recordList = (PageListView) findViewById(R.id.record_list);
		// Load more stays off until a full first page arrives.
		recordList.setPullLoadEnable(false);
		
		titleName.setText("查看记录");
		back.setOnClickListener(listener);
		
		recordAdapter = new RecordAdapter(list, context);
		recordList.setPageListViewListener(pageListViewListener);
		// Fires onRefresh, which loads the first page.
		recordList.startRefresh();
	}
	
	private PageListViewListener pageListViewListener = new PageListViewListener() {
		
		@Override
		public void onRefresh() {
			// Posting runs the page change on the main thread, the same thread where the handler
			// lowers it after a failure.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					page = 1;
					getRecordList();
				}
			});
		}
		
		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					page++;
					getRecordList();
				}
			});
		}
	};
	
	private void getRecordList(){
		doSomethingInWorkThread("getRecord", new Runnable() {
			
			@Override
			public void run() {
				try {
					// page and pageSize are read on the worker thread at the time of the call.
					HightEntityResult result = getInternetService(context).getRecord(page, pageSize);
					if (result.getCode() == GETDATASUCCESS) {
						// Codes: 1 carries the whole result, 0 carries the server's error text,
						// and 999 carries the exception.
						handler.obtainMessage(1, result).sendToTarget();
					}else {
						handler.obtainMessage(0,result.getResult()).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(999, e).sendToTarget();
				}
				
			}
		});
	}
	
	
	private Handler handler =  new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null error text falls back to a generic failure message.
				String errStr = (String) (msg.obj==null?"获取失败":msg.obj);
				showMsgShort(errStr);
				// A failed load-more steps the page back, so the next one asks for it again.
				if (page > 1)
					page--;
				recordList.stopRefresh();
				recordList.stopLoadMore();
				break;
				
				case 1:
				judgeLoadRecordResult((HightEntityResult) msg.obj);
				recordList.stopRefresh();
				recordList.stopLoadMore();
				break;
				
			case 999:
				ErrorNotice((Exception) msg.obj, context);
				if (page > 1)
					page--;
				recordList.stopRefresh();
				recordList.stopLoadMore();
				break;
			}	
			
		}	
		
	};
	
	private void  judgeLoadRecordResult (HightEntityResult result ){
		if (result.getCode() != GETDATASUCCESS) {
			showMsgShort(result.getResult());
		}else {
			// A refresh replaces the list; later pages append to it.
			if (page == 1) {
				list.clear();
			}
			if (result.getMessage() == null) {
				if (page != 1) {
					showMsgShort("暂无更多");
				}
				recordList.setPullLoadEnable(false);
			}else {
				// With pageSize 10, a page of 7 is appended and turns load more off, while a page
				// of 10 is appended and keeps it on. A null message appends nothing and turns it
				// off.
				if (result.getMessage().size()<pageSize) {
					if (page != 1) {
						showMsgShort("暂无更多");
					}
					recordList.setPullLoadEnable(false);
					list.addAll(result.getMessage());
				}else{
					recordList.setPullLoadEnable(true);
					list.addAll(result.getMessage());
				}
			}
			recordAdapter.notifyDataSetChanged();
		
			// The empty-state layout replaces the list whenever no records remain after the
			// update.
			if (list.size() == 0) {
				have_data_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
			}else {
				no_data_layout.setVisibility(View.GONE);
				have_data_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private OnClickListener listener = new OnClickListener() {
		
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
	};
	
}
