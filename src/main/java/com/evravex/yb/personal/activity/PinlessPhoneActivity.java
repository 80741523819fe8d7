/*
 * Screen that binds a phone number: the user requests a verification code, enters it and confirms.
 * Network calls run on a worker thread and report back by message code to the handler, which runs
 * on the main thread. There it updates views, starts the resend countdown and stores the expected
 * code in codeResult. Confirming compares the typed code with codeResult locally before the bind
 * request is sent. A successful bind sets Constant.RESULTCODE as the result and closes the screen.
 */
package com.evravex.yb.personal.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.login.activity.UpdatePwdActivity;
import com.evravex.yb.util.AppTools;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.LogUtils;

public class PinlessPhoneActivity extends BaseActivity{
	
	private EditText phone;
	private EditText code;
	private TextView titleName;
	private TextView getCode;
	private TextView function;
	private ImageView back;
	private MyCount count;
	
	/**
	 * Message codes for the handler; 999 is used separately for exceptions thrown by the network
	 * calls.
	 */
	private final int getcode_success =1;
	private final int getcode_fail =0;
	private final int pinless_success =2;
	private final int pinless_fail =3;
	/**
	 * Expected code taken from the server response; checkCode compares the typed code against it.
	 */
	private String codeResult = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinless_phone);
		initdata();
	}
	private void initdata(){
		phone = (EditText) findViewById(R.id.phone_number);
		code = (EditText) findViewById(R.id.check_code);
		titleName = (TextView) findViewById(R.id.title_center);
		getCode = (TextView) findViewById(R.id.getCode);
		function = (TextView) findViewById(R.id.right_function);
		function.setText("确认");
		function.setVisibility(View.VISIBLE);
		titleName.setText("绑定手机");
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		function.setOnClickListener(this);
		// Counts down 121 seconds with a one-second tick; it is started only after a code request
		// succeeds.
		count = new MyCount(121000L, 1000L);
		
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that arrive less than TIME_INTERVAL after the last accepted click are logged and
		// dropped; only accepted clicks update lastClickTime.
		if(System.currentTimeMillis()-lastClickTime <TIME_INTERVAL){//限制点击速度
			LogUtils.error(TAG,"点击过快");
		}else {
			lastClickTime =System.currentTimeMillis();
			switch (v.getId()) {
			case R.id.left_back:
				finish();
				break;
			case R.id.getCode:
				if(phone.getText().toString().equals("")){
					showMsgLong("请输入手机号码");
				}else if(!AppTools.checkPhone(phone.getText().toString())){
					showMsgLong("请输入有效手机号码");
				}else{
					getCode(phone.getText().toString());
				}
				break;
				case R.id.next:
				if(!AppTools.checkPhone(phone.getText().toString())){
					showMsgLong("请输入有效手机号码");
				}else if(checkCode()){
					code.setText("");
					codeResult = "";
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone.getText().toString());
					openActivity(UpdatePwdActivity.class, bundle, false);
				}
				break;
			case R.id.right_function:
				if(phone.getText().toString().equals("")){
					showMsgLong("请输入手机号码");
				}else if(!AppTools.checkPhone(phone.getText().toString())){
					showMsgLong("请输入有效手机号码");
				}else if(checkCode()){
					// The typed code and the expected code are both cleared before binding, so
					// another confirm needs a code to be fetched and typed again.
					code.setText("");
					codeResult = "";
					pinlessPhone(phone.getText().toString());
				}
				
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Returns true only when a non-empty typed code equals codeResult; each failure shows its own
	 * message and returns false.
	 */
	private boolean checkCode(){
		String cedeStr = code.getText().toString();
		boolean checkResult = false;
		if(!cedeStr.equals("")){
			if(cedeStr.equals(codeResult)){
				checkResult = true;
			}else{
				showMsgLong("验证码错误");
			}
		}else{
			showMsgLong("请输入验证码");
		}
		return checkResult;
	}
	private void getCode(final String phone){
		showDialog("getCode", "获取验证码中");
		// Runs off the main thread, and results go back through handler so that views are only
		// touched there. A null result is reported as a failure carrying a null object, and any
		// exception is reported as message 999.
		doSomethingInWorkThread("getCode", new Runnable() {
			
			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context).pinlessPhoneCode(phone);
					if(result!=null){
						if(result.getCode() == GETDATASUCCESS){
							//验证码需要返回		 长度为四位数
							handler.obtainMessage(getcode_success,result).sendToTarget();
						}else{
							handler.obtainMessage(getcode_fail,result).sendToTarget();
						}
					}else{
						handler.obtainMessage(getcode_fail,result).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(999,e).sendToTarget();
				}
			}
		});
	}
	private void pinlessPhone(final String phone){
		showDialog("getCode", "证码中");
		doSomethingInWorkThread("getCode", new Runnable() {
			
			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context).doPinlessPhone(phone);
					if(result!=null){
						if(result.getCode() == GETDATASUCCESS){
							handler.obtainMessage(pinless_success,result).sendToTarget();
						}else{
							handler.obtainMessage(pinless_fail,result).sendToTarget();
						}
					}else{
						handler.obtainMessage(pinless_fail,result).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(999,e).sendToTarget();
				}
			}
		});
	}

/**
 * 验证码计时器
 */
class MyCount extends CountDownTimer {       
	public MyCount(long millisInFuture, long countDownInterval) {       
		super(millisInFuture, countDownInterval);       }       
	@Override       
	public void onFinish() {
		// Re-enables the button that was disabled when the countdown started.
		getCode.setEnabled(true);
		getCode.setText("再发送一次验证码");
		getCode.setTextColor(getResources().getColor(R.color.common_main_blue_bg));
	}       
	@Override       
	public void onTick(long millisUntilFinished) {
		// Shows the whole seconds left minus one: with 60500 ms left, 60500 / 1000 - 1 gives 59.
		getCode.setText("("+(millisUntilFinished / 1000-1)+"s后重新发送)");
		getCode.setTextColor(getResources().getColor(R.color.common_textcolor_main_bg));
	}  



}


private Handler handler = new Handler(){
	public void handleMessage(Message msg) {
		// Only success and failure messages carry a CodeEntityResult; for 999 the object is the
		// exception and result is null.
		CodeEntityResult result = (msg.obj instanceof CodeEntityResult) ? (CodeEntityResult)msg.obj : null;
		switch (msg.what) {
		case 999:
			ErrorNotice((Exception)msg.obj, context);
			break;
		case getcode_success:
			try {
				count.start();
				getCode.setEnabled(false);
				CodeEntity  codeEntity = result.getMessage().get(0);
				// Keeps characters 4 to 7 of the first message's content as the four-character
				// expected code. If the list is empty or the content is too short, the exception
				// is caught and printed and codeResult keeps its previous value, though the
				// countdown has already started.
				codeResult = (String)codeEntity.getContent().subSequence(4, 8);
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		case getcode_fail:
			showMsgShort(result == null ? "获取失败" : result.getResult());
			break;
		case pinless_success:
			setResult(Constant.RESULTCODE);
			closeActivity();
			break;
		case pinless_fail:
			showMsgShort(result == null ? "绑定失败" : result.getResult());
			break;
		default:
			break;
		}
		// Runs after every message, including errors, so the progress dialog opened by getCode or
		// pinlessPhone is dismissed whatever the outcome.
		if((dialog!=null)&&(dialog.isShowing())){
			hideDialog(context);
		}
	};
};
}
