/*
 * Lets the user change the account password. On submit, the three fields are checked in order, and
 * only two matching new passwords of at least six characters start a request. The request runs on
 * a work thread through the internet service. Its outcome, either the result or the thrown
 * exception, is posted as a message to the handler. On the UI thread the handler hides the loading
 * dialog and then saves the new password and closes, clears the fields on a wrong old password, or
 * shows the error.
 */
package com.evravex.yb.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.personal.domain.result.SetFamilyRelationResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;

/**
 * 修改密码
 * 
 */
public class UpdatRolePwdActivity extends BaseActivity{
	private ImageView back;// 返回按钮
	private TextView titleName;// 标题栏名字
	private EditText oldPwd,newPwd,repeatPwd;//旧密码，新密码，确认密码
	private Button submit;
	/**
	 * Message codes that the work thread sends to the handler, one for a reply and one for a
	 * thrown exception.
	 */
	private final int UPDATE_PWD=101;
	private final int UPDATE_PWD_ERRER=102;
	/**
	 * One key is used both as the loading dialog tag and as the work-thread tag, so both refer to
	 * the same request.
	 */
	private final String UPDATEPWD="UPDATEPWD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pupdate_pwd);
		initView();
	}
	/**
	 * 初始化
	 */
	private void initView(){
		back=(ImageView)findViewById(R.id.left_back);
		back.setOnClickListener(this);
		titleName=(TextView)findViewById(R.id.title_center);
		titleName.setText("修改密码");
		oldPwd=(EditText)findViewById(R.id.old_pwd);
		newPwd=(EditText)findViewById(R.id.new_pwd);
		repeatPwd=(EditText)findViewById(R.id.repeat_pwd);
		submit=(Button)findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	
	/**
	 * 校验输入的密码
	 */
	private void checkPwd(){
		String oplpwd=oldPwd.getText().toString();
		String pwd=newPwd.getText().toString();
		String repwd=repeatPwd.getText().toString();
		// Checks stop at the first failure, so an empty old password with a short new one shows
		// only the old-password notice. The old password has no length check.
		if (oplpwd.equals("")){
			showMsgShort("请输入旧密码");
		}else if(pwd.equals("")){
			showMsgShort("请输入新密码");
		}else if(pwd.length()<6){
			showMsgShort("新密码位数不正确");
		}else if(repwd.equals("")){
			showMsgShort("请输入确认密码");
		}else if(repwd.length()<6){
			showMsgShort("确认密码位数不正确");
		}else{
			if (pwd.equals(repwd)) {
				// The new password is passed first and the old one second, which is the argument
				// order of updatePassword.
				updatePwd(repwd,oldPwd.getText().toString());
			}else{
				showMsgShort("两次密码输入不一致");
			}
		}
	}
	
	/**修改密码的函数
	 * @param repwd
	 */
	private void updatePwd(final String repwd,final String oidPwd){
		// Any dialog still open is hidden before a new one is shown. With no network, nothing is
		// sent and only the network notice appears.
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(UPDATEPWD, "加载中...");
			doSomethingInWorkThread(UPDATEPWD, new Runnable() {
				
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					try {
						SetFamilyRelationResult result = getInternetService(context).updatePassword(repwd,oidPwd);
						message.what = UPDATE_PWD;
						message.obj = result;
					} catch (Exception e) {
						message.what = UPDATE_PWD_ERRER;
						message.obj = e;
					}
					handler.sendMessage(message);
				}
			});
		}else{
			showNetwrokException();
		}
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 修改密码请求返回时
			case UPDATE_PWD:
				hideDialog(context);
				SetFamilyRelationResult result = (SetFamilyRelationResult) msg.obj;
				// Set on every reply in this case, whatever the code, before a finish can pass it on.
				setResult(Constant.RESULTCODE);
				// Only the success code and 10001 are handled. Any other code shows no message and
				// leaves the fields as they are.
				if (result.getCode() == GETDATASUCCESS) {
					showMsgShort(result.getResult());
					app_sp.saveText("loginPwd", newPwd.getText().toString());
					finish();
				} else if (result.getCode() == 10001) {
					showMsgShort("原密码错误");
					oldPwd.setText("");
					newPwd.setText("");
					repeatPwd.setText("");
				}
				break;
			// 修改密码请求异常时
			case UPDATE_PWD_ERRER:
				hideDialog(context);
				ErrorNotice((Exception) msg.obj, context);
				break;

			default:
				break;
			}
			return false;
		}
	});
	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		// A click within TIME_INTERVAL of the last accepted click is ignored, so a double tap on
		// submit sends only one request.
		if (System.currentTimeMillis() - lastClickTime >= TIME_INTERVAL) {
			lastClickTime = System.currentTimeMillis();
			switch (v.getId()) {
			case R.id.left_back:// 返回按钮
				finish();
				break;
			case R.id.submit://完成
				checkPwd();
				break;
			default:
				break;
			}
		}
	}

}
