/*
 * Shows the bills as an expandable list, with one group per month and each group's charges fetched
 * only when it is first expanded. onCreate builds empty group and child lists, binds them to the
 * adapter and requests the month list. Each worker thread hands its result or exception to the
 * handler, which runs on the main thread and updates the views and the adapter. Expanding a group
 * whose child list is empty stores its index in parentListPosition and starts that month's
 * request, and the handler writes the reply back at the index. The child list needs one entry per
 * group before any group can expand, and the month-list handler supplies them.
 */
package com.evravex.yb.charge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.charge.adapter.BaesExpandableAdapter;
import com.evravex.yb.charge.domain.ChildCharge;
import com.evravex.yb.charge.domain.Date;
import com.evravex.yb.charge.domain.result.ChildChargeResult;
import com.evravex.yb.charge.domain.result.DateResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BillListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private LinearLayout no_data_layout;
	private static List<Date> groudData;//年月
	private static List<List<ChildCharge>> childData;//费用列表
	// 返回
	private ImageView back;
	// 标题
	private TextView titleName;

	public static ExpandableListView expand_ctv;//列表对象
	
	private BaesExpandableAdapter mAdapter;
	
	private LinearLayout have_data_layout;
	
	/**
	 * Index of the group whose charges are being fetched. It is written on expand and read by both
	 * the worker thread and the handler, so the reply lands at whatever index it holds when the
	 * handler runs.
	 */
	private int parentListPosition;//父控件标识
	
	/**
	 * Message codes for the handler: month list loaded, any request failed, one month's charges
	 * loaded.
	 */
	private final int REQUEST_FOR = 101;
	private final int REQUEST_FOR_ERROR = 102;
	private final int REQUEST_FOR_CHILD = 103;
	
	/**
	 * One tag shared by the loading dialog and the worker task of both requests.
	 */
	private final String REQUESTFOR = "REQUESTFOR";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_list);
		
		// The lists start empty so the adapter has something to bind before the first response
		// arrives.
		groudData = new ArrayList<Date>();
		childData = new ArrayList<List<ChildCharge>>();
		
		mAdapter = new BaesExpandableAdapter(context);
		mAdapter.setGroudData(groudData);
		mAdapter.setChildData(childData);
		
		initView();
		
		if(getIntent().hasExtra("ROLE")){
			
		}
		getPaymentMonthList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constant.REQUESTCODE && resultCode == Constant.RESULTCODE) {
			
			if(data.hasExtra("NUM")){
				
			}
			
			
		}
	}

	private void initView() {
		// 初始化控件
		have_data_layout = (LinearLayout) findViewById(R.id.have_data_layout);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);

		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("我的账单");

		expand_ctv = (ExpandableListView) findViewById(R.id.expand_ctv);
		expand_ctv.setAdapter(mAdapter);
		
		//设置父项点击事件
		expand_ctv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				
				return false;
			}
		});
		//设置子项点击事件
		expand_ctv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				
				return false;
			}
		});
		//设置关闭事件
		expand_ctv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){

			@Override
			public void onGroupCollapse(int groupPosition) {
				
				
			}
			
		});
		//设置打开事件，子项为空时按需加载
		expand_ctv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// An empty child list marks a month not yet loaded, so re-expanding a loaded group
				// does not fetch again. A month whose reply was an empty list is fetched again on
				// every expand.
				if(childData.get(groupPosition).size()==0){
					parentListPosition =groupPosition;
					getPaymentMonthInfoList();
				}
			}
		});;
		
		

	}

	/**
	 * 获取缴费月份列表
	 */
	private void getPaymentMonthList() {
		// Any dialog still showing is closed before the loading one opens, so dialogs do not
		// stack.
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(REQUESTFOR, "加载中...");
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {
				@Override
				public void run() {
					// This runs off the main thread, so the outcome, either a result or an
					// exception, goes to the handler instead of touching views.
					Message message = handler.obtainMessage();
					try {
						DateResult result = getInternetService(context).getPaymentMonthList();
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
		}
	}
	
	/**
	 * 获取所选月份的费用列表
	 */
	private void getPaymentMonthInfoList() {
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(REQUESTFOR, "加载中...");
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {
				@Override
				public void run() {
					
					Message message = handler.obtainMessage();
					try {
						// The selected group's time string is split on '-', and its first and
						// second parts become the two query arguments. A string without a dash
						// throws here and is reported as REQUEST_FOR_ERROR.
						ChildChargeResult result = getInternetService(context).getPaymentMonthInfoList(groudData.get(parentListPosition).getTimeDate().split("-")[0], groudData.get(parentListPosition).getTimeDate().split("-")[1]);
						message.what =REQUEST_FOR_CHILD;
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
		}
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FOR:
				hideDialog(context);
				DateResult dateResult = (DateResult)msg.obj;
				// The group list is replaced by the server's list, and the adapter is handed the
				// new reference below.
				groudData = dateResult.getMessage();
				
				if(groudData != null && groudData.size() != 0){
					no_data_layout.setVisibility(View.GONE);
					have_data_layout.setVisibility(View.VISIBLE);
					
					// One empty child list is added per group so the expand listener's
					// childData.get(groupPosition) finds an entry. For example, 3 months give 3
					// placeholder lists.
					for (int i = 0; i < groudData.size(); i++) {
						childData.add(new ArrayList<ChildCharge>());
					}
					
					mAdapter.setGroudData(groudData);
					mAdapter.setChildData(childData);
					mAdapter.notifyDataSetChanged();
				}else{
					// A null or empty reply swaps in the no-data layout.
					have_data_layout.setVisibility(View.GONE);
					no_data_layout.setVisibility(View.VISIBLE);
				}
				
			
			
				break;
			case REQUEST_FOR_CHILD:
				hideDialog(context);
				
				ChildChargeResult childChargeResult = (ChildChargeResult)msg.obj;
				// The placeholder at the recorded index is replaced with the fetched charges,
				// which makes the group non-empty and stops later refetches.
				childData.set(parentListPosition, childChargeResult.getMessage());
				
				LogUtils.error(TAG, "childData--" + childChargeResult.getMessage().size());
				
				mAdapter.setGroudData(groudData);
				mAdapter.setChildData(childData);
				mAdapter.notifyDataSetChanged();
				
				break;
			case REQUEST_FOR_ERROR:
				hideDialog(context);
				ErrorNotice((Exception) msg.obj, context);
				break;
			}
			// Returning false lets Handler also run its own handleMessage after this callback.
			return false;
		}
	});

	@Override
	public void onClick(View v) {

		// A click arriving under 100 ms after the last accepted one is ignored. For example, taps
		// at 0 ms and 60 ms close the screen only once.
		if (System.currentTimeMillis() - lastClickTime < 100) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}




}
