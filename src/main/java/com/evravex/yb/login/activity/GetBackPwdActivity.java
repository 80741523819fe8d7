/*
 * Runs the forgot-password flow: the user enters a phone number, requests a verification code,
 * types it back, and moves on to UpdatePwdActivity with the phone number. getCode calls forgetCode
 * on a worker thread and posts the outcome to handler. On success the handler starts a countdown
 * that disables the code button and stores part of the returned message in codeResult. checkCode
 * compares the typed code against codeResult locally, so "next" only succeeds after a successful
 * request made from this screen. Clicks are rate-limited through lastClickTime and TIME_INTERVAL
 * from BaseActivity.
 */
package com.evravex.yb.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.evravex.yb.util.AppTools;
import com.evravex.yb.util.LogUtils;

/**
 * 忘记密码
 *
 */
public class GetBackPwdActivity extends BaseActivity {
    private ImageView back;
    private TextView titleName, getCode;
    private EditText phone, code;
    private Button next;
    private final int getcode_success = 1;
    private final int getcode_fail = 0;
    private MyCount count;
    /**
     * Stays empty until a code request succeeds; checkCode rejects empty input before comparing,
     * so an empty codeResult never matches.
     */
    private String codeResult = "";
    /**
     * Set in onCreate and used by the worker thread and the handler as the Context for service
     * calls, error notices and hiding the dialog.
     */
    public static GetBackPwdActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd);
        context = this;
        initdata();
    }

    private void initdata() {
        phone = (EditText) findViewById(R.id.phone_number);
        code = (EditText) findViewById(R.id.check_code);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);

        titleName = (TextView) findViewById(R.id.title_center);
        getCode = (TextView) findViewById(R.id.getCode);
        titleName.setText("找回密码");
        back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(this);

        getCode.setOnClickListener(this);

        // Runs 121 seconds with one tick per second; onTick subtracts one, so the first tick shows
        // about 120s.
        count = new MyCount(121 * 1000, 1000);// 创建倒数计时对象
    }

    @Override
    public void onClick(View v) {
        // A click within TIME_INTERVAL of the last accepted one is only logged, and it does not
        // update lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < TIME_INTERVAL) {
            LogUtils.error(TAG, "点击过快");
        } else {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.left_back:
                    finish();
                    break;
                case R.id.getCode:
                    if (phone.getText().toString().equals("")) {
                        showMsgLong("请输入手机号码");
                    } else if (!AppTools.checkPhone(phone.getText().toString())) {
                        showMsgLong("请输入有效手机号码");
                    } else {
                        getCode(phone.getText().toString());
                    }
                    break;
                case R.id.next:
                    // The phone is checked again here because it may have been edited after the
                    // code was sent.
                    if (!AppTools.checkPhone(phone.getText().toString())) {
                        showMsgLong("请输入有效手机号码");
                    } else {
                        if (checkCode()) {
                            // Clearing the typed code and codeResult means coming back to this
                            // screen needs a fresh code.
                            code.setText("");
                            codeResult = "";
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone.getText().toString());
                            openActivity(UpdatePwdActivity.class, bundle, false);
                        }
                    }
                    break;
            }
        }
    }

    private boolean checkCode() {
        boolean checkResult = false;
        String cedeStr = code.getText().toString();
        if (!cedeStr.equals("")) {
            if (cedeStr.equals(codeResult)) {
                checkResult = true;
            } else {
                showMsgLong("验证码错误");
            }
        } else {
            showMsgLong("请输入验证码");
        }
        return checkResult;

    }

    /**
     * 自定义计时器
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCode.setEnabled(true);
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 65900 ms gives 65 - 1 = 64s.
            getCode.setText("(" + (millisUntilFinished / 1000 - 1)
                    + "s)获取验证码");
        }
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(final String phone) {
        showDialog("getCode", "获取验证码中");
        doSomethingInWorkThread("getCode", new Runnable() {
            @Override
            public void run() {
                try {
                    CodeEntityResult result = getInternetService(context).forgetCode(phone);
                    // A null result and a non-success code both go to getcode_fail; for the null
                    // case the handler shows the generic failure text.
                    if (result != null) {
                        if (result.getCode() == GETDATASUCCESS) {
                            handler.obtainMessage(getcode_success, result).sendToTarget();
                        } else {
                            handler.obtainMessage(getcode_fail, result).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(getcode_fail, result).sendToTarget();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a network failure, reaches the handler as what 999
                    // so the UI thread shows it through ErrorNotice.
                    handler.obtainMessage(999, e).sendToTarget();
                }
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case getcode_success:// 获取验证码成功
                    CodeEntityResult codesuccessResult = (CodeEntityResult) msg.obj;
                    try {
                        // The countdown starts before parsing, so the button stays locked for the
                        // full period even if extracting the code throws.
                        count.start();
                        getCode.setEnabled(false);
                        String verificationCode = codesuccessResult.getMessage().get(0).getContent();
                        // Keeps the characters at index 4 to 7 of the first message's content; a
                        // shorter string or an empty message list throws, which is caught and
                        // leaves codeResult unchanged.
                        codeResult = verificationCode.substring(4, 8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case getcode_fail:
                    CodeEntityResult codesresult = (CodeEntityResult) msg.obj;
                    showMsgShort(codesresult == null ? "获取失败" : codesresult.getResult());
                    break;
                case 999:
                    ErrorNotice((Exception) msg.obj, context);
                    break;
            }
            // Runs after every message type, so the "getCode" progress dialog closes whatever the
            // outcome.
            if (dialog != null && dialog.isShowing())
                hideDialog(context);
        }
    };
}
