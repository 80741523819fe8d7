/*
 * Plays one video full screen in a VideoView, taking it from the "URL" extra, from the course
 * looked up by the "uid" extra, or from a default address. A lookup runs in a work thread and
 * reports back through handler, which calls playVideo on the main thread. playVideo shows a
 * progress dialog and starts playback; onPrepared closes the dialog and attaches a buffering
 * listener, whose percent is scaled by calculationAngle and passed to updateProgress. The back
 * text view toggles between landscape and portrait.
 */
package com.evravex.yb.video.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.baidu.mobstat.StatService;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.IPTool;
import com.evravex.yb.main.entity.CoursesRecomListEntityResult;
import com.evravex.yb.service.InternetService;

import java.math.BigDecimal;
import java.net.URLEncoder;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnPreparedListener {
	/**
	 * Set to each new instance in onCreate, so it refers to the most recently created player.
	 */
	public static VideoPlayActivity play;
	private VideoView v;
	private AudioManager manager;

	private Dialog dialog;
	private LinearLayout dialogLayout;
	private LayoutInflater inflater;
	private TextView message;
	private Handler handler;
	private LinearLayout view;
	TextView back;
	private RelativeLayout videoLayout;
	Intent intent;
	/**
	 * Layout built by the back toggle and reapplied in onConfigurationChanged.
	 */
	RelativeLayout.LayoutParams params;
	/**
	 * True after the toggle has asked for landscape.
	 */
	boolean isFull = false;
	private PopupWindow pop;
	private boolean falg = false;
	private int playerHeith = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.activity_video_play);

		// Built in onCreate on the main thread, so messages from the work thread are handled where
		// views may be touched.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// 1: the course asked for by "uid" came back; its address is played. 0: it did not.
				if (msg.what == 1) {
					try {
						playVideo((String) msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					dialog.dismiss();
					Toast.makeText(VideoPlayActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			};
		};
		play = this;
		// initView must run before playVideo, because playVideo uses the dialog and its layout.
		// Exceptions are only printed, so a failure leaves the screen without video.
		// Plays the "URL" extra, or the course of the "uid" extra, or else the default address.
		try {
			initView();
			if (getIntent().getStringExtra("URL") != null) {
				playVideo(getIntent().getStringExtra("URL"));
			} else if (getIntent().getStringExtra("uid") != null) {
				showDialog("正在连接");
				getCourseUrl(getIntent().getStringExtra("uid"));
			} else {
				playVideo(IPTool.server("http://video.example//ftpfile/files/05.mp4"));
			}
		} catch (Exception e) {
			if(e!=null){
				e.printStackTrace();
			}
		}

		view = (LinearLayout) findViewById(R.id.detail);
		manager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Sets the music stream to volume index 5; flags 0 shows no volume panel.
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		back.bringToFront();
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap flips isFull and the requested orientation; both states give the layout
				// and the video view MATCH_PARENT params.
				if (!isFull) {
					isFull = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				}else{
					isFull = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				}
				videoLayout.setLayoutParams(params);
				v.setLayoutParams(params);
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	public void functionKey(){
		
	}
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the params stored by the last toggle, so the layout keeps its size after
		// rotating.
		videoLayout.setLayoutParams(params);
	}
	
	/**
	 * 向服务器查询课程，取其 Courses_Url 交给 handler 播放
	 */
	private void getCourseUrl(final String uid) {
		BaseActivity.doSomethingInWorkThread("getCourseByUid", new Runnable() {
			@Override
			public void run() {
				try {
					CoursesRecomListEntityResult result = new InternetService(VideoPlayActivity.this).getCourseByUid(uid);
					// Only code 10000 counts as success, and the first course's Courses_Url is
					// played. A null result falls through to message 0, and an empty course list
					// throws in get(0), is caught, and also ends as message 0.
					if (result != null && result.getCode() == 10000) {
						handler.obtainMessage(1, result.getMessage().get(0).getCourses_Url()).sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// an unknown course, or a failed request
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * 初始化部件
	 * 
	 * @throws Exception
	 */
	public void initView() throws Exception {
		dialog = new AlertDialog.Builder(this).create();
		inflater = LayoutInflater.from(this);
		
		
		back = (TextView)findViewById(R.id.back);
		back.bringToFront();
		dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog, null);
		message = (TextView) dialogLayout.findViewById(R.id.message_progress);
		videoLayout = (RelativeLayout)findViewById(R.id.videoLayout);
	}
	
	
	/**
	 * 显示对话框
	 * 
	 * @param messageText
	 * @throws Exception
	 */
	public void showDialog(String messageText) throws Exception {
		dialog.show();
		// The custom layout is set after show because an AlertDialog builds its default content
		// when first shown, which would replace a layout set earlier; setting cancelable to false
		// keeps back presses from closing the dialog.
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(dialogLayout);
		message.setText(messageText);
	}
	
	/**
	 * 关闭对话框
	 * 
	 * @throws Exception
	 */
	public void cancleDialog() throws Exception {
		dialog.dismiss();
	}
	
	/**
	 * 更新缓冲进度
	 * 
	 * @param percent
	 * @throws Exception
	 */
	public void updateProgress(int percent) throws Exception {
		// Takes the scaled value from calculationAngle. Below 100 it shows or updates the
		// buffering text; at 100 or more it closes an open dialog and does nothing when none is
		// open.
		if (dialog.isShowing()) {
			if (percent < 100)
				message.setText("正在缓冲 " + percent + "%");
			if (percent >= 100)
				cancleDialog();
		} else {
			if (percent < 100) {
				showDialog("正在缓冲");
				message.setText("正在缓冲 " + percent + "%");
			}
		}
	}
	
	/**
	 * 播放视频
	 * 
	 * @param mpath
	 * @throws Exception
	 */
	public void playVideo(String mpath) throws Exception {
		showDialog("正在连接");
		v = (VideoView) findViewById(R.id.videoView);
		// Only the last path segment is URL-encoded. For example, "a/b/my clip.mp4" becomes
		// "a/b/my+clip.mp4", and String.replace swaps every occurrence of that name in the path.
		String[] segments = mpath.split("/");
		String name = segments[segments.length - 1];
		String encodname = URLEncoder.encode(name, "utf-8");
		v.setVideoURI(Uri.parse(mpath.replace(name, encodname)));
		MediaController mMediaController = new MediaController(this);
		v.setMediaController(mMediaController);
		// The dialog opened above stays open until onPrepared closes it.
		v.start();
		v.setOnPreparedListener(this);
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				try {

					int baifenbi = calculationAngle(percent);
					updateProgress(baifenbi);
				} catch (Exception e) {
					if(e!=null){
						e.printStackTrace();
					}
				}
			}
		});
		
		// Closes the connecting dialog; later buffering updates may open it again through
		// updateProgress.
		try {
			cancleDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key presses stop here; back also finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();	
		}
		return true;
	}
	
	/**
	 * 计算缓冲百分比
	 * @throws Exception 
	 */
	public int calculationAngle(int val) throws Exception{
		// Divides by 8 to two places with half-even rounding, multiplies by 100 and keeps the
		// integer part. For example, 3 gives 0.38, then 38.00, so 38; an input of 8 or more gives
		// 100 or more, which updateProgress treats as done.
		BigDecimal value = new BigDecimal(val+"");
		BigDecimal divisor = new BigDecimal("8");
		String bai = value.divide(divisor,2,BigDecimal.ROUND_HALF_EVEN).toString();
		BigDecimal bd = new BigDecimal(bai);
		BigDecimal bigDecimal = new BigDecimal("100");
		String result = bd.multiply(bigDecimal).toString();
		// The product keeps two decimals, e.g. "625.00" for an input of 50, so the text before the
		// point is parsed; with no point the whole string is parsed.
		int pointIndex = result.indexOf(".");
		if(pointIndex != -1){
			String head = result.substring(0, pointIndex);
			return Integer.parseInt(head);
		}else{
			return Integer.parseInt(result);
		}
	}
}
