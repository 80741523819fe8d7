/*
 * Lets the user pick one of six family-role labels from check boxes and submit it to the server.
 * onCreate inflates the layout, wires the views in initView and, when the ROLE extra is present,
 * pre-checks the matching box through checked(). Each check fires onCheckedChanged, which keeps
 * the role field in step with the one checked box, so role is the only state the save path reads.
 * Tapping save runs the request on a worker thread, and the result returns as a Message to
 * handler. On success handler shows the server text, sets the result code and closes the screen.
 */
package com.evravex.yb.personal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.personal.domain.result.SetFamilyRelationResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;

public class SelectRoleActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Current role label. It is seeded from the ROLE extra, overwritten by onCheckedChanged on
     * every check and sent as-is by saveRoleInfo. It stays null if there is no extra and no box is
     * ever checked.
     */
    private String role;

	private TextView titleName;
    private ImageView back;
    private TextView right_function;
	private CheckBox		CheckBox_one;
	private CheckBox		CheckBox_two;
	private CheckBox		CheckBox_three;
	private CheckBox		CheckBox_four;
	private CheckBox		CheckBox_five;
	private CheckBox		CheckBox_six;
    /**
     * Message codes for handler. The success code carries a SetFamilyRelationResult and the error
     * code carries the thrown Exception.
     */
    private final int SAVE_ROLRINFO = 101;
    private final int SAVE_ROLEINFO_ERROR = 102;
    /**
     * Tag passed to both showDialog and doSomethingInWorkThread for the save request.
     */
    private final String SAVEROLEINFO = "SAVEROLEINFO";
	private DisplayImageOptions portraitoptions = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_role_select);
        portraitoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // initView must run before the extra is handled, because it fills the CheckBox fields and
        // registers the listener that checked() depends on.
        initView();
    	// Without the ROLE extra no box starts checked, and role stays null until the user picks
    	// one.
    	if(getIntent().hasExtra("ROLE")){
    		role = getIntent().getStringExtra("ROLE");
//设置当前选中的
			checked(role);
    	}
    }
