/*
 * Base activity for the app's screens. onCreate sets a no-title portrait window, builds a reusable
 * waiting dialog with no dimming behind it, creates the preference and database helpers, and
 * registers the activity with MyApplication. Background work runs on ThreadManager pools, either
 * the default one or one chosen by name. showDialog ties the dialog's cancel to shutting down the
 * named pool, and onDestroy shuts down the default pool. The static dbService, sp and
 * internetService are shared by all instances, so the latest onCreate replaces them, and static
 * helpers such as getUserInfo depend on one having run.
 */
package com.evravex.yb.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.evravex.yb.R;
import com.evravex.yb.entity.UserEntity;
import com.evravex.yb.service.DataBaseService;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.service.SharedpreferencesService;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.util.LogUtils;
import com.evravex.yb.util.ThreadManager;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpException;

public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Last user read by getUserInfo; it is kept when a later read throws, so it can be stale, or
	 * null before any successful read.
	 */
	private static UserEntity user = null;
	protected AppPerference app_sp;
	/**
	 * Static and shared across activities; onCreate replaces it every time, while getDbService
	 * creates one only when none exists yet.
	 */
	public static DataBaseService dbService;
	private LayoutInflater inflater;
	/**
	 * Static so getUserInfo can reach it; it stays null until the first onCreate runs.
	 */
	protected static SharedpreferencesService sp;
	private LinearLayout dialogLayout;
	protected Dialog dialog;
	public static InternetService internetService;

	/**
	 * Creates the shared InternetService on the first call with the given context; later calls
	 * return that same instance whatever context they pass.
	 */
	protected InternetService getInternetService(Context context) {

		if (internetService == null) {
			internetService = new InternetService(context);
		}
		return internetService;
	}

	protected DataBaseService getDbService(Context context) {

		if (dbService == null) {
			dbService = new DataBaseService(context);
		}
		return dbService;
	}

	protected Activity context;
	protected long lastClickTime = 0;
	protected final int TIME_INTERVAL = 100;
	protected String TAG = BaseActivity.class.getSimpleName();
	public static final int network_exception = 0x63; // 网络异常变量标识

	protected final int GETDATASUCCESS = 10000; // 数据获取成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so subclasses call
		// super.onCreate before their own setContentView.
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		inflater = LayoutInflater.from(this);
		// The dialog and its inflated layout are made once here and reused by every showDialog
		// call.
		dialog = new Dialog(this, R.style.MyDialogStyle);
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog, null);
		// Dialog背景透明
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A zero dim amount with FLAG_DIM_BEHIND still set leaves the area behind the dialog
		// undimmed.
		lp.dimAmount = 0f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		app_sp = new AppPerference(this);
		dbService = new DataBaseService(this);
		sp = new SharedpreferencesService(this);

		MyApplication.getInstance().addActivity(this);
		context = this;

	}

	/**
	 * 显示dialog等待信息
	 * */
	public void showDialog(final String name, String msg) {

		// 显示DiBALOG
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// The listener runs only when the dialog is cancelled, for example by the back key, since
		// outside touches are disabled above; hideDialog dismisses it instead, so the named pool
		// keeps running.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				shutdownByName(name);
			}
		});
		// Content is set after show() and replaced with the shared layout each time; msg then
		// fills its message_progress text.
		dialog.getWindow().setContentView(dialogLayout);
		TextView message = (TextView) dialogLayout
				.findViewById(R.id.message_progress);
		message.setText(msg);

	}

	/**
	 * 隐藏dialog
	 * 
	 * */
	public void hideDialog(Context context) {

		// Nothing is dismissed while the given activity is finishing; the isShowing check lets
		// repeated calls do nothing.
		if (isValidContext(context)) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	}

	public static void doSomethingInWorkThread(final Runnable run) {
		// Queues run on ThreadManager's default pool, the same pool that onDestroy shuts down.
		ThreadManager.getSinglePool().execute(run);
	}

	public static void doSomethingInWorkThread(String name, final Runnable run)
			{
		// Uses the pool registered under name, which showDialog's cancel listener and
		// shutdownByName stop.
		ThreadManager.getSinglePool(name).execute(run);
	}

	public void shutdownByName(String name) {

		ThreadManager.getSinglePool(name).shutdown();
	}

	// 短Toast控件
	public void showMsgShort(String message) {

		Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
	}

	// 弹出网络异常信息
	public void showNetwrokException() {

		Toast.makeText(getBaseContext(), "网络不可用，请重试", Toast.LENGTH_SHORT).show();
	}

	// 长Toast控件
	public void showMsgLong(String message) {

		Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 所有的操作都在同一个线程中（数据装载和网络连接）
		ThreadManager.getSinglePool().shutdown();
		System.out.println("thread has been shutdown!");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);// 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);// 统计时长
	}

	public static List<String> checkString(String text) {
		List<String> tags = new ArrayList<String>();
		// The lazy .*? ends each match at the first "/>", and . does not cross line breaks; e.g.
		// "a<img x/>b<img y/>" yields "<img x/>" and "<img y/>".
		final String img = "<img.*?/>";

		Pattern p = Pattern.compile(img);

		Matcher m = p.matcher(text);
		while (m.find()) {
			tags.add(m.group());
		}

		return tags;
	}

	public static String checkPath(String path) {
		// Returned unchanged when the text contains no src value.
		String value = "地址未找到";

		// The lookbehind and lookahead keep only the text between <img src=" and "/>; e.g. <img
		// src="p.png"/> gives p.png.
		final String img = "(?<=<img src=\").*?(?=\"/>)";

		Pattern p = Pattern.compile(img);

		Matcher m = p.matcher(path);
		// Each match overwrites value, so when there are several images the last src wins.
		while (m.find()) {
			value = m.group();

		}

		return value;
	}

	/**
	 * 打开其他Activity
	 * 
	 * @param pClass
	 * @param needFinish
	 *            是否需要finish
	 */
	protected void openActivity(Class<?> pClass, boolean needFinish) {
		// Delegates with no bundle, then finishes this activity only after the new one has been
		// started.
		openActivity(pClass, null);
		if (needFinish) {
			finish();
		}
	}

	/**
	 * 打开其他Activity
	 * 
	 * @param pClass
	 * @param pBundle
	 * @param needFinish
	 *            是否需要finish
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle,
			boolean needFinish) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
		if (needFinish) {
			finish();
		}
	}

	/**
	 * 打开一个新的Activity，不带返回值
	 * 
	 * @param pClass
	 * @param pBundle
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);

		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * 打开另一个Activity，带返回值
	 * 
	 * @param pClass
	 * @param pBundle
	 * @param needFinish
	 *            是否需要finish
	 */
	protected void openActivityForResult(Class<?> pClass, Bundle pBundle,
			boolean needFinish) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// Always uses request code 0, so onActivityResult cannot tell these calls apart by code.
		startActivityForResult(intent, 0);
		if (needFinish) {
			finish();
		}

	}

	/**
	 * 打开另一个Activity，带返回值
	 * 
	 * @param pClass
	 * @param pBundle
	 * @param requestCode
	 *            请求码
	 * @param needFinish
	 *            是否需要finish
	 */
	protected void openActivityForResult(Class<?> pClass, Bundle pBundle,
			int requestCode, boolean needFinish) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
		if (needFinish) {
			finish();
		}
	}

	/**
	 * 打开另一个Activity，带返回值
	 * 
	 * @param pClass
	 * @param requestCode
	 *            请求码
	 * @param needFinish
	 *            是否需要finish
	 */
	protected void openActivityForResult(Class<?> pClass, int requestCode,
			boolean needFinish) {
		Intent intent = new Intent(this, pClass);
		startActivityForResult(intent, requestCode);
		if (needFinish) {
			finish();
		}
	}

	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	protected void closeActivity() {
		finish();
	}

	protected void openActivity(String pAction, Bundle pBundle) {
		// Builds an implicit intent from the action string; startActivity throws if no activity
		// handles that action.
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * 验证上下文
	 * 
	 * @param mcontext
	 * @return
	 */
	public boolean isValidContext(Context mcontext) {

		// The cast requires an Activity; any other Context type throws ClassCastException.
		Activity activity = (Activity) mcontext;
		return !activity.isFinishing();
	}

	/**
	 * 提示错误信息
	 * 
	 * @param e
	 *            Exception 异常
	 * */
	public void ErrorNotice(Exception e, Context context) {
		// ConnectException extends SocketException, so it must be tested before the
		// SocketException branch to get its own message.
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();

		} else if (e instanceof SocketTimeoutException) {

			Toast.makeText(context, "服务器未响应", Toast.LENGTH_SHORT).show();

		} else if (e instanceof HttpException) {
			Toast.makeText(context, "服务器连接超时", Toast.LENGTH_SHORT).show();
		} else if (e instanceof SocketException) {
			Toast.makeText(context, "服务器获取数据超时", Toast.LENGTH_SHORT).show();
		} else {
			// Unmatched exceptions are only logged here; every case still prints its stack trace
			// below.
			LogUtils.error("其它错误");
		}

		e.printStackTrace();
	}

	@Override
	public void onClick(View v) {

		// Only the left_back view is handled, by closing this screen; subclasses that override
		// onClick keep this only by calling super.
		switch (v.getId()) {

		case R.id.left_back:
			closeActivity();
			break;
		default:
			break;
		}
	}

	public static UserEntity getUserInfo() {

		try {

			// sp is set in onCreate; before any BaseActivity exists it is null, the resulting
			// exception is caught, and the previous user (null at first) is returned.
			user = sp.getUserInfo();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return user;
	}

}
