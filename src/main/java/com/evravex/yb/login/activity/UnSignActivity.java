/*
 * Sign-in prompt screen: the back arrow closes it and the login button opens LoginActivity, both
 * through one click handler.
 */
package com.evravex.yb.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;

public class UnSignActivity extends BaseActivity {
	private Button login;
	private ImageView back;
	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initData();
	}

	private void initData() {
		login = (Button) findViewById(R.id.toLogin);
		titleName = (TextView) findViewById(R.id.title_center);
		back = (ImageView) findViewById(R.id.left_back);
		titleName.setText("签到提示");
		back.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks within TIME_INTERVAL of the last accepted click are ignored; lastClickTime
		// updates only for accepted clicks.
		if (System.currentTimeMillis() - lastClickTime < TIME_INTERVAL) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.toLogin:
			openActivity(LoginActivity.class, true);
			break;
		default:
			break;
		}
	}
}
