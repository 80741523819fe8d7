/*
 * Hosts the home screen: a SlidingMenu whose content holds a WebView showing a server page keyed
 * by the stored user uid, plus menu entries that open feature activities. During setup, if the
 * stored isFirstLogin flag is set, a worker thread logs in with the saved name and password. It
 * posts an outcome code (1 success, 0 failure text, 999 exception) to the handler, which updates
 * the login label and avatar on the main thread. Menu clicks check MyApplication.isLogin and, for
 * some entries, a non-empty company member uid; otherwise they open LoginActivity or
 * JioinKindergartenActivity with request code 1000, and onActivityResult refreshes the label for
 * that code.
 */
package com.evravex.yb.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evravex.yb.R;
import com.evravex.yb.base.AnimateFirstDisplayListener;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.IPTool;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.charge.activity.ChargeListActivity;
import com.evravex.yb.cookbooks.activity.CookBooksActivity;
import com.evravex.yb.dao.impl.DataBaseImpl;
import com.evravex.yb.dynamic.activity.DynamicActivity;
import com.evravex.yb.growth.activity.GrowthActivity;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.main.view.SlidingMenu;
import com.evravex.yb.personal.activity.MyBabyActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.morningcheck.activity.MorningCheckActivity;
import com.evravex.yb.personal.activity.PersionalInfoActivity;
import com.evravex.yb.photos.BabyPhotosActivity;
import com.evravex.yb.search.activity.SearchActivity;
import com.evravex.yb.util.ThreadManager;
import com.evravex.yb.video.fragment.VideoFragmentActivity;
import com.evravex.yb.view.CircleImageView;

public class MainActivity extends BaseActivity implements OnClickListener {

	private SlidingMenu mMenu;
	private Button btn;
	private ImageView back;
	private TextView dynamic;
	private ImageView sign;
	private CircleImageView headImage;
	private TextView collection;
	private TextView integral;
	private TextView login;
	private LinearLayout playerHistoryLayout;
	private LinearLayout parentsAssistantLayout;
	private LinearLayout babyAlbumLayout;
	private LinearLayout babyGrowthLayout;
	private LinearLayout morningCheckLayout;
	private LinearLayout cookBookLayout;
	private LinearLayout chargeLayout;
	private LinearLayout companyLayout;
	private LinearLayout loadLayout;
	private LinearLayout settingLayout;
	private DataBaseImpl dbService;
	private WebView wv;

	/**
	 * Used only by the handler's success branch, together with option and animateFirstListener, to
	 * draw the avatar; all three are set in initData before the login thread can post.
	 */
	private ImageLoader imageloader;
	// ==================== imageloader =======================
	private DisplayImageOptions option;

