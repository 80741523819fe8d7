/*
 * Edits the user's nickname, saves it to the server and mirrors it locally. onCreate pre-fills the
 * field and reads the target user id from the intent. A save tap rejects an empty field and
 * otherwise runs setFamilyNickName on a worker thread. On success handler writes the new name to
 * the local database and to the realName preference, sets Constant.RESULTCODE and finishes. On an
 * exception handler passes it to ErrorNotice.
 */
package com.evravex.yb.personal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.UserEntity;
import com.evravex.yb.personal.domain.result.SetFamilyRelationResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.widget.EditTextWithDelete;

public class UpdatNickNameActivity extends BaseActivity{
    /**
     * Used only to pre-fill the edit field.
     */
    private String nickname;

	private TextView titleName;
    private ImageView back;
    private TextView right_function;
    private final int UPDATE_NICKNAME = 101;
    private final int SAVE_ROLEINFO_ERROR = 102;
    private final String UPDATENICKNAME = "UPDATENICKNAME";
	private DisplayImageOptions portraitoptions = null;
	private	EditTextWithDelete		edit_nickname;
	/**
	 * Target id sent with setFamilyNickName. It is read only inside the NICKNAME branch, so
	 * without that extra it stays null.
	 */
	private String userID;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_update_nickname);
        portraitoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initView();
    	// Both extras are read only when NICKNAME is present; otherwise the field starts empty.
    	if(getIntent().hasExtra("NICKNAME")){
    		nickname = getIntent().getStringExtra("NICKNAME");
    		edit_nickname.setText(nickname);
    		userID = getIntent().getStringExtra("userid");
    	}
    }
    
	private void initView() {
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("修改昵称");
		right_function = (TextView) findViewById(R.id.right_function);
		right_function.setVisibility(View.VISIBLE);
		right_function.setText("保存");
		right_function.setOnClickListener(this);
		edit_nickname = (EditTextWithDelete) findViewById(R.id.edit_nickname);
	}
	
	 /**
	  * Hides any open dialog first. When offline it reports through showNetwrokException and sends
	  * nothing. When online it shows a progress dialog and posts the request under UPDATENICKNAME.
	  */
	 private void updateNickName() {
		 	hideDialog(context);
	        if (CommonUtils.isNetworkAvailable(context)) {
	            showDialog(UPDATENICKNAME, "加载中...");
	            doSomethingInWorkThread(UPDATENICKNAME, new Runnable() {
	                @Override
	                public void run() {
	                    // One Message is filled by whichever branch runs and is sent once at the
	                    // end.
	                    Message message = handler.obtainMessage();
	                    try {
	                        // The field is read on the worker thread, so the text sent is whatever
	                        // the field holds when the task runs.
	                        SetFamilyRelationResult setFamilyRelationResult = getInternetService(context).setFamilyNickName(edit_nickname.getText().toString(),userID);
	                        message.what = UPDATE_NICKNAME;
	                        message.obj = setFamilyRelationResult;
	                    } catch (Exception e) {
	                    	message.what = SAVE_ROLEINFO_ERROR;
	                        message.obj = e;
	                    }
	                    handler.sendMessage(message);
	                }
	            });
	        } else {
	            showNetwrokException();
	        }
	    }
	
	private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_NICKNAME:
                    hideDialog(context);
                    SetFamilyRelationResult result = (SetFamilyRelationResult) msg.obj;
                    // The server text is shown; only code 10000 sets Constant.RESULTCODE, stores the
                    // text and closes the screen.
                    showMsgShort(result.getResult());
                    if (result.getCode() != GETDATASUCCESS) {
                    	break;
                    } 
                    // setResult has to come before finish for the caller to receive the code.
                    setResult(Constant.RESULTCODE);
                    // Only realName is set on the entity, and it receives the nickname. A database
                    // failure is printed and ignored, so the preference is still written and the
                    // screen still closes.
                    UserEntity user = new UserEntity();
                    user.setRealName(edit_nickname.getText().toString());
                    try {
                        getDbService(context).updataUsserInfo(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    app_sp.saveText("realName",edit_nickname.getText().toString());
                	finish();
                     break;
                case SAVE_ROLEINFO_ERROR:
                    hideDialog(context);
                    ErrorNotice((Exception) msg.obj, context);
                    break;
            }
            return false;
        }
    });


    /**
     * 点击事件.
     */
    @Override
    public void onClick(View v) {
        // Drops a tap that arrives less than TIME_INTERVAL ms after the last accepted one. Dropped
        // taps do not move lastClickTime.
        if(System.currentTimeMillis() - lastClickTime < TIME_INTERVAL) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        switch (v.getId()) {
	        case R.id.left_back:
	        	finish();
	            break;
			case R.id.right_function:
				// TextUtils.isEmpty rejects only an empty string, so a nickname made of spaces is
				// still sent.
				if(!TextUtils.isEmpty(edit_nickname.getText().toString())){
					updateNickName();
				}else{
					showMsgShort("请填写昵称");
				}
				break;
            default:
                break;
        }
    }

}
