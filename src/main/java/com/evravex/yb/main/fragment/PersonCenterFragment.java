/*
 * A side-menu fragment that shows the signed-in user's name and head picture and routes each menu
 * entry to its screen, sending users who are not logged in to the login screen. onAttach stores
 * the context, then onCreateView wires the views, starts an automatic login when the
 * "isFirstLogin" preference is true, and registers a swipe listener with MainTabActivity. Results
 * from the login thread and from picture checks arrive through one static handler. That handler,
 * onActivityResult and the static setIsLogin all refresh the same static header views, so they all
 * assume findViews has already run.
 */
package com.evravex.yb.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.charge.activity.ChargeListActivity;
import com.evravex.yb.cookbooks.activity.CookBooksActivity;
import com.evravex.yb.growth.activity.GrowthActivity;
import com.evravex.yb.kindergarten.JioinKindergartenActivity;
import com.evravex.yb.login.activity.LoginActivity;
import com.evravex.yb.morningcheck.activity.MorningCheckActivity;
import com.evravex.yb.news.activity.NewsActivity;
import com.evravex.yb.personal.activity.MyBabyActivity;
import com.evravex.yb.personal.activity.PersionalInfoActivity;
import com.evravex.yb.personal.activity.RoleInfoActivity;
import com.evravex.yb.photos.BabyPhotosActivity;
import com.evravex.yb.service.DataBaseService;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.video.fragment.VideoFragmentActivity;
import com.evravex.yb.view.CircleImageView;
import com.evravex.yb.view.PullScrollView;
import com.evravex.yb.widget.photoview.gestures.GestureDetector;
import com.evravex.yb.widget.photoview.gestures.OnGestureListener;

public class PersonCenterFragment extends Fragment implements View.OnClickListener,PullScrollView.OnTurnListener{
	
	private LinearLayout playerHistoryLayout;  //观看历史
	private LinearLayout parentsAssistantLayout ;
	private LinearLayout babyAlbumLayout ; //相册
	private LinearLayout babyGrowthLayout ; //成长
	private LinearLayout morningCheckLayout ; //晨检
	private LinearLayout cookBookLayout ;// 食谱
	private LinearLayout chargeLayout;  //缴费
	private LinearLayout companyLayout;  //公司
	private LinearLayout loadLayout ;  //宝贝
	private ImageView sign;
	/**
	 * Static so that the static handler and setIsLogin can reach it; it is assigned only in
	 * findViews.
	 */
	private static TextView login; //用户名
	private LinearLayout settingLayout;//个人信息
	private static CircleImageView headImage ;//用户头像
	private static ImageLoader imageloader ;
	private static DisplayImageOptions option ;
	private static ImageLoadingListener animateFirstListener ;  
	private static AppPerference sp ;
	private static DataBaseService dbService ;
	private InternetService internetService ;
	/**
	 * Set in onAttach, which runs before onCreateView, so findViews can build preferences and
	 * services from it and the handler can show toasts with it.
	 */
	private static Context context ;
	private GestureDetector mGestureDetector;
	private ImageView back;
	private PullScrollView mScrollView;
	private TextView collection ;  //收藏
	private TextView integral ;  //积分
	
	/**
	 * Handed to MainTabActivity, which forwards raw touch events to it; the fragment keeps no code
	 * that unregisters it.
	 */
	MainTabActivity.MyOnTouchListener myOnTouchListener;
      
      
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // findViews must run before checkIsFirstLogin, because it creates the sp and
        // internetService fields that the login code reads.
        View view = inflater.inflate(R.layout.menu1, null);
		findViews(view);
		checkIsFirstLogin();
		// A minimal detector that remembers only the x position of ACTION_DOWN and compares it
		// with ACTION_UP; the listener setter ignores its argument and scaling is always reported
		// as false.
		mGestureDetector = new GestureDetector(){
			int down_x = 0,up_x = 0;
			@Override
			public void setOnGestureListener(OnGestureListener listener) {
				
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					down_x = (int) ev.getX();
					break;
				case MotionEvent.ACTION_UP:
					up_x = (int) ev.getX();
					// a leftward swipe closes the side menu
					if(down_x - up_x > 50){
						if(MainTabActivity.sm.isMenuShowing()){
							MainTabActivity.sm.toggle();
						}
					}
					break;
				}
				// Always returns false, so the swipe is only observed and the touch still reaches
				// the views underneath.
				return false;
			}

