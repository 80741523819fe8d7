/*
 * Base fragment with a waiting dialog, a click-time stamp and the same ThreadManager helpers as
 * the activity base. onCreateView must run before showDialog, hideDialog or showMsgShort, since it
 * stores the host activity and builds the dialog and its layout. It returns Fragment's default
 * view, so subclasses supply their own. showDialog links the dialog's cancel to shutting down a
 * named pool, and ErrorNotice turns network exceptions into short toasts.
 */
package com.evravex.yb.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.R;
import com.evravex.yb.util.LogUtils;
import com.evravex.yb.util.ThreadManager;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;

/**
 * Fragment - 基类；提取公用代码
 * 
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected String TAG = BaseFragment.class.getSimpleName();
	protected long lastClickTime = 0;
	protected final int TIME_INTERVAL = 500;
	private Context context;
	private LinearLayout dialogLayout;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The dialog and layout depend on the host activity, so they are rebuilt every time the
		// view is created.
		context = getActivity();
		dialog = new AlertDialog.Builder(context).create();
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 显示dialog等待信息
	 * */
	public void showDialog(final String name, String msg) {

		// 显示DiBALOG
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				shutdownByName(name);
			}
		});
		// Content is set after show(); cancelling the dialog stops the named pool, while
		// hideDialog's dismiss does not.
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

		if (isValidContext(context)) {
			// Dismisses without an isShowing check, once the host is known not to be finishing.
			dialog.dismiss();
		}
	}

	protected boolean isValidContext(Context c) {

		// Requires an Activity; any other Context type throws ClassCastException.
		Activity a = (Activity) c;
		return !a.isFinishing();
	}

	@Override
	public void onClick(View v) {
		// Updates the stamp only when at least TIME_INTERVAL ms have passed; e.g. clicks at t and
		// t+300 leave it at t, and a click at t+600 moves it.
		if (System.currentTimeMillis() - lastClickTime >= TIME_INTERVAL) {
			lastClickTime = System.currentTimeMillis();
		}
	}

	protected Fragment getRootFragment() {
		Fragment fragment = this;
		// Climbs the parent chain to a fragment with no parent; returns this fragment when it is
		// not nested.
		while (fragment.getParentFragment() != null) {
			fragment = fragment.getParentFragment();
		}
		return fragment;
	}

	/**
	 * 提示错误信息
	 * 
	 * @param e
	 *            Exception 异常
	 * */
	public void ErrorNotice(Exception e, Context ctx) {
		// ConnectException is a SocketException subclass, so it is tested first; unlike the
		// activity version, a stack trace is printed only for unmatched exceptions.
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			Toast.makeText(ctx, "服务器地址错误", Toast.LENGTH_SHORT).show();

		} else if (e instanceof HttpException) {
			Toast.makeText(ctx, "服务器连接超时", Toast.LENGTH_SHORT).show();
		} else if (e instanceof SocketException) {
			Toast.makeText(ctx, "服务器获取数据超时", Toast.LENGTH_SHORT).show();
		} else {
			LogUtils.error("其它错误");
			e.printStackTrace();
		}

	}

	public static void doSomethingInWorkThread(final Runnable run) {
		ThreadManager.getSinglePool().execute(run);
	}

	public static void doSomethingInWorkThread(String name, final Runnable run)
			throws Exception {
		ThreadManager.getSinglePool(name).execute(run);
	}

	public void shutdownByName(String name) {
		ThreadManager.getSinglePool(name).shutdown();
	}

	// 短Toast控件
	public void showMsgShort(String message) {

		// Uses the context saved in onCreateView, so that method must have run.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
