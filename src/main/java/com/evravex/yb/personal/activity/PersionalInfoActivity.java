/*
 * Shows the account settings screen. Each row's click either opens another screen or starts a
 * network task on a work thread, and the task's result comes back as a Message to the main-thread
 * handler. That handler shows toasts, opens the help page, offers an update or clears the login
 * state. An update goes from showUpdateDialog to load, which builds a progress dialog, starts
 * loadFile and download, and creates handlerLoad to receive progress. At full progress,
 * showInstallDialog offers to install the file at the path that loadFile stored. The fields path,
 * isLoading, dialogLoading and handlerLoad are shared across those steps.
 */
package com.evravex.yb.personal.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.collect.CollectWebActivity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.entity.UrlEntityResult;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.DownloadProgressListener;
import com.evravex.yb.util.FileDownloader;
import com.evravex.yb.view.CircleImageView;

import java.io.File;

/**
 * 个人信息页面
 *
 */
public class PersionalInfoActivity extends BaseActivity {

	private TextView titleName, name;
	// 头像
	private CircleImageView headImg;
	private ImageView back; // 返回

	// 我的宝贝
	private LinearLayout myBaby;
	// 邀请家人
	private LinearLayout inviteFamliy;
	// 修改密码
	private LinearLayout updatePwd;
	// 设置按钮
	private LinearLayout setting;
	// 意见反馈
	private LinearLayout feedback;
	// 帮助中心
	private LinearLayout help;
	// 检查版本
	private LinearLayout checkVersion;
	// 退出账号
	private LinearLayout exit;

