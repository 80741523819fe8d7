/*
 * Lets the user send a family invitation by phone number for the role given in the "ROLE" extra,
 * typing the number or picking it from ContactListActivity. Submit validates the number, then
 * inviteFamliy calls the service on a worker thread and posts the outcome to handler, which runs
 * on the main thread. On success the screen sets Constant.RESULTCODE and finishes, so
 * InviteFamliyActivity reloads its member list.
 */
package com.evravex.yb.personal.activity;

import android.content.Intent;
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
import com.evravex.yb.util.AppTools;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;

/**
 * 手动录入邀请
 *
 */
public class ImportInviteActivity extends BaseActivity {

	private ImageView back;
	private EditText phone_num;
	private Button submit;
	private TextView titleName;
	private ImageView contacts_icon_image;     //联系人
	private TextView txt_one,txt_two;
	/**
	 * Set only in onCreate from the "ROLE" extra. Without that extra it stays null and is passed
	 * to sendInvitaionToFamily unchanged.
	 */
	private String role;    //选中的家庭身份

	/**
	 * Message codes the worker thread uses to tell handler whether the call returned or threw.
	 */
	private final int REQUEST_FOR = 101, REQUEST_FOR_ERROR = 102;
	/**
	 * The same key is given to showDialog and doSomethingInWorkThread for this one request.
	 */
	private final String REQUESTFOR = "REQUESTFOR";
	/**
	 * Built while the activity is constructed on the main thread, so messages sent from the worker
	 * thread are handled there and may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case REQUEST_FOR:
					hideDialog(context);
					SetFamilyRelationResult setFamilyRelationResult = (SetFamilyRelationResult) msg.obj;
					// A success reply shows the server's text, then returns RESULTCODE so the
					// caller reloads its list.
					if (setFamilyRelationResult.getCode() == GETDATASUCCESS) {
						showMsgShort(setFamilyRelationResult.getResult());
						setResult(Constant.RESULTCODE);
						finish();
					} else if (setFamilyRelationResult.getCode() == 10001) {
						showMsgShort(setFamilyRelationResult.getResult());
					}
					break;

				case REQUEST_FOR_ERROR:
					hideDialog(context);
					ErrorNotice((Exception) msg.obj, context);
					break;
			}
			// Returning false also lets the Handler's own handleMessage run, which does nothing
			// for a plain Handler.
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_invite);

		initView();

		if (getIntent().hasExtra("ROLE")){
			role = getIntent().getStringExtra("ROLE");
			txt_one.setText("请输入"+role+"手机号:");
			txt_two.setText("孩子的成长，你可不能缺席喔~快加入童讯，与孩子一起成长吧！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a contact-picker result with RESULTCODE and a "NUM" extra fills the number field.
		// Other results are ignored.
		if (requestCode==Constant.REQUESTCODE&&resultCode==Constant.RESULTCODE){
			if (data.hasExtra("NUM"))
				phone_num.setText(data.getStringExtra("NUM"));
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_two = (TextView) findViewById(R.id.txt_two);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText("发送邀请");

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		contacts_icon_image = (ImageView) findViewById(R.id.contacts_icon_image);
		contacts_icon_image.setOnClickListener(this);

		phone_num = (EditText) findViewById(R.id.phone_num);
	}

	/**
	 * 邀请家人
	 */
	private void inviteFamliy() {
		// Dismisses any dialog still open before a new one is shown.
		hideDialog(context);
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(REQUESTFOR, "加载中...");
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					try {
						SetFamilyRelationResult setFamilyRelationResult = getInternetService(context).sendInvitaionToFamily(role,phone_num.getText().toString());
						message.what = REQUEST_FOR;
						message.obj = setFamilyRelationResult;
					} catch (Exception e) {
						// Any exception from the call, network or parsing, is passed to
						// ErrorNotice through handler.
						message.what = REQUEST_FOR_ERROR;
						message.obj = e;
					}
					handler.sendMessage(message);
				}
			});
		} else {
			showNetwrokException();
		}
	}


	@Override
	public void onClick(View v) {
		// Drops a click that comes less than TIME_INTERVAL ms after the last accepted one.
		// lastClickTime moves only when a click is accepted.
		if (System.currentTimeMillis() - lastClickTime < TIME_INTERVAL)
			return;
		lastClickTime = System.currentTimeMillis();
		switch (v.getId()) {
			case R.id.left_back:
				finish();
				break;
			case R.id.submit:  //发送邀请
				// The empty check comes first so blank input gets its own message before
				// checkPhone runs.
				if (phone_num.getText().toString().equals("")){
					showMsgLong("请输入手机号码");
				}else if (!AppTools.checkPhone(phone_num.getText().toString())){   //验证手机号有效性
					showMsgLong("请输入有效手机号码");
				}else {
					inviteFamliy();
				}
				break;
			case R.id.contacts_icon_image:
				// Uses Constant.REQUESTCODE, the code onActivityResult checks before reading
				// "NUM".
				openActivityForResult(ContactListActivity.class, Constant.REQUESTCODE,false);
				break;
			default:
				break;
		}

	}
}
