/*
 * Plays one fixed video stream in a VideoView with a MediaController, covering it with a progress
 * dialog while it connects and buffers. playVideo shows the dialog and starts playback. onPrepared
 * closes the dialog and attaches a buffering listener that feeds each percent through
 * calculationAngle into updateProgress. updateProgress opens or updates the dialog below 100 and
 * closes it at 100 or more. initView must run before any dialog method, since they all use the
 * dialog and message view it creates.
 */
package com.evravex.yb.main.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.IPTool;

import java.math.BigDecimal;

public class VedioActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
	TextView back;
	Intent intent;
	private PopupWindow pop;
	private VideoView v;
	private LayoutInflater inflater;
	private LinearLayout dialogLayout;
	private Dialog dialog;
	private TextView message;
	private AudioManager manager;
	private Handler handler;
	private boolean falg = false;
	private String uri = IPTool.server("http://video.example//ftpfile/files/02.mp4");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio);
		// Any failure in setup or in starting playback is only logged, leaving the screen without
		// video.
		try {
			initView();
			playVideo(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initView() throws Exception {
		dialog = new AlertDialog.Builder(this).create();
		inflater = LayoutInflater.from(this);
		back = (TextView) findViewById(R.id.back);
		back.bringToFront();
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog, null);
		message = (TextView) dialogLayout.findViewById(R.id.message_progress);
	}

	/**
	 * The dialog is cancelable, and the inflated layout replaces its window content, so message is
	 * the text being shown.
	 */
	public void showDialog(String txt) throws Exception {
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setContentView(dialogLayout);
		message.setText(txt);
	};

	public void cancleDialog() throws Exception {
		dialog.dismiss();
	}

	/**
	 * Values of 100 or more close the dialog. Lower values update the text, opening the dialog
	 * first if it is hidden.
	 */
	public void updateProgress(int progress) throws Exception {
		if (dialog.isShowing()) {
			if (progress < 100) {
				message.setText("正在缓冲 " + progress + "%");
			}
			if (progress >= 100) {
				cancleDialog();
			}
		} else {
			if (progress < 100) {
				showDialog("正在缓冲");
				message.setText("正在缓冲 " + progress + "%");
			}
		}
	}

	public void playVideo(String path) throws Exception {

		showDialog("正在连接");
		v = (VideoView) findViewById(R.id.videoView);
		v.setVideoURI(Uri.parse(path));
		MediaController mc = new MediaController(this);
		v.setMediaController(mc);
		v.start();
		// The prepared listener is set after start; onPrepared is what closes the connecting
		// dialog.
		v.setOnPreparedListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {

				try {
					updateProgress(calculationAngle(percent));
				} catch (Exception e) {

					if (e != null) {
						e.printStackTrace();
					}
				}
			}
		});
		try {
			cancleDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将缓冲百分比除以8再乘100，截去小数部分
	public int calculationAngle(int num) throws Exception {

		// Divides by 8 to two decimals with half-even rounding, multiplies by 100 and drops the
		// fraction. For example, 4 gives 0.50, then 50.00, so 50. 7 gives 0.88, so 88. Any percent
		// of 8 or more gives 100 or more, which closes the dialog in updateProgress.
		BigDecimal value = new BigDecimal("" + num);
		BigDecimal divisor = new BigDecimal("8");
		BigDecimal quotient = new BigDecimal(value.divide(divisor, 2, BigDecimal.ROUND_HALF_EVEN).toString());
		BigDecimal hundred = new BigDecimal("100");
		String resultStr = quotient.multiply(hundred).toString();
		int pointIndex = resultStr.indexOf(".");
		if (pointIndex != -1) {
			return Integer.parseInt(resultStr.substring(0, pointIndex));
		} else {
			return Integer.parseInt(resultStr);
		}
	}

}