	/**
	 * Message codes for the main handler. They must stay distinct from 0, 1 and 999, which the
	 * same switch uses for server error text, the help URL and exceptions.
	 */
	private final int check_updata_success = 2,check_updata_fail=3;
	private final int set_loginout_success = 4,set_loginout_fail=5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		findview();
		setListener();
	}

	// Handler
	private Handler handler = new Handler() {
		// Runs on the thread that created the activity, so it turns work-thread results into UI
		// changes. After every case, the inherited progress dialog is hidden if the dialog field
		// is non-null, so success and failure both close it.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// A null obj, for example when the server's result text is null, falls back to a
				// generic failure text.
				String content = msg.obj == null ? "访问失败" : (String) msg.obj;
				showMsgShort(content);
				break;

			case check_updata_success:
				UrlEntityResult versionResult = (UrlEntityResult)msg.obj;
				String baseAddress = versionResult.getResult();
				String updataContent = null;
				// Only the first message's content is used as release notes. An empty list leaves
				// it null, and the call below turns that null into an empty string.
				if(versionResult.getMessage().size()!=0){
				    updataContent = versionResult.getMessage().get(0).getContent();
				}
				// An empty result string means there is no newer version. Otherwise the result is
				// used as the download address.
				if(!baseAddress.equals("")){
					showUpdateDialog(baseAddress, updataContent==null?"":updataContent);
				}else{
					showMsgShort("当前已是最新版本！");
				}
				break;
			case check_updata_fail:
				showMsgShort("检查更新失败！");
				break;
				
			// Logout succeeded. Clear the login flag in both the application and the main tab
			// screen, reset the stored isFirstLogin flag, then close this screen.
			case set_loginout_success:
				MyApplication.setLogin(false);
				MainTabActivity.setLoginStatus(false);
				app_sp.saveBoolean("isFirstLogin",false);
				closeActivity();
				break;
			case set_loginout_fail:
				showMsgShort("请重试!");
				break;
			case 999:
				ErrorNotice((Exception) msg.obj, context);
				break;
			// The help URL sent by getHelpCenter is opened in the web screen, with the title
			// passed under newsTitle.
			case 1:
				Bundle bundle = new Bundle();
				bundle.putString("url", (String)msg.obj);
				bundle.putString("newsTitle", "帮助中心");
				openActivity(CollectWebActivity.class,bundle);
				break;
			}
			if (dialog != null) {
				hideDialog(context);
			}
		};
	};

	private void findview() {
		name = (TextView) findViewById(R.id.name);
		back = (ImageView) findViewById(R.id.left_back);
		headImg = (CircleImageView) findViewById(R.id.head);
		titleName = (TextView) findViewById(R.id.title_center);
		myBaby = (LinearLayout) findViewById(R.id.myBaby);
		inviteFamliy = (LinearLayout) findViewById(R.id.inviteFamliy);
		setting = (LinearLayout) findViewById(R.id.setting);
		feedback = (LinearLayout) findViewById(R.id.feedback);
		help = (LinearLayout) findViewById(R.id.help);
		updatePwd = (LinearLayout) findViewById(R.id.updatePwd);
		exit = (LinearLayout) findViewById(R.id.exit);
		checkVersion = (LinearLayout) findViewById(R.id.checkverion);
		titleName.setText("设置");
	}

	private void setListener() {
		back.setOnClickListener(this);
		headImg.setOnClickListener(this);
		myBaby.setOnClickListener(this);
		inviteFamliy.setOnClickListener(this);
		setting.setOnClickListener(this);
		feedback.setOnClickListener(this);
		help.setOnClickListener(this);
		exit.setOnClickListener(this);
		checkVersion.setOnClickListener(this);
		updatePwd.setOnClickListener(this);
	};
	
	 /**
	  * Results from RoleInfoActivity and UpdatRolePwdActivity arrive here and are ignored.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each row id maps to one action. Clicks on views not listed here do nothing in this
		// switch.
		switch (v.getId()) {
		case R.id.myBaby:
			openActivity(MyBabyActivity.class,false);
			break;
		case R.id.left_back:
			closeActivity();
			break;
		case R.id.head:
			openActivityForResult(RoleInfoActivity.class,Constant.REQUESTCODE,false);
			break;
		case R.id.inviteFamliy:
			openActivity(InviteFamliyActivity.class,false);
			break;
		case R.id.updatePwd:
			openActivityForResult(UpdatRolePwdActivity.class,Constant.REQUESTCODE,false);
			break;
		case R.id.feedback:
			openActivity(FeedBackActivity.class,false);
			break;
		case R.id.setting:
			openActivity(SettingActivity.class,false);
			break;
		case R.id.help:
			getHelpCenter();
			break;
		case R.id.checkverion:
			checkUpdataVersion();
			break;
		case R.id.exit:
			showExitDialog();
			break;
		}
	}

	/**
	 * 获取帮助中心
	 * 
	 */
	private void getHelpCenter() {
		// 产生任务
		doSomethingInWorkThread("gethelp", new Runnable() {
			public void run() {
				try {
					// Runs on the work thread. On success only the first entry's URL is forwarded.
					// Otherwise the server's result text becomes the toast.
					UrlEntityResult result = getInternetService(context)
							.getHelp();
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(1,result.getMessage().get(0).getUrl()).sendToTarget();
					} else {
						handler.obtainMessage(0,
								result.getResult()).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 检查更新
	 * 
	 */
	private void checkUpdataVersion() {
		// The progress dialog is shown before the task starts. The main handler hides it once any
		// result or exception message arrives.
		showDialog("checkupdata", "检查更新");
		// 产生任务
		doSomethingInWorkThread("checkupdata", new Runnable() {
			
			public void run() {
				try {
					UrlEntityResult result = getInternetService(context)
							.checkUpdataVersion();
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(check_updata_success,
								result).sendToTarget();
					} else {
						// The whole result is sent, but the fail case ignores it and shows a fixed
						// text.
						handler.obtainMessage(check_updata_fail, result).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});

	}
	
	/**
	 * 退出操作
	 * 
	 */
	private void logOut(){
		// Called from the exit dialog's confirm button. Local login state is cleared only after
		// the server call reports success.
		showDialog("logOut", "正在注销");
		// 产生任务
		doSomethingInWorkThread("logOut", new Runnable() {
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context)
							.setLoginOut();
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(set_loginout_success,
								result.getResult()).sendToTarget();
					} else {
						handler.obtainMessage(set_loginout_fail,
								result.getResult()).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 弹窗：退出提示框
	 * 
	 */
	private void showExitDialog() {
		try {
			// A local dialog, separate from the inherited progress dialog, so dismissing it does
			// not touch the dialog field checked by the handler.
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_msg, null);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.show();
			final TextView msg = (TextView) view.findViewById(R.id.msg);
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
			msg.setText("确定退出当前帐号？");
			msg.setGravity(Gravity.CENTER);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// logOut shows its own progress dialog before this confirm dialog is
					// dismissed.
					logOut();
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 弹窗：检查更新
	 * 
	 */
	private void showUpdateDialog(final String url,final String content) {
		try {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_update, null);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.show();
			final TextView msg = (TextView) view.findViewById(R.id.msg);
			final TextView cancel = (TextView) view.findViewById(R.id.cancel);
			final TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
			// content is never null here because the handler substitutes an empty string.
			msg.setText(content);
			

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If a download is already running, the existing progress dialog is shown
					// again instead of starting a second download.
					if(!isLoading){
						load(url);
					}else{
						dialogLoading.show();
					}
					
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	
	/**
	 * Shared download state. dialogLoading and handlerLoad are replaced on every load call, and
	 * loadFile sets path to where the file should be saved. isLoading is true from the first
	 * progress message until the bar reaches its max.
	 */
	Dialog dialogLoading;
	private Handler handlerLoad;
	String path = null;
	boolean isLoading = false;
	//下载更新并显示进度
	private void load(final String url){
		dialogLoading = new Dialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.download_dialog_layout, null);
		dialogLoading.setContentView(view);
		dialogLoading.setTitle("应用更新下载中");
		View btn = view.findViewById(R.id.btn_cancel);
		final ProgressBar progree = (ProgressBar)view.findViewById(R.id.progressBar);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogLoading.dismiss();
			}
		});
		dialogLoading.setCancelable(false);
		dialogLoading.show();
		//设置宽高
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogLoading.getWindow().getAttributes();
		// The dialog is sized to 80% of screen width and 30% of screen height. For example, a
		// 1080x1920 display gives 864x576.
		lp.width = (int) (display.getWidth() * 0.8); //设置宽度   
		lp.height = (int) (display.getHeight() * 0.3); //设置高度   
		dialogLoading.getWindow().setAttributes(lp);
		
		loadFile(url, progree);
		
		//Handler操作
		handlerLoad = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// A what of 1 carries the downloaded amount in the data bundle under size. A what
				// of 0 means the download threw.
				switch(msg.what){
				case 1:
					isLoading = true;
					progree.setProgress(msg.getData().getInt("size"));
					
					// Completion is detected when progress equals the max set from the file size,
					// for example max 5000 and size 5000. The bar is then reset to 0, and the
					// install prompt uses the path stored by loadFile.
					if(progree.getProgress() ==progree.getMax()){
						Toast.makeText(context, "已下载完成", 1000).show();
						isLoading = false;
						progree.setProgress(0);
						showInstallDialog(path);
						dialogLoading.dismiss();
					}
				break;
				case 0:
					// Closes the progress dialog only if it is still showing, then reports the
					// failure.
					if(dialogLoading.isShowing()){
						dialogLoading.dismiss();;
					}
					Toast.makeText(context, "下载失败", 1000).show();
				break;
				}
			}
	};
	}
	
	
	/**
	 * 弹窗：下载完成提示框
	 * 
	 * @param path
	 *            下载文件的保存路径
	 */
	public void showInstallDialog(final String path) {
		// 找到指定的文件
		System.out.println(path);
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("下载完成,需要安装吗?")
				.setNegativeButton("取消", null)
				.setPositiveButton(("安装"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Any failure to start the installer is printed, and the
									// dialog still closes.
									installApk(context, new File(path));
								} catch (Exception e) {
									System.out.println("安装出错\n"+e);
									if (e != null) {
										e.printStackTrace();
									}
								}
								dialog.dismiss();
							}
						}).show();
	}
	//安装操作
	public static void installApk(Context context, File apkfile)
			throws Exception {
		// Asks the system to open the file as an Android package through a file Uri.
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	private void loadFile(String path, ProgressBar progressBar) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The file name is the text after the last slash of the URL. For example, a/b/x.apk
			// gives x.apk, so path becomes DCIM/Camera/x.apk under external storage.
			String filename = path.substring(path.lastIndexOf('/') + 1);
			this.path = Environment.getExternalStorageDirectory()+"/DCIM/Camera/"+filename;
			File file = new File(Environment
					.getExternalStorageDirectory()+"/DCIM/Camera/");
			// mkdir creates only the last directory level, and any exception is printed and
			// ignored.
			if (!file.exists()) {
				try {
					file.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				// Only the directory is passed on. The path field was built separately from the
				// URL's last segment.
				download(path, file,
						progressBar);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without mounted external storage, nothing is downloaded, and the progress dialog
			// that load already showed stays open.
			Toast.makeText(context, "SDCard错误", 1000).show();
		}
	}

	private void download(final String path, final File savedir,
			final ProgressBar progressBar) {
		// Runs on a new thread. The bar's max is taken from the file size the loader reports once
		// it is constructed.
		new Thread(new Runnable() {
			public void run() {
				FileDownloader loader = new FileDownloader(context, path,
						savedir, 3);
				progressBar.setMax(loader.getFileSize());
				try {
					loader.download(new DownloadProgressListener() {
						// Each callback posts the reported size as a what-1 message, so the bar is
						// updated on handlerLoad's thread.
						public void onDownloadSize(int size) {
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putInt("size", size);
							handlerLoad.sendMessage(msg);
						}
					});
				} catch (Exception e) {
					// Any download exception becomes a what-0 message, which closes the progress
					// dialog and shows a failure toast.
					handlerLoad.obtainMessage(0).sendToTarget();
				}
			}
		}).start();
	}

}