			@Override
			public boolean isScaling() {
				return false;
			}
		};
		myOnTouchListener = new MainTabActivity.MyOnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				return mGestureDetector.onTouchEvent(ev);
			}
		};
		MainTabActivity activity = (MainTabActivity) getActivity();
		MainTabActivity.registerMyOnTouchListener(myOnTouchListener);
		return view;
	}

	/**
	 * Message codes: 999 shows a network toast, 1 marks the user as logged in and fills the
	 * header, 0 shows the failure text, and 1001 loads the head picture. This class never sends
	 * 1001 itself; it only passes the handler to CommonUtils.checkURL.
	 */
	private static Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 999:
    			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
    			break;
    		case 1:
    			MyApplication.setLogin(true);
    			MainTabActivity.setLoginStatus(true);
    			// Display-name rule: an empty real name or the literal string "null" falls back to
    			// the phone number, so a name "null" shows the phone rather than the word.
    			if(TextUtils.isEmpty(sp.getUserInfo().getRealName()) || sp.getUserInfo().getRealName().equals("null")){
    					login.setText(sp.getUserInfo().getUserPhone());
    			}else{
    				login.setText(sp.getUserInfo().getRealName());
    			}
        		System.out.println(sp.getUserInfo().getMemberHeadPath());
        		CommonUtils.checkURL(sp.getUserInfo().getMemberHeadPath(), handler);
    			break;
    		case 0:
    			// The login thread puts the server's reply string in obj; a missing obj gives the
    			// default failure text.
    			String failText = (String) (msg.obj == null ? "登录失败" : msg.obj) ;
    			Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
    			break;
    		case 1001:
    			imageloader.displayImage(sp.getUserInfo().getMemberHeadPath(), headImage, option, animateFirstListener);
    			break;
    		}
    	}
    };
	
	private void findViews(View view) {
		// Shows a stub image while loading and an error image for an empty path or a failed load,
		// caching in memory and on disk.
		option = new DisplayImageOptions.Builder()
		        .showStubImage(R.drawable.defaultpic)
		        .showImageForEmptyUri(R.drawable.error_pic)
		        .showImageOnFail(R.drawable.error_pic)
		        .cacheInMemory(true)
		        .cacheOnDisk(true)
		        .build();
		animateFirstListener = new AnimateFirstDisplayListener();
		imageloader = ImageLoader.getInstance();
		sp = new AppPerference(context);
		internetService = new InternetService(context);
		dbService = new DataBaseService(context);
		playerHistoryLayout = (LinearLayout) view.findViewById(R.id.player_history);
		parentsAssistantLayout = (LinearLayout) view.findViewById(R.id.parents_assistant);
		babyAlbumLayout = (LinearLayout) view.findViewById(R.id.baby_album);
		babyGrowthLayout = (LinearLayout) view.findViewById(R.id.baby_growth);
		morningCheckLayout = (LinearLayout) view.findViewById(R.id.morning_check);
		sign = (ImageView) view.findViewById(R.id.menu_sign);
		cookBookLayout = (LinearLayout) view.findViewById(R.id.cook_book);
		chargeLayout = (LinearLayout) view.findViewById(R.id.charge);
		companyLayout = (LinearLayout) view.findViewById(R.id.company);
		settingLayout = (LinearLayout) view.findViewById(R.id.setting_layout);
		loadLayout = (LinearLayout) view.findViewById(R.id.baby_layout);
		collection = (TextView) view.findViewById(R.id.collection);
		integral = (TextView) view.findViewById(R.id.integral);
		login = (TextView) view.findViewById(R.id.user_login);
		headImage = (CircleImageView) view.findViewById(R.id.head);
		// Every clickable entry reports to this fragment's onClick, which tells them apart by view
		// id.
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
	}

	@Override
	public void onClick(View v) {
		// Screens opened with request code 1000 are the ones that can change login or profile
		// state; onActivityResult refreshes the header when any of them returns.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head:
			// The head picture and the name text behave the same: profile screen when logged in,
			// login screen otherwise.
			if(MyApplication.isLogin == true){
				intent.setClass(context, RoleInfoActivity.class);
				startActivityForResult(intent, 1000);
			}else{
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 1000);
			}
			
			
			break;
		case R.id.user_login:
			if(MyApplication.isLogin == true){
				intent.setClass(context, RoleInfoActivity.class);
				startActivityForResult(intent, 1000);
			}else{
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 1000);
			}
			
			break;
		case R.id.player_history:
			intent.setClass(context, VideoFragmentActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_layout:
			if(MyApplication.isLogin == true){
				intent.setClass(context,PersionalInfoActivity.class);
				startActivityForResult(intent, 1000);
			}else{
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 1000);
			}
			
			break;
		case R.id.parents_assistant:
			intent.setClass(context,MyBabyActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.baby_album:
			intent.setClass(context,BabyPhotosActivity.class);
			// The album uses Constant.REQUESTCODE, and onActivityResult refreshes the name only
			// when it returns with Constant.RESULTCODE.
			startActivityForResult(intent, Constant.REQUESTCODE);
			break;
		case R.id.baby_growth:
			intent.setClass(context, GrowthActivity.class);
			startActivity(intent);
			break;
		case R.id.morning_check:
			if(MyApplication.isLogin == true){
				// The same three-way gate is used for morning check, cook book, charge and
				// company: logged in with a non-empty company member uid opens the feature, logged
				// in without one opens the join-kindergarten screen, and not logged in opens
				// login.
				if(!TextUtils.isEmpty(sp.getUserInfo().getCompanyMemberUid())){
					intent.setClass(context, MorningCheckActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(context, JioinKindergartenActivity.class);
					startActivityForResult(intent,1000);
				}
			}else{
				intent.setClass(context,LoginActivity.class);
				startActivityForResult(intent,1000);	
			}	
			break;
		case R.id.cook_book:
			if(MyApplication.isLogin == true){
				if(!TextUtils.isEmpty(sp.getUserInfo().getCompanyMemberUid())){
					intent.setClass(context, CookBooksActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(context, JioinKindergartenActivity.class);
					startActivityForResult(intent,1000);
				}
			}else{
				intent.setClass(context,LoginActivity.class);
				startActivityForResult(intent,1000);	
			}	
			break;
		case R.id.charge:
			if(MyApplication.isLogin == true){
				if(!TextUtils.isEmpty(sp.getUserInfo().getCompanyMemberUid())){
					intent.setClass(context, ChargeListActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(context, JioinKindergartenActivity.class);
					startActivityForResult(intent,1000);
				}
			}else{
				intent.setClass(context,LoginActivity.class);
				startActivityForResult(intent,1000);	
			}	
			break;
		case R.id.company:
			if(MyApplication.isLogin == true){
				if(!TextUtils.isEmpty(sp.getUserInfo().getCompanyMemberUid())){
					intent.setClass(context, NewsActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(context, JioinKindergartenActivity.class);
					startActivityForResult(intent,1000);
				}
			}else{
				intent.setClass(context,LoginActivity.class);
				startActivityForResult(intent,1000);	
			}	
			
			break;
		case R.id.baby_layout:
			if(MyApplication.isLogin == true){
				intent.setClass(context, MyBabyActivity.class);
				startActivity(intent); 
			}else{
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 1000);
			}
			
			break;
		default:
			break;
		}
	}
	private void checkIsFirstLogin() {
		// Auto-login runs only when the stored flag is true; the network call runs on a worker
		// thread named "login", and its outcome reaches the UI only through handler messages.
		if(sp.getBoolean("isFirstLogin") == true){
			BaseActivity.doSomethingInWorkThread("login", new Runnable() {
				@Override
				public void run() {
					try {
						String result = internetService.userLogin(sp.getString("loginName"), sp.getString("loginPwd"));
						// Only the exact reply "success" counts as a login; any other reply string
						// is shown as the failure message, and an exception sends 999 with the
						// exception attached, which the handler does not read.
						if(result.equals("success")){
							handler.obtainMessage(1).sendToTarget();
						}else{
							handler.obtainMessage(0,result).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.obtainMessage(999, e).sendToTarget();
					}
				}
			});
		}
	}
	@Override
	public void onTurn() {
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For code 1000 the result code is not checked. The header is rebuilt from the shared
		// login flag, and the collection and points labels get fixed texts; when logged out, the
		// header returns to the login prompt and the default avatar.
		if (requestCode == 1000) {
			if (MyApplication.isLogin) {
				if (TextUtils.isEmpty(sp.getUserInfo().getRealName())|| sp.getUserInfo().getRealName().equals("null")) {
					login.setText(sp.getUserInfo().getUserPhone());
				} else {
					System.out.println("realName:"+sp.getUserInfo().getRealName());
					login.setText(sp.getUserInfo().getRealName());
				}
				CommonUtils.checkURL(sp.getUserInfo().getMemberHeadPath(), handler);
				collection.setText("收藏 999");
				integral.setText("积分 888");
			} else {
				login.setText("登录 /注册 ");
				headImage.setImageResource(R.drawable.unloginawatar);
			}
		}
		// The shown name comes from the database user, but the emptiness check reads the
		// preference profile. The phone is shown when the database name is the literal "null" or
		// the preference real name is empty.
		if(requestCode == Constant.REQUESTCODE && resultCode == Constant.RESULTCODE){
			String realname = dbService.getUser().getRealName();
			if (!realname.equals("null") && !TextUtils.isEmpty(sp.getUserInfo().getRealName())) {
				login.setText(realname);
			} else {
				login.setText(sp.getUserInfo().getUserPhone());
			}
			CommonUtils.checkURL(sp.getUserInfo().getMemberHeadPath(), handler);
		}
	}

	
	 /**
	  * Static hook for refreshing the header from outside. It acts only on true, and only once
	  * findViews has run (a login from a screen the launcher did not open finds no header yet).
	  */
	 public static void setIsLogin(boolean flag){
			if(flag == true && dbService != null){
				String realName = dbService.getUser().getRealName();
				// Applies the same empty-or-"null" fallback to the phone number, using the
				// database user's name.
				login.setText(TextUtils.isEmpty(realName) || realName.equals("null") ? sp.getUserInfo().getUserPhone() : realName);
				CommonUtils.checkURL(sp.getUserInfo().getMemberHeadPath(), handler);
			}
	}
}
