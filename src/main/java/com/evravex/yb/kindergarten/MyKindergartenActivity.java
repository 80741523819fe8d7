/*
 * Shows the kindergarten screen and, when the current user has no company member uid, opens the
 * kindergarten search on top so the user can join one.
 */
package com.evravex.yb.kindergarten;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;

public class MyKindergartenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_kindergarten);
		if (checkIsJoinKindergarten()) {
			Intent intent = new Intent();
			intent.setClass(this, JioinKindergartenActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 判断加入幼儿园没
	 * 
	 * @return
	 */
	private boolean checkIsJoinKindergarten() {
		{
			// True means no uid is stored, so the user has not joined.
			if (TextUtils.isEmpty(getUserInfo().getCompanyMemberUid()))
				return true;
			else
				return false;
		}
	}
}
