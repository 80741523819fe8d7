/*
 * Lets the signed-in user invite a teacher by phone number. onCreate fills the prompt texts from
 * the optional ROLE extra. The number is typed in, or picked from the contact list and returned
 * through onActivityResult. The submit click validates it, then sendInvite runs the request on a
 * worker thread and reports back through handler. A returned result closes the screen, while an
 * exception keeps it open so the user can try again.
 */
package com.evravex.yb.kindergarten;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.personal.activity.ContactListActivity;
import com.evravex.yb.util.AppTools;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;

public class InviteTeacherActivity extends BaseActivity {
	private ImageView back;
	private ImageView contacts_icon_image;
	private Button submit;
	/**
	 * Codes the worker uses to tell handler whether the invite call returned or threw; REQUESTFOR
	 * is the key shared by the loading dialog and the worker task.
	 */
	private final int REQUEST_FOR = 101;
	private final int REQUEST_FOR_ERROR = 102;
	private final String REQUESTFOR = "REQUESTFOR";
	private EditText phone_num;
	private String role;
	private TextView txt_one, txt_two;
	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_teacher);
		initView();
		// Without a ROLE extra both texts keep what the layout defines; with it, the role is
		// spliced into the phone prompt and into the invitation after the user's real name.
		if (getIntent().hasExtra("ROLE")) {
			role = getIntent().getStringExtra("ROLE");
			txt_one.setText("请输入" + role + "的手机号");
			txt_two.setText("亲爱的" + sp.getUserInfo().getRealName() + "的" + role
					+ "，您被邀请加入童讯，赶快来加入吧！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果requestCode==REQUESTCODE
		if (requestCode == Constant.REQUESTCODE) {
			// 判断resultCode是否为RESULTCODE的值
			if (resultCode == Constant.RESULTCODE) {
				// Only a contact-list result with matching request and result codes gets here, and
				// its NUM extra replaces whatever was typed.
				if (data.hasExtra("NUM")) {
					// 读取extras里面的数据
					phone_num.setText(data.getStringExtra("NUM"));
				}
			}
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_two = (TextView) findViewById(R.id.txt_two);
		titleName = (TextView) findViewById(R.id.title_center);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("邀请老师使用");
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		contacts_icon_image = (ImageView) findViewById(R.id.contacts_icon_image);
		contacts_icon_image.setOnClickListener(this);
		phone_num = (EditText) findViewById(R.id.phone_num);
	}

	private void sendInvite() {
		hideDialog(context);
		// 进行网络请求
		if (CommonUtils.isNetworkAvailable(context)) {
			showDialog(REQUESTFOR, "加载中...");
			doSomethingInWorkThread(REQUESTFOR, new Runnable() {
				@Override
				public void run() {
					Message m = handler.obtainMessage();
					try {
						CodeEntityResult result = getInternetService(context)
								.inviteTeacher(phone_num.getText().toString().trim());
						m.what = REQUEST_FOR;
						m.obj = result;
					} catch (Exception e) {
						m.what = REQUEST_FOR_ERROR;
						m.obj = e;
					}
					InviteTeacherActivity.this.handler.sendMessage(m);
				}
			});
		} else
			// 没有网络,显示网络错误
			showNetwrokException();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 邀请老师请求返回
			case REQUEST_FOR:
				hideDialog(context);
				CodeEntityResult result = (CodeEntityResult) msg.obj;
				// Any returned result finishes the screen; only a success code adds the
				// confirmation toast.
				if (result.getCode() == GETDATASUCCESS) {
					showMsgShort("邀请成功，请等待老师加入！");
				}
				finish();
				break;
			case REQUEST_FOR_ERROR:
				hideDialog(context);
				ErrorNotice((Exception) msg.obj, context);
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// Clicks arriving within TIME_INTERVAL of the last accepted click are dropped, so a double
		// tap cannot send two invites.
		if ((System.currentTimeMillis() - lastClickTime) < TIME_INTERVAL)
			return;
		lastClickTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.submit:
			// Empty input and invalid numbers get separate prompts; only a trimmed number passing
			// AppTools.checkPhone is sent.
			if (!TextUtils.isEmpty(phone_num.getText().toString())) {
				if (AppTools.checkPhone(phone_num.getText().toString().trim()))
					sendInvite();
				else
					showMsgShort("请输入正确手机号");
			} else
				showMsgShort("请输入手机号");

			break;
		case R.id.left_back:
			finish();
			break;
		case R.id.contacts_icon_image:
			// Opens the contact picker under Constant.REQUESTCODE, the code onActivityResult
			// checks for.
			openActivityForResult(ContactListActivity.class,
					Constant.REQUESTCODE, false);
			break;
		default:
			break;
		}
	}
}
