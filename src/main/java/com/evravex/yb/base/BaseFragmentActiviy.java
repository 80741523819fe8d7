/*
 * Base FragmentActivity with the same waiting dialog, click-time stamp, ThreadManager helpers and
 * exception toasts as the other bases. Its extra is onActivityResult, which reads the fragment
 * index packed into the upper 16 bits of a request code. It hands the result, with only the lower
 * 16 bits kept, to that fragment and recursively to every child fragment beneath it. onCreate must
 * run before showDialog, since it builds the dialog and its layout.
 */
package com.evravex.yb.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.R;
import com.evravex.yb.util.LogUtils;
import com.evravex.yb.util.ThreadManager;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpException;

public class BaseFragmentActiviy extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Takes FragmentActivity's simple name, so log lines carry that tag rather than this class's
	 * name.
	 */
	protected String TAG = FragmentActivity.class.getSimpleName();
	protected long lastClickTime = 0;
	protected final int TIME_INTERVAL = 500;
	private LayoutInflater inflater;
	private Dialog dialog;
	private LinearLayout dialogLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		dialog = new AlertDialog.Builder(this).create();
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog, null);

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
			dialog.dismiss();
		}
	}

	public boolean isValidContext(Context c) {

		Activity a = (Activity) c;
		return !a.isFinishing();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results whose upper 16 bits are zero skip the branch below and get no handling in this
		// method.
		FragmentManager fm = getSupportFragmentManager();

		// Note: Activity results must be keyed by their initial request code
		// buried inside the generated request code.

		int index = requestCode >> 16;
		// The upper bits hold index plus one; e.g. 0x00020005 gives 2, decremented to 1, so the
		// fragment at position 1 receives code 5.
		if (index != 0) {
			index--;
			// A missing fragment list or an out-of-range index is logged with the raw code and the
			// result is dropped.
			if (fm.getFragments() == null || index < 0
					|| index >= fm.getFragments().size()) {
				Log.w(TAG, "Activity result fragment index out of range: 0x"
						+ Integer.toHexString(requestCode));
				return;
			}
			Fragment frag = fm.getFragments().get(index);
			if (frag == null) {
				Log.w(TAG, "Activity result no fragment exists for index: 0x"
						+ Integer.toHexString(requestCode));
			} else {
				handleResult(frag, requestCode, resultCode, data);
			}
			return;
		}

	}

	/**
	 * Recursively call {@link Fragment#onActivityResult} on frag and its
	 * children (if any).
	 */
	private void handleResult(Fragment frag, int requestCode, int resultCode,
			Intent data) {
		// We need to call this method on all attached fragments

		frag.onActivityResult(requestCode & 0xffff, resultCode, data);
		// Children get the same full request code and each level masks it again, so every fragment
		// in the subtree sees the original low 16 bits.
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null)
					handleResult(f, requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 提示错误信息
	 * 
	 * @param e
	 *            Exception 异常
	 * */
	public void ErrorNotice(Exception e, Context ctx) {
		// ConnectException extends SocketException, so it is tested before that branch.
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

	@Override
	public void onClick(View v) {
		// The stamp moves only when at least TIME_INTERVAL ms have passed since the last recorded
		// click.
		if (System.currentTimeMillis() - lastClickTime >= TIME_INTERVAL) {
			lastClickTime = System.currentTimeMillis();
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
		// Stops the pool registered under name; showDialog's cancel listener calls this.
		ThreadManager.getSinglePool(name).shutdown();
	}

	// 短Toast控件
	public void showMsgShort(String message) {

		Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
	}
}
