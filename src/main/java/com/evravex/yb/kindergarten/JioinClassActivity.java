/*
 * Lets a parent choose a class in a given kindergarten and apply to join it under the baby's name.
 * onCreate reads the company extra, requests its class list for the grid and fetches baby info to
 * prefill the name. Every request runs on a worker thread and posts a code to one handler, which
 * hides the loading dialog after each message. On submit, the class selected through
 * SetClassAdapter is sent. On success the returned class and company member uids are saved to
 * preferences and the local user record, and both this screen and the kindergarten search screen
 * close.
 */
package com.evravex.yb.kindergarten;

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
import com.evravex.yb.entity.BabyEntity;
import com.evravex.yb.entity.BabyEntityResult;
import com.evravex.yb.entity.CompanyClassEntityResult;
import com.evravex.yb.entity.CompanyEntity;
import com.evravex.yb.entity.JoinClassEntity;
import com.evravex.yb.entity.JoinClassEntityResult;
import com.evravex.yb.entity.UserEntity;
import com.evravex.yb.kindergarten.adapter.SetClassAdapter;
import com.evravex.yb.service.DataBaseService;
import com.evravex.yb.view.MyGridView;

import java.util.List;

public class JioinClassActivity extends BaseActivity {
	private ImageView back;
	private TextView titleName;
	public static int screenWidth;
	private MyGridView gridView;
	private Button aplay;
	private EditText babyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jioin_class);
		findview();
		// Any failure while reading the company or filling its texts is printed and skipped, so
		// the baby info request below still runs.
		try {
			company = (CompanyEntity) getIntent().getSerializableExtra(
					"company");

			if (company != null)
				getClassListByCompanyUid(company.getCompany_MemberUid());
			companyName.setText(company.getCompany_Name());
			String adress = company.getCompany_Adrees();
			// A null or empty address shows a placeholder instead of a bare label.
			companyAdress.setText(TextUtils.isEmpty(adress) ? "地址：暂无"
					: ("地址：" + adress));
		} catch (Exception e) {
			e.printStackTrace();
		}

		getBabyInfo();

	}

	private TextView companyName;
	private TextView companyAdress;

	private void findview() {
		// Created here because the handler's success branch writes the joined uids through it.
		dbService = new DataBaseService(this);
		back = (ImageView) findViewById(R.id.left_back);
		titleName = (TextView) findViewById(R.id.title_center);
		gridView = (MyGridView) findViewById(R.id.class_show);
		companyName = (TextView) findViewById(R.id.companyName);
		companyAdress = (TextView) findViewById(R.id.companyAdress);
		aplay = (Button) findViewById(R.id.aplay_submit);
		babyName = (EditText) findViewById(R.id.babyName);

		titleName.setText("加入班级");

		back.setOnClickListener(this);
		aplay.setOnClickListener(this);
	}

	/**
	 * 获取宝宝的基本信息
	 */
	private void getBabyInfo() {
		showDialog("setName", "获取数据中");
		// 进行网络请求
		doSomethingInWorkThread("setName", new Runnable() {
			@Override
			public void run() {
				Message m = handler.obtainMessage();
				try {
					BabyEntityResult result = getInternetService(context)
							.getBabyInfo();
					// Only the first baby in the list is used; an empty list throws inside the try
					// and is reported through code 999.
					if (result.getCode() == GETDATASUCCESS) {
						m.what = GET_BABY_INFO_SUCCESS;
						m.obj = result.getMessage().get(0);
					} else {
						m.what = GET_BABY_INFO_FAIL;
						m.obj = result.getResult();
					}
				} catch (Exception e) {
					// 999 is the shared exception code; every request in this class routes
					// exceptions to ErrorNotice through it.
					m.what = 999;
					m.obj = e;
				}
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * 根据幼儿园的companyUid请求班级列表
	 * 
	 * @param companyUid
	 */
	private void getClassListByCompanyUid(final String companyUid) {
		showDialog("getClassList", "获取班级信息中");
		// 进行网络请求
		doSomethingInWorkThread("getClassList", new Runnable() {
			@Override
			public void run() {
				Message m = handler.obtainMessage();
				try {
					CompanyClassEntityResult result = getInternetService(
							context).getCompanyClassResult(companyUid);
					if (result.getCode() == GETDATASUCCESS) {
						// Codes 0 and 1 mean class list failure and success; on failure obj holds
						// the server's text, which may be null.
						m.what = 1;
						m.obj = result.getMessage();
					} else {
						m.what = 0;
						m.obj = result.getResult();
					}
				} catch (Exception e) {
					m.what = 999;
					m.obj = e;
				}
				handler.sendMessage(m);
			}
		});
	}

	/**
	 * 申请加入班级
	 * 
	 * @param classUid
	 */
	private void aplayJoinClass(final String classUid, final String name) {
		showDialog("getClassList", "获取班级信息中");
		// 进行网络请求
		doSomethingInWorkThread("getClassList", new Runnable() {
			@Override
			public void run() {
				Message m = handler.obtainMessage();
				try {
					JoinClassEntityResult result = getInternetService(context)
							.alpayJoinClass(classUid, name);
					if (result.getCode() == GETDATASUCCESS) {
						m.what = aplay_success;
						m.obj = result;
					} else {
						m.what = aplay_fail;
						m.obj = result;
					}
				} catch (Exception e) {
					m.what = 999;
					m.obj = e;
				}
				handler.sendMessage(m);
			}
		});
	}

	private CompanyEntity company;
	private final int aplay_success = 3;
	private final int aplay_fail = 4;
	private DataBaseService dbService;
	private final int GET_BABY_INFO_SUCCESS = 5;
	private final int GET_BABY_INFO_FAIL = 6;

	/**
	 * handler回调
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获取班级返回-异常
				String title = "请求失败";
				if (msg.obj != null)
					title = (String) msg.obj;
				showMsgShort(title);
				break;
			case 1:// 获取班级信息成功
				// The grid gets the raw class list and screenWidth; the tapped class is later read
				// back from SetClassAdapter.getClassID on submit.
				gridView.setAdapter(new SetClassAdapter(context,
						(List) msg.obj, screenWidth));
				break;
			case aplay_success:// 申请成功
				JoinClassEntityResult result = (JoinClassEntityResult) msg.obj;
				String result_str;
				// The server's text, when present, replaces the default success message.
				if (result.getResult() == null)
					result_str = "申请成功";
				else
					result_str = result.getResult();
				// Saving is best-effort: a missing or empty message list is printed, and the
				// screens still close with the toast.
				try {
					JoinClassEntity joined = result.getMessage().get(0);
					// Both uids go to app preferences and to the stored user row, so both stores
					// hold the joined class.
					app_sp.saveText("classUid", joined.getClassUid());
					app_sp.saveText("companyMemberUid",
							joined.getCompanyMemberUid());
					UserEntity user = new UserEntity();
					user.setClassUid(joined.getClassUid());
					user.setCompanyMemberUid(joined.getCompanyMemberUid());
					dbService.updataUsserInfo(user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Also closes the kindergarten search screen through its static reference, when
				// there is one, so going back does not land on the search.
				if (JioinKindergartenActivity.activity != null)
					JioinKindergartenActivity.activity.finish();
				closeActivity();
				showMsgShort(result_str);

				break;
			case aplay_fail:// 申请失败
				JoinClassEntityResult failResult = (JoinClassEntityResult) msg.obj;
				String failText;
				if (failResult.getResult() == null)
					failText = "申请失败";
				else
					failText = failResult.getResult();
				showMsgShort(failText);
				break;
			case GET_BABY_INFO_SUCCESS:
				BabyEntity baby = (BabyEntity) msg.obj;
				if (baby != null) {
					try {
						babyName.setText(baby.getBabyName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// A failed baby lookup leaves the name field for the user to fill in.
			case GET_BABY_INFO_FAIL:

				break;
			case 999:
				ErrorNotice((Exception) msg.obj, context);
				break;
			}
			if (dialog != null)
				hideDialog(context);
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.aplay_submit:
			// A class must be selected before the name is checked, and both are needed to apply.
			if (SetClassAdapter.getClassID() != null)
				if (!TextUtils.isEmpty(babyName.getText().toString()))
					aplayJoinClass(SetClassAdapter.getClassID(), babyName
							.getText().toString());
				else
					showMsgShort("请填写宝宝姓名");
			else
				showMsgShort("请选择班级");
			break;
		}
	}

}
