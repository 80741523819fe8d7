/*
 * Hosts the app's main screen inside a SlidingMenu. onCreate inflates a side menu and a content
 * view, routes every clickable item to onClick, loads a web page into the content WebView and
 * shows the second tab fragment by default. onClick either launches other activities, often gated
 * on MyApplication.isLogin and a non-empty company member uid, or swaps among three tab fragments
 * with show/hide transactions. When a stored first-login flag is set, a worker thread replays the
 * saved credentials and reports back to handler, which updates the menu's login label on the main
 * thread. onActivityResult refreshes the same label whenever a screen started with request code
 * 1000 returns.
 */
package com.evravex.yb.main.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.base.IPTool;
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.charge.activity.ChargeListActivity;
import com.evravex.yb.cookbooks.activity.CookBooksActivity;
import com.evravex.yb.dao.impl.DataBaseImpl;
import com.evravex.yb.dynamic.activity.DynamicActivity;
import com.evravex.yb.growth.activity.GrowthActivity;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.kindergarten.MyKindergartenActivity;
import com.evravex.yb.personal.activity.MyBabyActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.main.view.ContentView;
import com.evravex.yb.main.view.SlidingMenu;
import com.evravex.yb.morningcheck.activity.MorningCheckActivity;
import com.evravex.yb.personal.activity.PersionalInfoActivity;
import com.evravex.yb.photos.BabyPhotosActivity;
import com.evravex.yb.search.activity.SearchActivity;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.util.ThreadManager;
import com.evravex.yb.video.fragment.VideoFragmentActivity;
import com.evravex.yb.view.CircleImageView;

public class MainFragment extends FragmentActivity implements View.OnClickListener {