// 设置当前选中的
	private void checked(String role) {
		// Compares role against the six labels in box order. setChecked(true) fires
		// onCheckedChanged, which locks that box and clears the others. A label matching none
		// leaves every box unchecked while role keeps the unmatched text. role must not be null,
		// since equals is called on it.
		if(role.equals("爸爸")){
			CheckBox_one.setChecked(true);
		}else if(role.equals("妈妈")){
			CheckBox_two.setChecked(true);
		}else if(role.equals("爷爷")){
			CheckBox_three.setChecked(true);
		}else if(role.equals("奶奶")){
			CheckBox_four.setChecked(true);
		}else if(role.equals("外公")){
			CheckBox_five.setChecked(true);
		}else if(role.equals("外婆")){
			CheckBox_six.setChecked(true);
		}
	}
    
	/**
	 * Binds the title bar (back arrow, title, and a save text made visible) and the six boxes.
	 * Every box shares this activity as its OnCheckedChangeListener, and back and save share
	 * onClick.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("我的身份");
		right_function = (TextView) findViewById(R.id.right_function);
		right_function.setVisibility(View.VISIBLE);
		right_function.setText("保存");
		right_function.setOnClickListener(this);
		CheckBox_one = (CheckBox) findViewById(R.id.CheckBox_one);
		CheckBox_one.setOnCheckedChangeListener(this);
		CheckBox_two = (CheckBox) findViewById(R.id.CheckBox_two);
		CheckBox_two.setOnCheckedChangeListener(this);
		CheckBox_three = (CheckBox) findViewById(R.id.CheckBox_three);
		CheckBox_three.setOnCheckedChangeListener(this);
		CheckBox_four = (CheckBox) findViewById(R.id.CheckBox_four);
		CheckBox_four.setOnCheckedChangeListener(this);
		CheckBox_five = (CheckBox) findViewById(R.id.CheckBox_five);
		CheckBox_five.setOnCheckedChangeListener(this);
		CheckBox_six = (CheckBox) findViewById(R.id.CheckBox_six);
		CheckBox_six.setOnCheckedChangeListener(this);
	}
	
	 /**
	  * Hides any dialog still shown before starting. When offline it only calls
	  * showNetwrokException and sends nothing. When online it shows a progress dialog under
	  * SAVEROLEINFO and posts the request. The worker passes either the result or the exception to
	  * handler rather than touching views.
	  */
	 private void saveRoleInfo() {
	    		hideDialog(context);
		        if (CommonUtils.isNetworkAvailable(context)) {
		            showDialog(SAVEROLEINFO, "加载中...");
		            doSomethingInWorkThread(SAVEROLEINFO, new Runnable() {
		                @Override
		                public void run() {
		                    // The Message is taken up front, so the success branch and the catch
		                    // branch fill the same object and one sendMessage delivers it.
		                    Message message = handler.obtainMessage();
		                    try {
		                        // Sends whatever role holds at the moment the worker runs.
		                        SetFamilyRelationResult setFamilyRelationResult = getInternetService(context).setFamilyRelationResult(role);
		                        message.what = SAVE_ROLRINFO;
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
	
	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. Replies from the worker are handled there, where views can be updated and finish()
	 * can be called.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_ROLRINFO:
                    hideDialog(context);
                    SetFamilyRelationResult result = (SetFamilyRelationResult) msg.obj;
                    // Only GETDATASUCCESS closes the screen, handing Constant.RESULTCODE back to
                    // the caller. Code 10001 shows the server text and leaves the screen open for
                    // another choice. Any other code just hides the dialog with no message.
                    if (result.getCode() == GETDATASUCCESS) {
                    	showMsgShort(result.getResult());
                    	setResult(Constant.RESULTCODE);
                    	finish();
                    } else if(result.getCode() == 10001){
                    	showMsgShort(result.getResult());
                    } 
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
        // Click debounce: a tap arriving less than TIME_INTERVAL ms after the last accepted tap is
        // dropped without updating lastClickTime. For example, with an interval of 1000, taps at
        // 0, 600 and 1100 ms run the first and the third.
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
				saveRoleInfo();
				break;
            default:
                break;
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checks matter. The unchecks this method triggers on the other boxes re-enter it
		// with isChecked false and do nothing.
		if(isChecked){
			switch (buttonView.getId()) {
			// Each case does the same things for its own box. It records the box's label in role
			// and disables the box so the user cannot uncheck it and leave nothing chosen. It then
			// re-enables and clears the other five. For example, checking box two while box one is
			// set re-enables and clears box one and locks box two.
			case R.id.CheckBox_one:
				role = "爸爸";
				CheckBox_one.setEnabled(false);
				CheckBox_two.setEnabled(true);
				CheckBox_three.setEnabled(true);
				CheckBox_four.setEnabled(true);
				CheckBox_five.setEnabled(true);
				CheckBox_six.setEnabled(true);
				CheckBox_two.setChecked(false);
				CheckBox_three.setChecked(false);
				CheckBox_four.setChecked(false);
				CheckBox_five.setChecked(false);
				CheckBox_six.setChecked(false);
				break;
			case R.id.CheckBox_two:
				role = "妈妈";
				CheckBox_one.setEnabled(true);
				CheckBox_two.setEnabled(false);
				CheckBox_three.setEnabled(true);
				CheckBox_four.setEnabled(true);
				CheckBox_five.setEnabled(true);
				CheckBox_six.setEnabled(true);
				CheckBox_one.setChecked(false);
				CheckBox_three.setChecked(false);
				CheckBox_four.setChecked(false);
				CheckBox_five.setChecked(false);
				CheckBox_six.setChecked(false);
				break;
			case R.id.CheckBox_three:
				role = "爷爷";
				CheckBox_one.setEnabled(true);
				CheckBox_two.setEnabled(true);
				CheckBox_three.setEnabled(false);
				CheckBox_four.setEnabled(true);
				CheckBox_five.setEnabled(true);
				CheckBox_six.setEnabled(true);
				CheckBox_one.setChecked(false);
				CheckBox_two.setChecked(false);
				CheckBox_four.setChecked(false);
				CheckBox_five.setChecked(false);
				CheckBox_six.setChecked(false);
				break;
			case R.id.CheckBox_four:
				role = "奶奶";
				CheckBox_one.setEnabled(true);
				CheckBox_two.setEnabled(true);
				CheckBox_three.setEnabled(true);
				CheckBox_four.setEnabled(false);
				CheckBox_five.setEnabled(true);
				CheckBox_six.setEnabled(true);
				CheckBox_one.setChecked(false);
				CheckBox_two.setChecked(false);
				CheckBox_three.setChecked(false);
				CheckBox_five.setChecked(false);
				CheckBox_six.setChecked(false);
				break;
			case R.id.CheckBox_five:
				role = "外公";
				CheckBox_one.setEnabled(true);
				CheckBox_two.setEnabled(true);
				CheckBox_three.setEnabled(true);
				CheckBox_four.setEnabled(true);
				CheckBox_five.setEnabled(false);
				CheckBox_six.setEnabled(true);
				CheckBox_one.setChecked(false);
				CheckBox_two.setChecked(false);
				CheckBox_three.setChecked(false);
				CheckBox_four.setChecked(false);
				CheckBox_six.setChecked(false);
				break;
			case R.id.CheckBox_six:
				role = "外婆";
				CheckBox_one.setEnabled(true);
				CheckBox_two.setEnabled(true);
				CheckBox_three.setEnabled(true);
				CheckBox_four.setEnabled(true);
				CheckBox_five.setEnabled(true);
				CheckBox_six.setEnabled(false);
				CheckBox_one.setChecked(false);
				CheckBox_two.setChecked(false);
				CheckBox_three.setChecked(false);
				CheckBox_four.setChecked(false);
				CheckBox_five.setChecked(false);
				break;
			default:
				break;
			}
		}
	}
}
