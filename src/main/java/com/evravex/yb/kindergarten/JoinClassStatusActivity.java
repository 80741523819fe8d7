/*
 * Shows the user's pending request to join a class and lets them cancel it. The request arrives
 * either as the "info" intent extra or, when that extra is absent, from a background query to the
 * server. Each background task reports back by sending a coded message to the handler, which runs
 * on the main thread, updates the views, and hides any progress dialog. The info field is shared
 * state: onCreate or the handler fills it, and the cancel button does nothing until it is set.
 */
package com.evravex.yb.kindergarten;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.entity.JoinClassStatusEntity;
import com.evravex.yb.entity.JoinClassStatusEntityResult;
import com.evravex.yb.util.Constant;

public class JoinClassStatusActivity extends BaseActivity {

	private TextView cancelApply;
	private TextView joinInfo;
	private TextView inviteTeacher;
	private JoinClassStatusEntity info;
	private TextView titleName;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_class_status);
		cancelApply = (TextView) findViewById(R.id.cancel_applay);
		joinInfo = (TextView) findViewById(R.id.class_info);
		inviteTeacher = (TextView) findViewById(R.id.right_function);
		titleName = (TextView) findViewById(R.id.title_center);
		inviteTeacher.setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.left_back);
		inviteTeacher.setText("邀请老师使用");
		titleName.setText("加入幼儿园");
		cancelApply.setOnClickListener(this);
		inviteTeacher.setOnClickListener(this);
		back.setOnClickListener(this);
		// A missing extra gives null and starts the server query; a mismatched extra throws on the
		// cast, and the catch then leaves info null without querying.
		try {
			info = (JoinClassStatusEntity) getIntent().getSerializableExtra(
					"info");
			if (info == null) {
				// 未传入申请信息，向服务器查询
				checkIsJoinClass();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// left_back has no case in the switch below, so any handling of the back button rests on
		// the base class's onClick.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel_applay:
			// Without info there is no class uid to send, so taps are ignored until the extra or
			// the server query has filled info.
			if (info != null)
				cancelApply(info.getMessage_ClassUid());
			break;
		case R.id.right_function:
			openActivity(InviteTeacherActivity.class, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询加入班级的申请信息
	 */
	private void checkIsJoinClass() {
		// The network call runs off the main thread, and only the handler touches views, so
		// results come back as messages.
		doSomethingInWorkThread("searchAction", new Runnable() {

			@Override
			public void run() {
				try {
					JoinClassStatusEntityResult result = getInternetService(
							context).checkJoin();
					if (result.getCode() == GETDATASUCCESS) {
						// Only the first application in the result is used; an empty list throws,
						// and the catch below turns that into code 999.
						handler.obtainMessage(2, result.getMessage().get(0))
								.sendToTarget();
					} else {
						// 查询申请失败
						handler.obtainMessage(3, result.getResult())
								.sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

	/**
	 * 取消申请
	 */
	private void cancelApply(final String classUid) {
		// The dialog opened here is closed by the handler's final step, whichever code the task
		// sends back.
		showDialog("cancel", "正在处理申请");
		doSomethingInWorkThread("cancel", new Runnable() {

			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context)
							.cancelJoin(classUid);
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(1, result.getResult())
								.sendToTarget();
					} else {
						handler.obtainMessage(0, result.getResult())
								.sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}

	/**
	 * Codes: 999 exception, 0 cancel refused, 1 cancelled, 2 application found, 3 none found.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 0 and 3 both carry the server's result string, so they share one branch.
			switch (msg.what) {
			case 999:
				ErrorNotice((Exception) msg.obj, context);
				break;
			case 0:
			case 3:
				showMsgShort((String) msg.obj);
				break;
			case 1:
				String result = (String) msg.obj;
				showMsgShort(result);
				// Sets the result code before closing so the calling screen can see that the
				// request was cancelled.
				setResult(Constant.RESULTCODE);
				closeActivity();
				break;
			case 2:
				// Storing the queried application here is what lets a later tap on the cancel
				// button send its class uid.
				info = (JoinClassStatusEntity) msg.obj;
				joinInfo.setText("您已申请加入："
						+ info.getMessage_CompanyName() + "\t"
						+ info.getMessage_ClassName());
				break;
			}
			// Runs after every code, so the cancel dialog closes on success, refusal and exception
			// alike.
			if (dialog != null)
				hideDialog(context);
		};
	};
}