	private SlidingMenu mSlidingMenu;
	private LinearLayout companyLayout;
	private LinearLayout parentsAssistantLayout;
	private LinearLayout babyAlbumLayout;
	private LinearLayout cookBookLayout;
	private LinearLayout babyGrowthLayout;
	private LinearLayout morningCheckLayout;
	private LinearLayout loadLayout;
	private LinearLayout settingLayout;
	private LinearLayout chargeLayout;
	private LinearLayout playerHistoryLayout;
	private ImageView back;
	private ImageView sign;
	private Button btn;
	private TextView dynamic;
	private WebView wv;
	private CircleImageView headImage;
	private Context context;
	private Fragment fragment;
	private FragmentManager fm;
	private TextView menu1;
	private TextView menu2;
	private TextView menu3;
	private MainFragmentMenu1 mainMenu1=null;
	private MainFragmentMenu2 mainMenu2=null;
	private MainFragmentMenu3 mainMenu3=null;
	private TextView collection;
	private TextView integral;
	private TextView login;
	private DataBaseImpl dbService;
	private AppPerference pf;
	private InternetService internetService;
	/**
	 * Created on the main thread, so the login worker can post its outcome here and the menu
	 * TextView is only touched from the UI thread. The message codes match those sent by the
	 * worker in onCreate: 1 for success, 0 for a rejected login with the server text in obj, and
	 * 999 for an exception.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//登陆成功结果
			case 1:
                MyApplication.setLogin(true);
                
                // A non-empty real name is shown; otherwise the label falls back to the stored
                // phone number.
                if(!TextUtils.isEmpty(pf.getUserInfo().getRealName())){
                    login.setText(pf.getUserInfo().getRealName());
				}else{
					 login.setText(pf.getUserInfo().getUserPhone());
				}
				break;
			case 999:
				Toast.makeText(context,"网络异常",0).show();
				break;
			//登陆失败结果
			case 0:
				String errorData="登录失败";
				
				// The worker sends the service's own result text as obj, so that text replaces the
				// default failure message whenever it is present.
				if(msg.obj!=null){
					errorData=(String) msg.obj;
				}
				Toast.makeText(context,errorData,0).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSlidingMenu = new SlidingMenu(this);
		setContentView(mSlidingMenu);
		this.context=this;
		dbService=DataBaseImpl.getInstance(context);
		MyApplication.getInstance().addActivity(this);
		pf=new AppPerference(this);
		internetService=new InternetService(this);
		//获得菜单栏的宽
		ContentView.MENU_WIDTH = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth() * 5 / 6;
		//获得Fragment管理类
		fm=getSupportFragmentManager();
		//初始化菜单界面
		View menu = getLayoutInflater().inflate(R.layout.menu1, null);
		//初始化内容界面
		View content = getLayoutInflater().inflate(R.layout.content, null);
		// The content fills the whole SlidingMenu, while the menu width was set above to five
		// sixths of the screen width, e.g. 900 px on a 1080 px wide display.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		content.setLayoutParams(params);
		//初始化菜单控件
		btn=(Button) content.findViewById(R.id.menu_btn);
		//初始化按钮
		dynamic=(TextView) content.findViewById(R.id.right_function);
		//菜单按钮1初始化
		menu1=(TextView) content.findViewById(R.id.menu1);
		//菜单按钮2初始化
		menu2=(TextView) content.findViewById(R.id.menu2);
		//菜单按钮3初始化
		menu3=(TextView) content.findViewById(R.id.menu3);
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		dynamic.setVisibility(View.VISIBLE);
		dynamic.setText("动态");
		dynamic.setOnClickListener(this);
		//WebView初始化
		wv=(WebView) content.findViewById(R.id.web_wv);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setUseWideViewPort(true);//调整到适合webview大小
		wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//默认界面缩放程度：远
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setJavaScriptEnabled(true);//启用JavaScript
		wv.getSettings().setDefaultFontSize(16);//默认普通文字的大小
		wv.addJavascriptInterface(this, "webtest");//把当前Activity暴露给网页的JS接口
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		// The stored user uid is appended as the loginMemberUid query parameter, so the page is
		// personalised by whoever was saved when this activity was created.
		wv.loadUrl(IPTool.server("http://203.0.113.50:8092/html/index.htm?loginMemberUid="+pf.getUserUid()));
		//宝宝的播放记录
		playerHistoryLayout=(LinearLayout)menu.findViewById(R.id.player_history);
		//家长助手
		parentsAssistantLayout=(LinearLayout)menu.findViewById(R.id.parents_assistant);
		//宝宝相册
		babyAlbumLayout=(LinearLayout)menu.findViewById(R.id.baby_album);
		//宝宝成长
		babyGrowthLayout=(LinearLayout)menu.findViewById(R.id.baby_growth);
		//宝宝晨检
		morningCheckLayout=(LinearLayout)menu.findViewById(R.id.morning_check);
		//宝宝签到
		sign=(ImageView)menu.findViewById(R.id.menu_sign);
		//食谱
		cookBookLayout=(LinearLayout)menu.findViewById(R.id.cook_book);
		//收费情况
		chargeLayout=(LinearLayout)menu.findViewById(R.id.charge);
		//我的幼儿园
		companyLayout=(LinearLayout)menu.findViewById(R.id.company);
		
		settingLayout=(LinearLayout)menu.findViewById(R.id.setting_layout);
		
		loadLayout=(LinearLayout)menu.findViewById(R.id.baby_layout);
		collection=(TextView)menu.findViewById(R.id.collection);
		integral=(TextView)menu.findViewById(R.id.integral);
		login=(TextView)menu.findViewById(R.id.user_login);
		headImage=(CircleImageView)menu.findViewById(R.id.head);
		back=(ImageView)content.findViewById(R.id.left_back);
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
		sign.setOnClickListener(this);


		//menu放入SlidingMenu
		mSlidingMenu.setMenu(menu);
		//content放入SlidingMenu
		mSlidingMenu.setContent(content);

		// The top-left button only opens the side menu; the back arrow in the same bar stays
		// hidden on this screen.
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSlidingMenu.showMenu();
			}
		});
		
		// Runs before the auto-login starts, so the home tab is already visible while the
		// credentials are being checked.
		setDefaultMainFragment();
		
		
        // Only when the isFirstLogin flag is true are the saved loginName and loginPwd replayed.
        // The network call runs on the named worker, and the outcome comes back as message 1 for
        // the exact string success, 0 with the returned text otherwise, or 999 on any exception.
        if(pf.getBoolean("isFirstLogin")){
        	
        	BaseActivity.doSomethingInWorkThread("login", new Runnable() {
				
				@Override
				public void run() {
					   try {
						   String result = internetService.userLogin(pf.getString("loginName"), pf.getString("loginPwd"));
		                    if (result.equals("success")) {							    
						              handler.obtainMessage(1).sendToTarget();
						    } else {
								handler.obtainMessage(0,result).sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.obtainMessage(999,e).sendToTarget();
						} 
						
				}
			});
        	
        	
        	
		}
      
   		

	}
	/**
	 * Every view registered in onCreate is handled here by id, with one Intent built per click.
	 * Screens that need a signed-in user fall back to LoginActivity, and screens that also need a
	 * kindergarten membership fall back to JioinKindergartenActivity. Both fallbacks use request
	 * code 1000, so onActivityResult refreshes the menu label when they return.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head:
			/**
			 * 加判断是否登录过
			 */
			if(MyApplication.isLogin){
				// Being logged in is not enough here: an empty company member uid sends the user
				// to the join screen instead of the profile.
				if(!TextUtils.isEmpty(pf.getUserInfo().getCompanyMemberUid())){
					intent.setClass(this, PersionalInfoActivity.class);
					startActivityForResult(intent, 1000);
					 mSlidingMenu.showMenu();
				}else{
					intent.setClass(this, JioinKindergartenActivity.class);
					startActivityForResult(intent, 1000);				
				}		
			}else{
			   intent.setClass(this, LoginActivity.class);
			   startActivityForResult(intent, 1000);
			}			
			break;
		case R.id.menu1:
			// The tab buttons are restyled as a set: the chosen one gets style2 and the other two
			// get their own unselected drawables, so every tab case must set all three.
			menu1.setBackgroundResource(R.drawable.border_btn_style2);
			menu2.setBackgroundResource(R.drawable.border_btn_style1);
			menu3.setBackgroundResource(R.drawable.border_btn_style5);
			showMessageFragment();
			break;
		case R.id.menu2:
			menu1.setBackgroundResource(R.drawable.border_btn_style0);
			menu2.setBackgroundResource(R.drawable.border_btn_style2);
			menu3.setBackgroundResource(R.drawable.border_btn_style5);
			showHomeFragment();
			break;
		case R.id.user_login:
			// A logged-in user opens the profile without a request code, so returning from it does
			// not refresh the menu label.
			if(MyApplication.isLogin){
				intent.setClass(context, PersionalInfoActivity.class);
				startActivity(intent);
			}else{
			   intent.setClass(this, LoginActivity.class);
			   startActivityForResult(intent, 1000);
			}
			break;
		case R.id.player_history:
			intent.setClass(this, VideoFragmentActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_layout:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.menu3:
			menu1.setBackgroundResource(R.drawable.border_btn_style0);
			menu2.setBackgroundResource(R.drawable.border_btn_style1);
			menu3.setBackgroundResource(R.drawable.border_btn_style2);
			showSettingFragment();
			break;
		case R.id.parents_assistant:
			intent.setClass(this, MyBabyActivity.class);
			startActivity(intent);
			break;
		case R.id.baby_album:
		   if(MyApplication.isLogin){
			   intent.setClass(this, BabyPhotosActivity.class);				
	        	startActivity(intent);
		   }else{
			   intent.setClass(this, LoginActivity.class);
			   startActivityForResult(intent,1000);
		    }
			
			break;
		case R.id.baby_growth:
			intent.setClass(context, GrowthActivity.class);
			startActivity(intent);
			break;
		case R.id.morning_check:
			if(MyApplication.isLogin){
				   intent.setClass(context, MorningCheckActivity.class);
				   startActivity(intent);
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent,1000);
			}
			break;
		case R.id.cook_book:
			if(MyApplication.isLogin){
				if(!TextUtils.isEmpty(pf.getUserInfo().getCompanyMemberUid())){
					intent.setClass(context, CookBooksActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(this, JioinKindergartenActivity.class);
					startActivityForResult(intent,1000);			
				}
			}else{
			   intent.setClass(this, LoginActivity.class);
			   startActivityForResult(intent,1000);
			}
			break;
		case R.id.charge:
			intent.setClass(context, ChargeListActivity.class);
			startActivity(intent);
			break;
		case R.id.company:
			if(MyApplication.isLogin){
				   intent.setClass(context, MyKindergartenActivity.class);
				   startActivity(intent);
			}else{
			   intent.setClass(this, LoginActivity.class);
			   startActivityForResult(intent,1000);
			}
			break;	
		case R.id.right_function:
			intent.setClass(this, DynamicActivity.class);
			// The target receives the login state as the isLogin extra when it is launched, so a
			// later login does not change what it was given.
			intent.putExtra("isLogin", MyApplication.isLogin);
			startActivity(intent);
			break;	
		default:
			break;
		}
	}

	/**
	 * 默认显示第二个Fragment
	 */
	private void setDefaultMainFragment() {
		// Picks up whatever fragment the container already holds. This is the only place fragment
		// is assigned, so the instanceof checks in the three show methods always compare against
		// this initial value.
		fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragmentContent);
		showHomeFragment();
	}
	/**
	 * Hides every tab already created and then either adds MainFragmentMenu1 on first use or shows
	 * the cached instance, all in one transaction. Keeping the instance in a field preserves the
	 * tab's state across switches.
	 */
	public void showMessageFragment(){
		if (!(fragment instanceof MainFragmentMenu1)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			//替换fragment之前，把当前界面所有fragment隐藏，否则会累叠上去
			hideFragment(ft);
			//不等于空的判断是为了防止添加多个相同fragment
			if(mainMenu1==null){
				mainMenu1= new MainFragmentMenu1();
				ft.add(R.id.main_fragmentContent, mainMenu1).show(mainMenu1);
			}else{
				ft.show(mainMenu1);
			}
			ft.commit();
		}
	}
	/**
	 * Uses the same hide-then-add-or-show steps for the second tab, which serves both as the
	 * default screen and as the target of the menu2 button.
	 */
	public void showHomeFragment(){
		if (!(fragment instanceof MainFragmentMenu2)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			//替换fragment之前，把当前界面所有fragment隐藏，否则会累叠上去
			hideFragment(ft);
			//不等于空的判断是为了防止添加多个相同fragment
			if(mainMenu2==null){
				mainMenu2= new MainFragmentMenu2();
				ft.add(R.id.main_fragmentContent,mainMenu2 ).show(mainMenu2);
			}else{
				ft.show(mainMenu2);
			}
			ft.commit();
		}
	}
	/**
	 * Uses the same hide-then-add-or-show steps for the third tab.
	 */
	public void showSettingFragment(){
		if (!(fragment instanceof MainFragmentMenu3)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();			
			//替换fragment之前，把当前界面所有fragment隐藏，否则会累叠上去
			hideFragment(ft);
			//不等于空的判断是为了防止添加多个相同fragment
			if(mainMenu3==null){
				mainMenu3= new MainFragmentMenu3();
				ft.add(R.id.main_fragmentContent, mainMenu3).show(mainMenu3);
			}else{
				ft.show(mainMenu3);
			}
			ft.commit();
		}
	}
	/**
	 * Only tabs that were already created are hidden; a null field means that tab was never added,
	 * so there is nothing to hide.
	 */
	public void hideFragment(FragmentTransaction ft){
		if(mainMenu1!=null){
			ft.hide(mainMenu1);
		}
		if(mainMenu2!=null){
			ft.hide(mainMenu2);
		}
		if(mainMenu3!=null){
			ft.hide(mainMenu3);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shuts down the shared single-thread pool before calling the application's exit with this
		// activity's context.
		ThreadManager.getSinglePool().shutdown();
		MyApplication.getInstance().exit(context);
	}
	@Override
	public void onBackPressed() {
		// Back never returns to an earlier screen from here; it always goes through the exit
		// confirmation dialog.
		exit();
	}
	public void exit(){
		// The confirm text sits on the negative button and the cancel text on the positive one.
		// Only the confirm button calls the application exit, while cancel just dismisses the
		// dialog.
		new AlertDialog.Builder(context).setTitle("退出").setMessage("确认退出?")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyApplication.getInstance().exit(context);
			}
		}).setPositiveButton("取消", null).show();
	 }
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000, which every login and join launch uses, refreshes the menu.
		// resultCode is not checked, so the label follows MyApplication.isLogin whatever the
		// returning screen reported.
		if(requestCode==1000){
			if(MyApplication.isLogin){
				if(!TextUtils.isEmpty(pf.getUserInfo().getRealName())){
					System.out.println("realName:"+pf.getUserInfo().getRealName());
					login.setText(pf.getUserInfo().getRealName());
				}else{
					 login.setText(pf.getUserInfo().getUserPhone());
				}	
				// Shows fixed counts whenever the user is logged in, without reading any values
				// from pf.
				collection.setText("收藏 999");
				integral.setText("积分 888");
			}else{
				login.setText("登录 /注册 ");
			}
		}
	}
	
}
