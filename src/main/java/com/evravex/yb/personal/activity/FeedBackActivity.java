/*
 * Collects a feedback text and a contact field, checks that the text is not empty, and submits
 * both on a worker thread. The outcome comes back as message 0, 1 or 999 to a handler that shows a
 * message, closes the screen on success and hides the progress dialog.
 */
package com.evravex.yb.personal.activity;

import android.annotation.SuppressLint;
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
import com.evravex.yb.entity.CodeEntityResult;

public class FeedBackActivity extends BaseActivity {
	private ImageView back;
	private TextView titleName;
	private EditText content;
	private EditText phone;
	private Button btnSubmit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initData();
	}

	private void initData() {
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		content = (EditText) findViewById(R.id.content);
		phone = (EditText) findViewById(R.id.contact);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		titleName.setText("意见反馈");
		back.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_back:
			closeActivity();
			break;
		case R.id.btn_submit:
			// Submission starts only when checdDate passes, so an empty text never reaches the
			// network call.
			if(checdDate()){
				submitFeedback();
			}
			break;
		default:
			break;
		}
	}

	private void submitFeedback() {
		showDialog("feedback", "提交数据中");
		// The call runs off the UI thread; the fields are read inside the worker, so their text is
		// taken at the moment it runs.
		doSomethingInWorkThread("feedback", new Runnable() {
			@Override
			public void run() {
				try {
					CodeEntityResult result = getInternetService(context).submitFeedback(content.getText().toString(),
							phone.getText().toString());
					// An exception thrown here, including from a null result, is posted as message
					// 999.
					if (result.getCode() == GETDATASUCCESS) {
						handler.obtainMessage(1, result.getResult()).sendToTarget();
					} else {
						handler.obtainMessage(0, result.getResult()).sendToTarget();
					}

				} catch (Exception e) {
					handler.obtainMessage(999, e).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 验证数据
	 */
	private boolean checdDate(){
		// Only the feedback text is required; an empty contact passes, and text made only of
		// spaces counts as filled.
		boolean check = true;
		if(content.getText().toString().equals("")){
			showMsgShort("请填写反馈意见");
			check = false;
		}
		return check;		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String error;
				if (msg.obj != null) {
					error = (String) msg.obj;
				} else {
					error = "提交失败";
				}
				showMsgShort(error);
				break;
			case 1:
				String subject;
				// The server result text is shown when present, otherwise a default success text,
				// before the screen closes.
				if (msg.obj != null) {
					subject = (String) msg.obj;
				} else {
					subject = "提交成功";
				}
				showMsgShort(subject);
				closeActivity();
				break;
			case 999:
				Exception e = (Exception) msg.obj;
				ErrorNotice(e, context);
				break;
			default:
				break;
			}
			// Runs after every message, so the dialog shown by submitFeedback is hidden on
			// success, failure and exception alike.
			if (dialog != null) {
				hideDialog(context);
			}
		}
	};
}
