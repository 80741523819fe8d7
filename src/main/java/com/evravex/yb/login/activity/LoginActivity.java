/*
 * Signs the user in with a phone number or account and a password. initdata prefills both fields
 * from saved preferences, and submit checks they are non-empty before calling userLogin on a
 * worker thread. The handler reacts on the UI thread. On success it marks the login state in
 * MyApplication, MainTabActivity, PersonCenterFragment and app_sp, and saves the entered values
 * under the keys initdata reads back. It then sets Constant.RESULTCODE and closes, so a caller
 * waiting for a result can tell the login succeeded.
 */
package com.evravex.yb.login.activity;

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
import com.evravex.yb.base.MyApplication;
import com.evravex.yb.main.fragment.MainTabActivity;
import com.evravex.yb.main.fragment.PersonCenterFragment;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.AppPerference;
import com.evravex.yb.util.Constant;

public class LoginActivity extends BaseActivity {

    private ImageView back;
    private TextView titleName, register, forgetPwd;
    private Button login_btn;
    private EditText phone, pwd;
    private AppPerference perference;
    private InternetService internetService;
    private final int login_fail = 0;
    private final int login_success = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initdata();
    }

    private void initdata() {
        perference = new AppPerference(LoginActivity.this);
        internetService = new InternetService(LoginActivity.this);
        back = (ImageView) findViewById(R.id.left_back);
        register = (TextView) findViewById(R.id.right_function);
        forgetPwd = (TextView) findViewById(R.id.forget);
        login_btn = (Button) findViewById(R.id.login_submit);
        phone = (EditText) findViewById(R.id.login_phone);
        pwd = (EditText) findViewById(R.id.login_pwd);

        titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText("用户登录");
        register.setVisibility(View.VISIBLE);

        login_btn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        back.setOnClickListener(this);
        register.setOnClickListener(this);
        // Missing or unreadable saved values are ignored, leaving the fields as they are.
        try {
            phone.setText(perference.getString("loginName"));
            pwd.setText(perference.getString("loginPwd"));
        } catch (Exception e) {

        }
    }

    private void submit() {
        final String phoneStr = phone.getText().toString();
        final String pwdStr = pwd.getText().toString();

        if (phoneStr.equals("")) {
            showMsgShort("请输入手机号或帐号");
        } else if (pwdStr.equals("")) {
            showMsgShort("请输入密码");
        } else {
            showDialog("login", "登录中...");
            doSomethingInWorkThread("login", new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the exact string "success" counts as a login; any other string is
                        // passed to the handler as the text to show, and a null result throws here
                        // and ends in the 999 branch.
                        String result = internetService.userLogin(phoneStr, pwdStr);
                        if (result.equals("success")) {
                            handler.obtainMessage(login_success).sendToTarget();
                        } else {
                            handler.obtainMessage(login_fail, result).sendToTarget();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(999, e).sendToTarget();
                    }
                }
            });

        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is hidden before branching, so it closes for success, failure and
            // exceptions alike.
            if (dialog != null)
                hideDialog(LoginActivity.this.context);
            switch (msg.what) {
                case login_fail:
                    // A null text falls back to the generic failure message.
                    String errorStr = msg.obj == null ? "登录失败"
                            : (String) msg.obj;
                    showMsgShort(errorStr);
                    break;
                case login_success:
                    MyApplication.setLogin(true);
                    app_sp.saveBoolean("isFirstLogin", true);
                    // These are read from the fields at the moment the reply arrives, so they are
                    // the submitted values unless the user edited them while the request was
                    // running.
                    app_sp.saveText("loginName", phone.getText().toString());
                    app_sp.saveText("loginPwd", pwd.getText().toString());
                    MainTabActivity.setLoginStatus(true);
                    app_sp.saveBoolean("isLogin", true);
                    PersonCenterFragment.setIsLogin(true);
                    setResult(Constant.RESULTCODE);
                    closeActivity();
                    break;
                case 999:
                    ErrorNotice((Exception) msg.obj, context);
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        // Clicks within TIME_INTERVAL of the last accepted click are dropped silently and do not
        // reset the timer.
        if (System.currentTimeMillis() - lastClickTime < TIME_INTERVAL) {
        } else {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.left_back:
                    finish();
                    break;
                case R.id.forget:
                    openActivity(GetBackPwdActivity.class, false);
                    break;
                case R.id.login_submit:
                    submit();
                    break;
                case R.id.right_function:
                    openActivity(RegisterActivity.class, false);
                    break;
            }
        }
    }
}
