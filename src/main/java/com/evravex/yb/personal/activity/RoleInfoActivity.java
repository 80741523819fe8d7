/*
 * Shows a family profile fetched by the network service's getFamilyInfo and opens screens to edit
 * parts of it. getFamilyInfo makes the call on a worker thread and posts either the result or the
 * exception as a Message to handler. The handler fills the views and keeps the first record in
 * familyInfo. Edit taps go through checkInfo, so they do nothing until that record has loaded.
 * When an edit screen opened with REQUESTCODE returns RESULTCODE, onActivityResult reloads the
 * profile and passes RESULTCODE on to this screen's caller.
 */
package com.evravex.yb.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.common.activity.ImagePagerActivity;
import com.evravex.yb.personal.domain.GetFamilyInfo;
import com.evravex.yb.personal.domain.result.GetFamilyInfoResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RoleInfoActivity extends BaseActivity {

	private ImageView back;
	private TextView titleName, user_name, user_district, user_nickname, user_id;;
	private CircleImageView user_head;
	private RelativeLayout head_layout, district_Layout, nickname_Layout, pwd_Layout, role_Layout;
	
	/**
	 * These are the what codes the worker sets, so handler can tell a loaded result from a
	 * failure. GETFAMILYINFO is the tag given to both showDialog and doSomethingInWorkThread.
	 */
	private final int GET_FAMILYINFO = 101, GET_FAMILYINFO_ERROR = 102;
    private final String GETFAMILYINFO = "GETFAMILYINFO";
    /**
     * Null until the first successful load; every tap handled in onClick except back checks it
     * through checkInfo first.
     */
    private GetFamilyInfo familyInfo;
    private DisplayImageOptions portraitoptions = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_roleinfo);

	    // Built before getFamilyInfo starts, because handler passes these options to displayImage.
	    // The default head drawable shows while loading and on failure, and RGB_565 uses 2 bytes
	    // per pixel instead of 4.
	    portraitoptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_head)
        .showImageOnFail(R.drawable.default_head)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
		initView();

	    getFamilyInfo();

	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match, so a child screen that is cancelled or returns any other result
		// leaves the shown profile unchanged.
		if(requestCode == Constant.REQUESTCODE && resultCode == Constant.RESULTCODE){	
			getFamilyInfo();
			setResult(Constant.RESULTCODE);
		}
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);

		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("个人信息");

		user_head = (CircleImageView) findViewById(R.id.user_head);
		user_head.setOnClickListener(this);
		
		user_name=(TextView) findViewById(R.id.user_name);
		user_name.setOnClickListener(this);
		
		user_district=(TextView) findViewById(R.id.user_district);
		user_district.setOnClickListener(this);
		
		user_id=(TextView) findViewById(R.id.user_id);
		user_id.setOnClickListener(this);
		
		user_nickname=(TextView) findViewById(R.id.user_nickname);
		user_nickname.setOnClickListener(this);
		
		head_layout = (RelativeLayout) findViewById(R.id.head_layout);
		head_layout.setOnClickListener(this);
		
		district_Layout=(RelativeLayout) findViewById(R.id.district_Layout);
		district_Layout.setOnClickListener(this);
		
		nickname_Layout=(RelativeLayout) findViewById(R.id.nickname_Layout);
		nickname_Layout.setOnClickListener(this);
		
		pwd_Layout=(RelativeLayout) findViewById(R.id.pwd_Layout);
		pwd_Layout.setOnClickListener(this);
		
		role_Layout=(RelativeLayout) findViewById(R.id.role_Layout);
		role_Layout.setOnClickListener(this);
		
		user_head.setOnClickListener(this);
	}
	
	private boolean checkInfo(){
		// Returns false while familyInfo is null and shows one of two notices: a loading notice if
		// the network is up, a no-network notice if not.
		boolean isChange = true;
		if(familyInfo==null){
			if(CommonUtils.isNetworkAvailable(context)){
				showMsgShort("加载数据中");
				}else{
					showMsgShort("当前网络不可用");
				}
			isChange = false;
		}

		return isChange;
	}
	
	/**
	 * Created along with the activity on the UI thread, so the worker's messages are handled there
	 * and may update views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            //获取个人信息
            case GET_FAMILYINFO:
                hideDialog(context);
                GetFamilyInfoResult result = (GetFamilyInfoResult) msg.obj;
                familyInfo= result.getMessage().get(0);
                ImageLoader.getInstance().displayImage(familyInfo.getHeadImg(), user_head, portraitoptions);
                user_name.setText(TextUtils.isEmpty(familyInfo.getRelation())?"未设置":familyInfo.getRelation());
                // Joins province and city with one space, so province A and city B show as "A B".
                // When the province is empty, the placeholder shows even if a city is set.
                user_district.setText(TextUtils.isEmpty(familyInfo.getProvince())?"未设置":familyInfo.getProvince()+" "+familyInfo.getCity());
                user_id.setText(TextUtils.isEmpty(familyInfo.getUserName())?"未设置":familyInfo.getUserName());
                user_nickname.setText(TextUtils.isEmpty(familyInfo.getNickName())?"未填写":familyInfo.getNickName());
                // Each successful load stores the head image URL in app_sp under the key
                // userHeadUrl.
                app_sp.saveText("userHeadUrl", familyInfo.getHeadImg());
                break;
            case GET_FAMILYINFO_ERROR:
                hideDialog(context);
                ErrorNotice((Exception) msg.obj,context);
                break;

                // image URL checked, open the viewer
                case 1001:	
                	// The viewer takes a list of URLs and a start index, so the single head URL is
                	// wrapped in a one-item list opened at index 0.
                	List<String> portrait= new ArrayList<String>();
                	portrait.add(familyInfo.getHeadImg());
            		Intent intent = new Intent(context, ImagePagerActivity.class);
            		intent.putExtra("image_index", 0);
            		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) portrait);
            		context.startActivity(intent);
            		context.overridePendingTransition(R.anim.imgenter, R.anim.imgexit);
            		break;
            }
            return false;
        }
    });

    private void getFamilyInfo() {
        // Any open dialog is closed before a new one is shown. Without network no request is made
        // and the views keep their current values.
        hideDialog(context);
        if (CommonUtils.isNetworkAvailable(context)) {
            showDialog(GETFAMILYINFO, "加载中...");
            doSomethingInWorkThread(GETFAMILYINFO, new Runnable() {

                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    try {
                        GetFamilyInfoResult result = getInternetService(context).getFamilyInfo();
                        msg.what = GET_FAMILYINFO;
                        msg.obj = result;
                    } catch (Exception e) {
                        msg.what = GET_FAMILYINFO_ERROR;
                        msg.obj = e;
                    }
                    handler.sendMessage(msg);
                }
            });
        } else {
            showNetwrokException();
        }
    }

	@Override
	public void onClick(View v) {

		// Views registered in initView that have no case here, such as user_name or pwd_Layout,
		// fall to default and do nothing.
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.head_layout://修改头像
			if(checkInfo()){
				//修改头像
				Intent intent = new Intent(context, CropHeadActivity.class);
				// Carries the current head path, the member uid, the type family and max 1.
				// Starting with REQUESTCODE lets onActivityResult reload the profile after a
				// change.
				Bundle header = new Bundle();
				header.putString("path", familyInfo.getHeadImg());
				header.putString("memberUid", familyInfo.getMemberUid());
				header.putString("type", "family");
				header.putInt("max", 1);
				intent.putExtras(header);
				startActivityForResult(intent, Constant.REQUESTCODE);
			}
			break;
		case R.id.user_head://查看图片
			if(checkInfo()){
				// The viewer is opened only by handler case 1001, so this tap shows nothing unless
				// checkURL sends that message to handler.
				CommonUtils.checkURL(familyInfo.getHeadImg(), handler);
			}
			break;
		case R.id.role_Layout://身份
			if(checkInfo()){
				//身份选择
				Bundle bundle = new Bundle();
				bundle.putSerializable("ROLE", familyInfo.getRelation());
				openActivityForResult(SelectRoleActivity.class, bundle, Constant.REQUESTCODE, false);
			}
			break;
		case R.id.district_Layout://地址
			if(checkInfo()){
				//地址修改
				Bundle bundle = new Bundle();
				// Passes only the province name, under the key PROVINCE that
				// SelectProvinceActivity reads to preselect; the city is chosen on the next
				// screen.
				bundle.putSerializable("PROVINCE",familyInfo.getProvince());
				openActivityForResult(SelectProvinceActivity.class, bundle, Constant.REQUESTCODE, false);
			}
			break;
		case R.id.nickname_Layout://昵称
			if(checkInfo()){
				//昵称修改
				Bundle bundle = new Bundle();
				bundle.putSerializable("NICKNAME",familyInfo.getNickName());
				bundle.putSerializable("userid",familyInfo.getMemberUid());
				openActivityForResult(UpdatNickNameActivity.class,bundle, Constant.REQUESTCODE, false);
			}
			break;
		default:
			break;
		}

	}

}
