/*
 * Shows and edits a child's profile: name, sex, birthday, head image and kindergarten details.
 * onCreate binds the views, builds the birthday wheel popup, wires the clicks and starts a
 * background fetch. Every background request reports back as a message to handler, which fills the
 * labels, shows toasts and closes the progress dialog. Edits need the fetched BabyEntity in info,
 * so each edit entry point in onClick first passes checkInfo. The submit methods record in type
 * which label to refresh when the server answers with code 1, and name and head edits return
 * through onActivityResult.
 */
package com.evravex.yb.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.AnimateFirstDisplayListener;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.commonality.activity.PickPhotoDetialActivity;
import com.evravex.yb.entity.BabyEntity;
import com.evravex.yb.entity.BabyEntityResult;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.view.CircleImageView;
import com.evravex.yb.view.datepicker.NumericWheelAdapter;
import com.evravex.yb.view.datepicker.OnWheelScrollListener;
import com.evravex.yb.view.datepicker.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的宝宝
 */
public class MyBabyActivity extends BaseActivity {

	private TextView birthday, nameTv, edit, getTime, setTv, titleName,
			classNameTv, companyNameTv, cityTv;
	private CircleImageView head;
	/**
	 * Static, so the formatter and today's date string are shared by every instance; findview
	 * resets both, and btn_ok compares picked dates against date as it stood when the latest
	 * instance was created.
	 */
	private static SimpleDateFormat dateFormat;
	private static String date;
	private Date nowDate;
	private PopupWindow popupwindow, popuwindowSex;
	private LinearLayout ll, companyLayout;
	private WheelView year, month, day, min, sec, time;
	private View dateshow;
	private RelativeLayout name, babysex, brithday, editHead;
	private ImageView back;
	/**
	 * What codes for getBabyInfo's outcome; the submit requests post 1 for success, 0 for
	 * rejection and 999 for exceptions instead.
	 */
	private final int GET_BABY_INFO_SUCCESS = 3, GET_BABY_INFO_FAIL = 4;
	private ImageLoader imageloader;
	private DisplayImageOptions option;
	private ImageLoadingListener animateFirstListener;
	private LayoutInflater inflater = null;
	/**
	 * Initial wheel position: mMonth is zero-based and becomes month index 0, and 1996 becomes
	 * year index 36 against the adapter's 1960 start.
	 */
	private int mYear = 1996, mMonth = 0, mDay = 1;
	private View view = null;
	boolean isMonthSetted = false, isDaySetted = false;
	/**
	 * Which field the last submit changed: 1 sex, 2 birthday, 3 name; handler reads it on a code 1
	 * message to update the matching label.
	 */
	private int type = 0;
	/**
	 * Null until getBabyInfo's success message arrives; checkInfo blocks edits while it is null.
	 */
	private BabyEntity info = null;
	/**
	 * Last chosen sex text, shown by handler after a successful sex submit.
	 */
	private String sex;
	/**
	 * Birthday string built on btn_ok and submitted; handler shows it after a successful birthday
	 * submit.
	 */
	private String pickedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_mybaby);
		findview();
		setListener();
		// Starts the fetch only after findview has bound the labels that handler writes into.
		getBabyInfo();
	}

	private void findview() {
		// Head image options: stub while loading, error image for an empty URI or a failed load,
		// cached in memory and on disk.
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultpic)
				.showImageForEmptyUri(R.drawable.error_pic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
				.cacheOnDisk(true).build();
		animateFirstListener = new AnimateFirstDisplayListener();
		imageloader = ImageLoader.getInstance();
		companyLayout = (LinearLayout) findViewById(R.id.companyLayout);

		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		edit = (TextView) findViewById(R.id.right_function);
		birthday = (TextView) findViewById(R.id.birthday);
		nameTv = (TextView) findViewById(R.id.name);
		companyNameTv = (TextView) findViewById(R.id.companyName);
		classNameTv = (TextView) findViewById(R.id.className);
		cityTv = (TextView) findViewById(R.id.city);
		head = (CircleImageView) findViewById(R.id.head);
		editHead = (RelativeLayout) findViewById(R.id.editHead);
		brithday = (RelativeLayout) findViewById(R.id.birthdayLayout);
		name = (RelativeLayout) findViewById(R.id.nameLayout);
		babysex = (RelativeLayout) findViewById(R.id.sexLayout);
		setTv = (TextView) findViewById(R.id.sex);
		head.setOnClickListener(this);
		edit.setText("编辑");
		titleName.setText("宝宝信息");

		nowDate = new Date();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		date = dateFormat.format(nowDate);
		inflater = LayoutInflater.from(this);
		// The picker is inflated once here and its popup is reused for every birthday edit;
		// getDataPick also sets the year, month and day wheel fields that btn_ok reads later.
		dateshow = inflater.inflate(R.layout.dialog_datapicker, null);
		ll = (LinearLayout) dateshow.findViewById(R.id.ll);
		ll.addView(getDataPick());
		getTime = (TextView) dateshow.findViewById(R.id.btn_ok);
		getTime.setOnClickListener(this);
		// The last argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		popupwindow = new PopupWindow(dateshow, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupwindow.setAnimationStyle(R.style.main_menu_animstyle);
		// Touches that reach the popup's root view close it; returning false leaves the event
		// unconsumed.
		dateshow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Attached to the year, month and two time wheels; when any of them stops, the day wheel is
	 * rebuilt for the length of the selected month.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			System.out.println(22);
		}

		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);

		}
	};

	void setListener() {
		back.setOnClickListener(this);
		edit.setOnClickListener(this);
		editHead.setOnClickListener(this);
		brithday.setOnClickListener(this);
		name.setOnClickListener(this);
		babysex.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
	}

	/**
	 * Runs on the main thread and receives every background result: 3 and 4 from getBabyInfo, 1, 0
	 * and 999 from the submits and exceptions, and 1001 and 1002, which choose how the head image
	 * is shown.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_BABY_INFO_SUCCESS:
				info = (BabyEntity) msg.obj;
				// The student uid and head URL are saved here. The head viewer in headViewHandler reads
				// the head URL back from app_sp, not from info.
				app_sp.saveText("studentUid", info.getMemberUid());
				// Empty fields show placeholder text instead of a blank label.
				setTv.setText(TextUtils.isEmpty(info.getSex()) ? "未设置" : info
						.getSex());
				birthday.setText(TextUtils.isEmpty(info.getBirthDay()) ? "未设置"
						: info.getBirthDay());
				nameTv.setText(TextUtils.isEmpty(info.getBabyName()) ? "未填写"
						: info.getBabyName());
				companyNameTv.setText(TextUtils.isEmpty(info.getCompanyName()) ? "未加入"
						: info.getCompanyName());
				classNameTv.setText(TextUtils.isEmpty(info.getClassName()) ? "未加入"
						: info.getClassName());
				// The city label joins province and city with a tab, but emptiness is judged on
				// the city alone.
				cityTv.setText(TextUtils.isEmpty(info.getCity()) ? "未加入" : info
						.getProvince() + "\t" + info.getCity());
				// Black when no kindergarten name came back, grey otherwise.
				if (TextUtils.isEmpty(info.getCompanyName())) {
					companyNameTv.setTextColor(getResources().getColor(R.color.black));
					classNameTv.setTextColor(getResources().getColor(R.color.black));
					cityTv.setTextColor(getResources().getColor(R.color.black));
				} else {
					companyNameTv.setTextColor(getResources().getColor(R.color.common_font_grey));
					classNameTv.setTextColor(getResources().getColor(R.color.common_font_grey));
					cityTv.setTextColor(getResources().getColor(R.color.common_font_grey));
				}
				System.out.println(info.getHeadImg());
				// The head URL check is given handler as its target, whose 1001 and 1002 cases
				// show the remote image or the local avatar.
				CommonUtils.checkURL(info.getHeadImg(), handler);
				app_sp.setStudenttHead(info.getHeadImg());
				break;
			case GET_BABY_INFO_FAIL:
				showMsgShort("获取宝宝信息失败");
				break;
			// Server rejected a submit; its result text is shown when present, else a default.
			case 0:
				String failText = msg.obj == null ? "设置失败"
						: (String) msg.obj;
				showMsgShort(failText);
				break;
			// Updates only the label for the field named by type, using values kept in fields,
			// because the worker thread passes only the server text.
			case 1:
				String successText = msg.obj == null ? "设置成功"
						: (String) msg.obj;
				showMsgShort(successText);
				switch (type) {
				case 1:
					setTv.setText(sex);
					break;
				case 2:
					birthday.setText(pickedDate);
					break;
				case 3:
					nameTv.setText("");
					break;
				}
				break;
			case 999:
				ErrorNotice((Exception) msg.obj, context);
				break;
			// Loads from info, so it depends on the success message having set info first.
			case 1001:
				imageloader.displayImage(info.getHeadImg(), head, option,
						animateFirstListener);
				break;
			case 1002: // no icon
				head.setImageResource(R.drawable.unloginawatar);
				break;
			}
			// Runs after every case, so the progress dialog from showDialog closes on success,
			// failure or exception.
			if (dialog != null) {
				hideDialog(context);
				closePopupWindowSex();
			}
		}
	};
	/**
	 * Opens the full-screen viewer on the single head URL stored in app_sp; only code 1001 is
	 * acted on.
	 */
	private Handler headViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				List<String> list = new ArrayList<String>();
				list.add(app_sp.getStudentHead());
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_index", 0);
				intent.putStringArrayListExtra("image_urls",
						(ArrayList<String>) list);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.imgenter, R.anim.imgexit);
				break;
			}
		}
	};

	/**
	 * A fresh dialog is built on each call. Tapping a row checks its radio if it is not already
	 * checked; setChecked fires that radio's change listener, which unchecks the other radio,
	 * stores sex, calls submitSex and dismisses, then the row handler dismisses again. Tapping an
	 * already checked row does nothing. Errors while building the dialog are printed and
	 * swallowed.
	 */
	private void showSexDialog() {
		try {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.activity_set_baby_sex, null);

			dialog.setContentView(view);
			LinearLayout boy = (LinearLayout) view.findViewById(R.id.boy);
			LinearLayout girl = (LinearLayout) view.findViewById(R.id.girl);
			final RadioButton boyRadio = (RadioButton) view.findViewById(R.id.radio1);
			final RadioButton girlRadio = (RadioButton) view.findViewById(R.id.radio2);

			boy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					System.out.println(boyRadio.isChecked());
					if(!boyRadio.isChecked()){
						boyRadio.setChecked(true);
						girlRadio.setChecked(false);
						sex = "男";
						dialog.dismiss();
					}
				}
			});
			
			girl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					System.out.println(girlRadio.isChecked());
					if(!girlRadio.isChecked()){
						girlRadio.setChecked(true);
						boyRadio.setChecked(false);
						sex = "女";
						dialog.dismiss();
					}
				}
			});
			
			boyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
					if(isChecked){
						girlRadio.setChecked(false);
						sex = "男";
						submitSex(sex);
						dialog.dismiss();
					}
				}
			});

			girlRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						boyRadio.setChecked(false);
						sex = "女";
						submitSex(sex);
						dialog.dismiss();
					}
				}
			});
			dialog.setCancelable(true);
			dialog.show();
			// Alpha is applied after show through the window attributes, making the whole dialog
			// 80% opaque.
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.alpha = 0.8f;
			dialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets type 1 before the request so handler's success branch updates the sex label. The
	 * request runs on a worker thread and reads info, so callers must have passed checkInfo.
	 */
	public void submitSex(final String sex) {
		type = 1;
		showDialog("setName", "提交数据中");
		doSomethingInWorkThread("setName", new Runnable() {

			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context)
							.setBabySex(sex, info.getMemberUid());
					if (result.getCode() == GETDATASUCCESS)
						handler.obtainMessage(1, result.getResult())
								.sendToTarget();
					else
						handler.obtainMessage(0, result.getResult())
								.sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

	/**
	 * Same flow as submitSex with type 2; on success handler shows pickedDate, not this parameter.
	 */
	public void submitBirthday(final String birthday) {
		type = 2;
		showDialog("setName", "提交数据中");
		doSomethingInWorkThread("setName", new Runnable() {

			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context)
							.setBabyBirthday(birthday, info.getMemberUid());
					if (result.getCode() == GETDATASUCCESS)
						handler.obtainMessage(1, result.getResult())
								.sendToTarget();
					else
						handler.obtainMessage(0, result.getResult())
								.sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

	/**
	 * Same flow with type 3; on success handler clears the name label, and the visible name comes
	 * from onActivityResult.
	 */
	public void submitName(final String name) {
		type = 3;
		showDialog("setName", "提交数据中");
		doSomethingInWorkThread("setName", new Runnable() {

			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context)
							.setBabyName(name, info.getMemberUid());
					if (result.getCode() == GETDATASUCCESS)
						handler.obtainMessage(1, result.getResult())
								.sendToTarget();
					else
						handler.obtainMessage(0, result.getResult())
								.sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

	/**
	 * Takes the first entry of the returned list; an empty list throws inside the try and ends as
	 * a 999 message.
	 */
	private void getBabyInfo() {
		showDialog("setName", "获取数据中");
		doSomethingInWorkThread("setName", new Runnable() {

			@Override
			public void run() {
				try {
					BabyEntityResult result = getInternetService(context)
							.getBabyInfo();
					if (result.getCode() == GETDATASUCCESS)
						handler.obtainMessage(GET_BABY_INFO_SUCCESS,
								result.getMessage().get(0)).sendToTarget();
					else
						handler.obtainMessage(GET_BABY_INFO_FAIL,
								result.getResult()).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

	/**
	 * Returns false while info is still null, telling the user either that data is loading or that
	 * the network is down.
	 */
	private boolean checkInfo() {
		boolean isEnabled = true;
		if (info == null) {
			if (CommonUtils.isNetworkAvailable(context)) {
				showMsgShort("加载数据中");
			} else {
				showMsgShort("当前网络不可用");
			}
			isEnabled = false;
		}
		return isEnabled;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head:
			if (checkInfo()) {
				// The viewer opens only through headViewHandler's 1001 case.
				CommonUtils.checkURL(info.getHeadImg(), headViewHandler);
			}
			break;
		case R.id.right_function:
			openActivity(PickPhotoDetialActivity.class, false);
			break;
		case R.id.left_back:
			closeActivity();
			break;
		case R.id.editHead:
			if (checkInfo()) {
				// The crop screen gets the current head URL; its result triggers a refetch in
				// onActivityResult when the request and result codes match.
				Intent intent = new Intent(context, CropHeadActivity.class);
				Bundle headBundle = new Bundle();
				headBundle.putString("path", info.getHeadImg());
				headBundle.putInt("max", 1);
				headBundle.putString("type", "baby");
				intent.putExtras(headBundle);
				startActivityForResult(intent, Constant.REQUESTCODE);
			}
			break;
		case R.id.nameLayout:
			if (checkInfo()) {
				// The current name is passed under the key name; the edited name comes back as the
				// name extra in onActivityResult.
				Bundle bundle = new Bundle();
				if (info != null)
					bundle.putString("name", info.getBabyName());
				openActivityForResult(SetBabyNameActivity.class, bundle, false);
			}
			break;
		case R.id.sexLayout:
			if (checkInfo())
			 showSexDialog();

			break;
		case R.id.birthdayLayout:
			if (checkInfo())
			showPopupWindow();
			break;
		case R.id.companyLayout:
			// Opens the join screen only when the logged-in user has no company member uid;
			// otherwise the tap does nothing.
			if(TextUtils.isEmpty(sp.getUserInfo().getCompanyMemberUid())){				
				openActivity(JioinKindergartenActivity.class, false);
			}
			break;
		case R.id.btn_ok:
			// Wheel index 0 is the adapter's first year, 1960, so index + 10 + 1950 gives the
			// shown year. Month and day are zero-padded, e.g. index 2 and 6 give "03" and "07", so
			// pickedDate is always yyyy-MM-dd.
			pickedDate = (year.getCurrentItem() + 10 + 1950 + "-")
					+ (month.getCurrentItem() + 1 < 10 ? "0"
							+ (month.getCurrentItem() + 1) : (month
							.getCurrentItem() + 1) + "")
					+ "-"
					+ (day.getCurrentItem() + 1 < 10 ? "0"
							+ (day.getCurrentItem() + 1) : (day
							.getCurrentItem() + 1));
			// Each date is packed into one integer, yyyy * 10000 + MM * 100 + dd, so integer order
			// matches calendar order; for example MM 03 and dd 07 add 307 to the year part.
			String[] selectTime = pickedDate.split("-");
			int selectTimeCount = Integer.parseInt(selectTime[0]) * 10000
					+ Integer.parseInt(selectTime[1]) * 100
					+ Integer.parseInt(selectTime[2]);
			String[] newTime = date.split("-");
			int nowTimeCount = Integer.parseInt(newTime[0]) * 10000
					+ Integer.parseInt(newTime[1]) * 100
					+ Integer.parseInt(newTime[2]);
			// Accepts only dates strictly before today; picking today shows the warning and keeps
			// the popup open.
			if (selectTimeCount < nowTimeCount) {
				submitBirthday(pickedDate);
				closePopupWindow();
			} else {
				showMsgShort("请选择小于现在日期");
			}
			break;
		}
	}

	/**
	 * Builds the wheel view: years 1960 to the current year, zero-padded months and days, and two
	 * extra wheels labelled 时 (1 to 23) and 分 (1 to 59). pickedDate gets a default of January 1,
	 * ten years before now, until btn_ok overwrites it.
	 */
	private View getDataPick() {
		Calendar calendar = Calendar.getInstance();
		int norYear = calendar.get(Calendar.YEAR);

		pickedDate = norYear - 10 + "-01-01";

		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;
		view = inflater.inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
				this, 1960, norYear);
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);// 是否可循环滑动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
				this, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel is first sized for month curMonth of the year five before now; it has no
		// scroll listener of its own, so only changes on the other wheels resize it.
		initDay(norYear - 5, curMonth);
		day.setCyclic(true);

		min = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
				this, 1, 23, "%02d");
		hourAdapter.setLabel("时");
		min.setViewAdapter(hourAdapter);
		min.setCyclic(true);
		min.addScrollingListener(scrollListener);

		sec = (WheelView) view.findViewById(R.id.sec);
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(
				this, 1, 59, "%02d");
		minuteAdapter.setLabel("分");
		sec.setViewAdapter(minuteAdapter);
		sec.setCyclic(true);
		sec.addScrollingListener(scrollListener);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		min.setVisibleItems(7);
		sec.setVisibleItems(7);

		// Indexes are offsets from each adapter's first value: 1996 - 1960 = 36, month 1 gives 0,
		// day 1 gives 0.
		year.setCurrentItem(curYear - 1960);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		return view;
	}

	/**
	 * 根据年 月 获取对应的日期
	 */
	private int getDay(int year, int month) {
		// Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the other months. February
		// gets 29 when (year + 10) is divisible by 4, else 28; for example year 2002 gives 2012 %
		// 4 == 0 and so 29.
		int day = 30;
		boolean flag = false;
		switch ((year + 10) % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * Replaces the day adapter with days 1 to getDay's count; for example year 2001 with month 2
	 * gives 2011 % 4 = 3, so days 1 to 28.
	 */
	private void initDay(int year, int month) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	public void showPopupWindow() {
		// The popup is created in findview, so the null check only matters for calls made before
		// that; it is shown at the bottom of the root view.
		if (popupwindow != null) {
			View view = findViewById(R.id.root);
			popupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	public void closePopupWindow() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
	}

	public void showPopupWindowSex() {
		// Does nothing while popuwindowSex is null.
		if (popuwindowSex != null) {
			View view = findViewById(R.id.root);
			popuwindowSex.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	public void closePopupWindowSex() {
		// Called by handler after every message while a progress dialog exists.
		if (popuwindowSex != null && popuwindowSex.isShowing()) {
			popuwindowSex.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent that carries a name extra updates the name label directly, whatever
		// the request code.
		if (data != null) {
			try {
				String name = data.getStringExtra("name");
				if (name != null)
					nameTv.setText(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A head crop result with the expected codes refetches the whole profile.
		if (requestCode == Constant.REQUESTCODE
				&& resultCode == Constant.RESULTCODE) {
			getBabyInfo();
		}
	}

}
