/*
 * Shows a form for recording a child's height and weight, loads the baby's profile on a worker
 * thread, and turns the baby's birthday into an age and a suggested normal height and weight
 * range. onCreate must build the image options before initData, and initData must bind the views
 * and set dateStr before getBabyInfo's reply arrives, because the handler reads both. Every worker
 * thread reports back only through Message codes to the handler, which updates the views on the
 * thread that created the activity and then closes any open loading dialog.
 */
package com.evravex.yb.growth.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.BabyEntity;
import com.evravex.yb.entity.BabyEntityResult;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.entity.StandardEntity;
import com.evravex.yb.util.Constant;
import com.evravex.yb.view.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddHightActivity extends BaseActivity{
	private TextView titleName;
	private ImageView back;
	private EditText hight_edit,weight_edit;
	private Button submit_btn;
	private TextView babyInfo,nomalHight,nomalWeight;
	/**
	 * Four tables of three numbers per row, with the first column running from 2.5 to 7; setData
	 * fills them.
	 */
	private List<StandardEntity> boy_hight_List = null;
	private	List<StandardEntity> girl_hight_List = null;
	private	List<StandardEntity> boy_weight_List = null;
	private	List<StandardEntity> girl_weight_List = null;
	private SimpleDateFormat dateFormat;
	private CircleImageView head;
	private DisplayImageOptions portraitoptions;
	/**
	 * Today's date as yyyy-MM-dd, set once in initData and later split on "-" to get the age.
	 */
	private String dateStr;
	/**
	 * Message codes for the handler; submit uses 0 for failure and 1 for success, and 999 carries
	 * any exception, so these must stay distinct from those values.
	 */
	private final int GET_BABY_INFO_SUCCESS = 0x03;
	private final int GET_BABY_INFO_FAIL = 0x04;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_hight);
		portraitoptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_head)
		.showImageOnFail(R.drawable.default_head)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		setData();
		initData();
		getBabyInfo();
	}

	/**
	 * 生成给定范围内的标准表格的数据
	 */
	private void setData() {
		boy_hight_List = new ArrayList<StandardEntity>();
		boy_hight_List.add(new StandardEntity(2.5, 89.6, 97.1));
		boy_hight_List.add(new StandardEntity(3, 93.7, 101.4));
		boy_hight_List.add(new StandardEntity(3.5, 100.6, 104.5));
		boy_hight_List.add(new StandardEntity(4, 100.2, 108.2));
		boy_hight_List.add(new StandardEntity(4.5, 103.6, 111.9));
		boy_hight_List.add(new StandardEntity(5, 107.0, 115.7));
		boy_hight_List.add(new StandardEntity(5.5, 110.2, 19.2));
		boy_hight_List.add(new StandardEntity(6, 113.1, 12.4));
		boy_hight_List.add(new StandardEntity(7, 116.6, 126.8));
		girl_hight_List = new ArrayList<StandardEntity>();
		girl_hight_List.add(new StandardEntity(2.5, 88.4, 95.9));
		girl_hight_List.add(new StandardEntity(3, 92.5, 100.1));
		girl_hight_List.add(new StandardEntity(3.5, 95.6, 103.3));
		girl_hight_List.add(new StandardEntity(4, 99.2, 107.0));
		girl_hight_List.add(new StandardEntity(4.5, 102.7, 110.9));
		girl_hight_List.add(new StandardEntity(5, 106.0, 114.5));
		girl_hight_List.add(new StandardEntity(5.5, 109.2, 118.0));
		girl_hight_List.add(new StandardEntity(6, 112.0, 121.2));
		girl_hight_List.add(new StandardEntity(7, 120.6, 126.2));
		boy_weight_List = new ArrayList<StandardEntity>();
		boy_weight_List.add(new StandardEntity(2.5, 12.22, 15.24));
		boy_weight_List.add(new StandardEntity(3, 13.13, 16.39));
		boy_weight_List.add(new StandardEntity(3.5, 14.00, 17.5));
		boy_weight_List.add(new StandardEntity(4, 14.88, 18.67));
		boy_weight_List.add(new StandardEntity(4.5, 15.84, 19.98));
		boy_weight_List.add(new StandardEntity(5, 16.87, 21.46));
		boy_weight_List.add(new StandardEntity(5.5, 17.85, 22.94));
		boy_weight_List.add(new StandardEntity(6, 18.71, 24.32));
		boy_weight_List.add(new StandardEntity(7, 20.2, 26.5));
		girl_weight_List = new ArrayList<StandardEntity>();
		girl_weight_List.add(new StandardEntity(2.5, 11.7, 14.6));
		girl_weight_List.add(new StandardEntity(3, 12.65, 15.83));
		girl_weight_List.add(new StandardEntity(3.5, 13.55, 17.01));
		girl_weight_List.add(new StandardEntity(4, 14.44, 18.19));
		girl_weight_List.add(new StandardEntity(4.5, 15.33, 19.42));
		girl_weight_List.add(new StandardEntity(5, 16.2, 20.66));
		girl_weight_List.add(new StandardEntity(5.5, 17.09, 21.98));
		girl_weight_List.add(new StandardEntity(6, 17.94, 23.27));
		girl_weight_List.add(new StandardEntity(7, 19.1, 26.0));
	}
	
	private void initData() {
		head = (CircleImageView) findViewById(R.id.head);
		// The avatar loads asynchronously, showing default_head while loading or on failure, so
		// portraitoptions must already exist here.
		ImageLoader.getInstance().displayImage(app_sp.getUserInfo().getStudentHeadPath(), head, portraitoptions);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		dateStr = dateFormat.format(date);
		titleName = (TextView)findViewById(R.id.title_center);
		back = (ImageView)findViewById(R.id.left_back);
		hight_edit = (EditText)findViewById(R.id.hight_edit);
		weight_edit = (EditText)findViewById(R.id.weight_edit);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		babyInfo = (TextView) findViewById(R.id.baby_info);
		nomalHight = (TextView) findViewById(R.id.nomal_hight);
		nomalWeight = (TextView) findViewById(R.id.nomal_weight);
		titleName.setText("记录数据");	
		back.setOnClickListener(listener);
		submit_btn.setOnClickListener(listener);
	}
	private void getBabyInfo() {
		// The dialog and the work share the "setName" tag; the handler hides the dialog after
		// whatever message comes back.
		showDialog("setName", "获取数据中");
		doSomethingInWorkThread("setName", new Runnable() {
			@Override
			public void run() {
				try {
					// A failing call or a bad reply goes to the catch and reaches the handler as
					// code 999 with the exception.
					BabyEntityResult result = getInternetService(context).getBabyInfo();
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(GET_BABY_INFO_SUCCESS,result.getMessage().get(0))
								.sendToTarget();
					} else {
						handler.obtainMessage(GET_BABY_INFO_FAIL,
								result.getResult()).sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}
	/**
	 * Checks height first, then weight, and shows a short message for the first empty field only.
	 * It returns true only when both fields are non-empty; whitespace or non-numeric text still
	 * passes.
	 */
	private boolean checkInput(){
		if(hight_edit.getText().toString().equals("")){
			showMsgShort("请输入身高");
		}else if(weight_edit.getText().toString().equals("")){
			showMsgShort("请输入体重");
		}else{
			return true;
		}
		return false;
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit_btn:
				if(checkInput()){
					showDialog("submit", "提交数据中");
					doSomethingInWorkThread("submit", new Runnable() {
						@Override
						public void run() {
							try {
								// The raw field text is sent as entered, with no numeric parsing
								// on this side.
								CodeEntityResult result = getInternetService(
										context).addHightAndWight(weight_edit.getText().toString(), 
												hight_edit.getText().toString());
								if (result.getCode() == GETDATASUCCESS) {
									handler.obtainMessage(1,
											result.getResult()).sendToTarget();
								} else {
									handler.obtainMessage(0, result.getResult())
											.sendToTarget();
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(999, e).sendToTarget();
							}
						}
					});
				}
				break;
			case R.id.left_back:
				closeActivity();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Created on the activity's thread, so the network results posted from worker threads are
	 * applied to the views there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String msgobj;
			switch (msg.what) {
			case 0:
				msgobj = "提交失败";
				// The server's result string replaces the default failure text when it is present.
				if (msg.obj != null) {
					msgobj = (String) msg.obj;
					
				}
				showMsgShort(msgobj);
				break;
			case 1:
				hideDialog(context);
				msgobj = "提交成功";
				if (msg.obj != null) {
					msgobj = (String) msg.obj;
				}
				showMsgShort(msgobj);
				// Tells the calling screen, via Constant.RESULTCODE, that a record was saved
				// before this screen closes.
				setResult(Constant.RESULTCODE);
				closeActivity();
				break;
			case GET_BABY_INFO_SUCCESS:
				BabyEntity baby = (BabyEntity) msg.obj;
				// Each date becomes a day count with a year as 365 days and a month as 30 days.
				// For example, a difference of 800 gives year 800/365 = 2, and month (800 -
				// 730)/30 = 2 by integer division, so month is always a whole number.
				String[] str_birth = baby.getBirthDay().split("-");
				String[] str_now = dateStr.split("-");
				int now_int = Integer.parseInt(str_now[0])*365 + Integer.parseInt(str_now[1])*30 + Integer.parseInt(str_now[2]);
				int birth_int = Integer.parseInt(str_birth[0])*365 + Integer.parseInt(str_birth[1])*30 + Integer.parseInt(str_birth[2]);
				int intervals = now_int-birth_int;
				int year = intervals/365;
				float month = (intervals-year*365)/30;
				// With no whole extra months, only the years are shown.
				if(month==0){
					babyInfo.setText(baby.getBabyName() + "\t现在已经" + year + "岁了。");
				}else{
					babyInfo.setText(baby.getBabyName() + "\t现在已经" + year + "岁" +new DecimalFormat("0").format(month)+"个月了。");
				}
				// Age in years drives a straight-line estimate with a 10% band either side. For
				// example, 2 years 2 months gives age ≈ 2.167, height (2.167*5+75) ≈ 85.8, so the
				// range is 77.3–94.4 cm, and weight ≈ 11.33, so the range is 10.2–12.5 kg.
				float age = year+month/12;
				float hight_min = (float) ((age*5+75)*0.9);
				float hight_max = (float) ((age*5+75)*1.1);
				float weight_min = (float) ((age*2+7)*0.9);
				float weight_max = (float) ((age*2+7)*1.1);
				// append adds the range after whatever text the view already holds.
				nomalHight.append("正常的身高范围：" + new DecimalFormat("0.0").format(hight_min) + "cm-" + new DecimalFormat("0.0").format(hight_max) + "cm");
				nomalWeight.append("正常的体重范围：" + new DecimalFormat("0.0").format(weight_min) + "kg-" + new DecimalFormat("0.0").format(weight_max) + "kg");
				break;
			case GET_BABY_INFO_FAIL:
				showMsgShort("获取宝宝信息失败");
				break;
			case 999:
				ErrorNotice((Exception) msg.obj,context);
				break;
		}
		// Runs after every message code, so the loading dialog closes on success, failure or error
		// alike.
		if(dialog != null){
			hideDialog(context);
		}
	};
	
	private String Int(float month) {
		return null;
	}
	};
}