	private ImageLoadingListener animateFirstListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Must run before the WebView settings below, because initData is what assigns wv; calling
		// them first would hit a null field.
		initData();
		wv.getSettings().setSupportZoom(true);// 是否可以缩放，默认为true
		wv.getSettings().setBuiltInZoomControls(true);// 设置内置缩放控件，若为false，则该WebView不能缩放
		wv.getSettings().setUseWideViewPort(true);// 扩大比例的缩放
		wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);// 设置默认缩放方式为远距离
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置页面自适应手机屏幕，自动缩放优先
		wv.getSettings().setLoadWithOverviewMode(true);// 适应屏幕，内容将自动缩放

		// JavaScript is on and this activity is exposed to page scripts under the name webtest.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultFontSize(16);
		wv.addJavascriptInterface(this, "webtest");
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 页面加载成功的时候会回调这个
			}
		});
		// The page address carries the user uid as it was stored at creation time; nothing in this
		// class reloads the page after a later login.
		wv.loadUrl(IPTool.server("http://192.168.1.50:8092/html/index.htm?loginMemberUid=" + app_sp.getUserUid()));
	}

	private void initData() {
		// Shows defaultpic while loading and error_pic for an empty path or a failed load, caching
		// results in memory and on disk.
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultpic)
				.showImageForEmptyUri(R.drawable.error_pic)
				.showImageOnFail(R.drawable.error_pic).cacheInMemory(true)
				.cacheOnDisk(true).build();
		animateFirstListener = new AnimateFirstDisplayListener();
		imageloader = ImageLoader.getInstance();
		btn = (Button) findViewById(R.id.menu_btn);
		dynamic = (TextView) findViewById(R.id.right_function);
		dynamic.setVisibility(View.VISIBLE);
		dynamic.setText("动态");
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		// The WebView and the menu entries are looked up inside mMenu, so they must be children of
		// the sliding menu layout, not of the outer activity layout.
		wv = (WebView) mMenu.findViewById(R.id.web_wv);
		playerHistoryLayout = (LinearLayout) mMenu
				.findViewById(R.id.player_history);
		parentsAssistantLayout = (LinearLayout) mMenu
				.findViewById(R.id.parents_assistant);
		babyAlbumLayout = (LinearLayout) mMenu.findViewById(R.id.baby_album);
		babyGrowthLayout = (LinearLayout) mMenu.findViewById(R.id.baby_growth);
		morningCheckLayout = (LinearLayout) mMenu
				.findViewById(R.id.morning_check);

		sign = (ImageView) mMenu.findViewById(R.id.menu_sign);
		cookBookLayout = (LinearLayout) mMenu.findViewById(R.id.cook_book);
		chargeLayout = (LinearLayout) mMenu.findViewById(R.id.charge);
		companyLayout = (LinearLayout) mMenu.findViewById(R.id.company);
		settingLayout = (LinearLayout) mMenu.findViewById(R.id.setting_layout);
		loadLayout = (LinearLayout) mMenu.findViewById(R.id.baby_layout);
		collection = (TextView) mMenu.findViewById(R.id.collection);
		integral = (TextView) mMenu.findViewById(R.id.integral);
		login = (TextView) mMenu.findViewById(R.id.user_login);
		headImage = (CircleImageView) mMenu.findViewById(R.id.head);
		back = (ImageView) findViewById(R.id.left_back);
		// The left back arrow is hidden here; leaving the screen goes through onBackPressed
		// instead.
		back.setVisibility(View.GONE);
		login.setOnClickListener(this);
		playerHistoryLayout.setOnClickListener(this);
		parentsAssistantLayout.setOnClickListener(this);
		babyAlbumLayout.setOnClickListener(this);
		babyGrowthLayout.setOnClickListener(this);
		morningCheckLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		chargeLayout.setOnClickListener(this);
		cookBookLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		loadLayout.setOnClickListener(this);
		dynamic.setOnClickListener(this);
		sign.setOnClickListener(this);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.toggle();
			}
		});
		try {
			// Automatic login runs only when the stored boolean isFirstLogin is true; the outer
			// catch swallows any exception from reading it or scheduling the work, leaving the
			// label in its logged-out state.
			if (app_sp.getBoolean("isFirstLogin")) {
				BaseActivity.doSomethingInWorkThread("login", new Runnable() {
					@Override
					public void run() {
						try {
							// Runs on the worker named login so the network call stays off the
							// main thread; every result is handed to handler rather than touching
							// views here.
							String result = getInternetService(context)
									.userLogin(app_sp.getString("loginName"),
											app_sp.getString("loginPwd"));
							// Only the exact string success counts; any other string, for example
							// a server error message, goes out as code 0 with that text, and a
							// null result throws here and is reported as code 999.
							if (result.equals("success")) {
								handler.obtainMessage(1).sendToTarget();
							} else {
								handler.obtainMessage(0, result).sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.obtainMessage(999, e).sendToTarget();
						}
					}
				});
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Fallback text for a code 0 message whose obj is null.
				String result = "登录失败";
				if (msg.obj != null) {
					result = (String) msg.obj;
				}
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Sets the global flag that onClick and onActivityResult read to decide between
				// login and feature screens.
				MyApplication.setLogin(true);
				// The real name is shown unless it is empty or the literal text null; e.g. a
				// stored realName of "null" makes the label show the phone number instead.
				if(!TextUtils.isEmpty(app_sp.getUserInfo().getRealName()) && !app_sp.getUserInfo().getRealName().equals("null")){
					login.setText(app_sp.getUserInfo().getRealName());
				}else{
					login.setText(app_sp.getUserInfo().getUserPhone());
				}
				imageloader.displayImage(app_sp.getUserInfo().getMemberHeadPath(), headImage, option, animateFirstListener);
				break;
			case 999:
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// One Intent is reused; each case only sets its target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Three outcomes: logged out opens LoginActivity; logged in without a company member uid
		// opens JioinKindergartenActivity; otherwise PersionalInfoActivity. All use request code
		// 1000 so the label is refreshed on return.
		case R.id.head:
			if (MyApplication.isLogin) {
				if (!TextUtils.isEmpty((app_sp.getUserInfo()
						.getCompanyMemberUid()))) {
					intent.setClass(context, PersionalInfoActivity.class);// 个人信息页面
					startActivityForResult(intent, 1000);
				} else {
					intent.setClass(context, JioinKindergartenActivity.class);
					startActivityForResult(intent, 1000);
				}
			} else {
				intent.setClass(context, LoginActivity.class);// 登录页面
				startActivityForResult(intent, 1000);
			}

			break;
		case R.id.user_login:
			if (MyApplication.isLogin) {
				intent.setClass(context, PersionalInfoActivity.class);// 个人信息页面
				startActivityForResult(intent, 1000);
			} else {
				intent.setClass(context, LoginActivity.class);// 登录页面
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.player_history:
			intent.setClass(context, VideoFragmentActivity.class);// 观看记录
			startActivity(intent);
			break;
		// The setting_layout entry opens SearchActivity.
		case R.id.setting_layout:
			intent.setClass(context, SearchActivity.class);// 搜索
			startActivity(intent);
			break;
		case R.id.parents_assistant:
			intent.setClass(context, MyBabyActivity.class);// 宝宝信息页面
			startActivity(intent);
			break;
		case R.id.baby_album:
			// Login-gated entries start their target plainly, but send logged-out users to
			// LoginActivity with code 1000 so the return refreshes the label.
			if (MyApplication.isLogin) {
				intent.setClass(context, BabyPhotosActivity.class);// 宝宝相册
				startActivity(intent);
			} else {
				intent.setClass(context, LoginActivity.class);// 登录页面
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.baby_growth:// 宝宝成长
			intent.setClass(context, GrowthActivity.class);
			startActivity(intent);
			break;
		case R.id.morning_check:
			if (MyApplication.isLogin) {
				intent.setClass(context, MorningCheckActivity.class);// 晨检
				startActivity(intent);
			} else {
				intent.setClass(context, LoginActivity.class);// 登录页面
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.cook_book:
			if (MyApplication.isLogin) {
				// Cook book, like charge below, needs both a login and a non-empty company member
				// uid; a logged-in user without one is sent to join a kindergarten first.
				if (!TextUtils.isEmpty((app_sp.getUserInfo()
						.getCompanyMemberUid()))) {
					intent.setClass(context, CookBooksActivity.class);// 食谱
					startActivity(intent);
				} else {
					intent.setClass(context, JioinKindergartenActivity.class);
					startActivityForResult(intent, 1000);
				}
			} else {
				intent.setClass(context, LoginActivity.class);// 登录页面
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.charge:
			if (MyApplication.isLogin) {
				if (!TextUtils.isEmpty((app_sp.getUserInfo()
						.getCompanyMemberUid()))) {
					intent.setClass(context, ChargeListActivity.class);// 收费项目
					startActivity(intent);
				} else {
					intent.setClass(context, JioinKindergartenActivity.class);
					startActivityForResult(intent, 1000);
				}
			} else {
				intent.setClass(context, LoginActivity.class);// 登录页面
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.company:
			if (MyApplication.isLogin) {
				intent.setClass(context, JioinKindergartenActivity.class);// 幼儿园
				startActivity(intent);
			} else {
				intent.setClass(context, LoginActivity.class);// 登录页面
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.right_function:// 动态
			intent.setClass(context, DynamicActivity.class);
			// The dynamic screen receives the current login state as the boolean extra isLogin
			// instead of reading the flag itself.
			intent.putExtra("isLogin", MyApplication.isLogin);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared single-thread pool is shut down before the application-wide exit is invoked
		// with this context.
		ThreadManager.getSinglePool().shutdown();
		MyApplication.getInstance().exit(context);

	}

	@Override
	public void onBackPressed() {
		// Back never finishes this activity directly; it only shows the confirmation dialog.
		exit();
	}

	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("退出");
		builder.setMessage("确认退出?");
		// The button in the negative slot is labelled as confirm and performs the application
		// exit; the positive slot, labelled cancel, has no listener and just dismisses the dialog.
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MyApplication.getInstance().exit(context);
					}
				});
		builder.setPositiveButton("取消", null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1000 is used by every login or profile launch, so this runs on any return from
		// them, including a cancelled login; it checks isLogin rather than resultCode.
		if (requestCode == 1000) { // 从登录等页面返回
			if (MyApplication.isLogin) {
				// Same naming rule as the handler's success branch: empty or literal null real
				// names fall back to the phone number.
				if(!TextUtils.isEmpty(app_sp.getUserInfo().getRealName()) && !app_sp.getUserInfo().getRealName().equals("null")){
					System.out.println("realName:"+app_sp.getUserInfo().getRealName());
					login.setText(app_sp.getUserInfo().getRealName());
				}else{
					login.setText(app_sp.getUserInfo().getUserPhone());
				}
				collection.setText("收藏 999");
				integral.setText("积分 888");
			} else {
				// A logged-out return resets the label to the login or register prompt.
				login.setText("登录 /注册 ");
			}
		}
	}
}
