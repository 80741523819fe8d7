/*
 * Lists kindergartens page by page and filters them by the typed text, keeping typed searches as
 * history and autocomplete suggestions. searchAction runs the query on a worker thread with the
 * current page and pageSize, then posts code 1, 0 or 999 to handler. handler passes results to
 * judgeLoadRecordResult, which replaces or extends companyList behind the adapter. Pull to refresh
 * returns to page 1 with empty text, and load more advances page with the current text. The static
 * activity field lets the class joining screen finish this one after a successful application.
 */
package com.evravex.yb.kindergarten;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CompanyEntity;
import com.evravex.yb.entity.CompanyEntityResult;
import com.evravex.yb.kindergarten.adapter.KindergartenAdapter;
import com.evravex.yb.widget.PageListView;

import java.util.ArrayList;
import java.util.List;

public class JioinKindergartenActivity extends BaseActivity {
	private ImageView back;
	private TextView titleName;
	private PageListView searchResult;
	private KindergartenAdapter adapter;
	private ImageView searchAction;// 搜索按钮
	/**
	 * page is 1-based and shared by every path; the worker reads it when it runs, so it must be
	 * set before searchAction is called.
	 */
	private int page = 1;
	private int pageSize = 10;
	private List<CompanyEntity> companyList = new ArrayList<CompanyEntity>();
	private AutoCompleteTextView autoTextView;
	private String[] autoTexts = null;
	private List<String> hlist = new ArrayList<String>();
	private TextView inviteTeacher;
	/**
	 * Set to this instance in onCreate and read by JioinClassActivity.
	 */
	public static JioinKindergartenActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jioin);
		findview();
		// The first request uses empty search text at page 1.
		searchAction("");
		activity = this;
	}

	private void findview() {
		showMsgShort("请选择园所加入班级");
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		searchResult = (PageListView) findViewById(R.id.search_result);
		// Load more stays off until a page comes back with items.
		searchResult.setPullLoadEnable(false);
		searchAction = (ImageView) findViewById(R.id.search_action);
		autoTextView = (AutoCompleteTextView) findViewById(R.id.searchContent);
		inviteTeacher = (TextView) findViewById(R.id.right_function);
		inviteTeacher.setVisibility(View.VISIBLE);
		inviteTeacher.setText("邀请老师使用");
		titleName.setText("加入幼儿园");
		searchAction.setOnClickListener(this);
		back.setOnClickListener(this);
		inviteTeacher.setOnClickListener(this);
		adapter = new KindergartenAdapter(companyList, context);
		searchResult.setAdapter(adapter);
		searchResult.setPageListViewListener(pageListViewListener);
		// Suggestions appear after one typed character.
		autoTextView.setThreshold(1);
		searchResult.startRefresh();
	}

	/**
	 * 获取搜索历史
	 */
	private void getSearchHistory() {
		try {
			autoTexts = dbService.getAutoText();
			// An empty history keeps any earlier adapter; a failing lookup is printed and ignored.
			if (autoTexts.length != 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, R.layout.item_text, R.id.tv, autoTexts);
				autoTextView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final PageListView.PageListViewListener pageListViewListener = new PageListView.PageListViewListener() {

		@Override
		public void onRefresh() {
			// Both callbacks post to handler, so page and the search text change on the handler's
			// thread, in order with incoming results.
			handler.post(new Runnable() {

				@Override
				public void run() {
					page = 1;
					// Clearing the box makes refresh always return the unfiltered first page.
					autoTextView.setText("");
					searchAction("");
				}
			});
		}

		@Override
		public void onLoadMore() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Load more reuses the text in the box; e.g. on page 2 it requests page 3 of
					// that same text.
					page++;
					searchAction(autoTextView.getText().toString());
				}
			});
		}
	};

	private void searchAction(final String content) {
		// 进行网络请求
		doSomethingInWorkThread("searchAction", new Runnable() {
			@Override
			public void run() {
				Message m = handler.obtainMessage();
				try {
					CompanyEntityResult result = getInternetService(context)
							.getSearchResult(page, pageSize, content);
					if (result.getCode() == GETDATASUCCESS) {
						m.what = 1;
						m.obj = result;
					} else {
						m.what = 0;
						m.obj = result.getResult();
					}
				} catch (Exception e) {
					m.what = 999;
					m.obj = e;
				}
				handler.sendMessage(m);
			}
		});
	}
	/**
	 * Closes an open dialog after every message and stops the refresh and load-more indicators. A
	 * failed load-more steps the page back, so the next one asks for the same page again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 搜索返回-异常
				String title = "设置失败";
				if (msg.obj != null)
					title = (String) msg.obj;
				showMsgShort(title);
				if (page > 1)
					page--;
				searchResult.stopRefresh();
				searchResult.stopLoadMore();
				break;
			case 1:// 搜索返回，刷新数据
				judgeLoadRecordResult((CompanyEntityResult) msg.obj);
				searchResult.stopRefresh();
				searchResult.stopLoadMore();
				break;
			case 999:
				ErrorNotice((Exception) msg.obj, context);
				if (page > 1)
					page--;
				searchResult.stopRefresh();
				searchResult.stopLoadMore();
				break;
			}
			if (dialog != null)
				hideDialog(context);
		}
	};

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_action:
			// Empty text only prompts. Non-empty text restarts at page 1 with a dialog, then is
			// saved to the search history and autocomplete tables.
			final String content = autoTextView.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				page = 1;
				showDialog("searchAction", "数据加载中");
				searchAction(content);
			} else {
				showMsgShort("请输入搜索内容");
			}
			if (!content.equals("")) {
				try {
					long result = dbService.insertSearchContent(content);
					dbService.insertAutoTextContent(content);
					if (result != -1) {
						if (hlist.size() != 0) {
							hlist = dbService.getSearchHistory();
						} else {
							hlist = dbService.getSearchHistory();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The keyboard is hidden and suggestions are reloaded whether or not a search was
			// sent.
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(searchAction.getWindowToken(), 0);
			getSearchHistory();
			break;
		case R.id.right_function:
			openActivity(InviteTeacherActivity.class, false);
			break;
		default:
			break;
		}

	}

	/**
	 * 判断加加载数据成功后的显示
	 * 
	 * @param result
	 */
	private void judgeLoadRecordResult(CompanyEntityResult result) {
		if (result.getCode() != GETDATASUCCESS) {
			showMsgShort(result.getResult());
		} else {
			// Page 1 replaces the list and later pages append; e.g. page 2 with 10 items appends
			// them and enables load more, while an empty page 3 shows the no-more toast and
			// disables it.
			if (page == 1)
				companyList.clear();
			if (result.getMessage() == null) {
				// The no-more toast is skipped on page 1, so an empty first result stays silent.
				if (page != 1)
					showMsgShort("暂无更多");
				searchResult.setPullLoadEnable(false);
			} else if (result.getMessage().size() == 0) {
				if (page != 1)
					showMsgShort("暂无更多");
				searchResult.setPullLoadEnable(false);
				companyList.addAll(result.getMessage());
			} else {
				searchResult.setPullLoadEnable(true);
				companyList.addAll(result.getMessage());
			}
			adapter.notifyDataSetChanged();
		}
	}
}
