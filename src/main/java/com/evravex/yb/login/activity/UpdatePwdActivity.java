/*
 * Password reset step that takes the phone number passed in as the "phone" extra, checks the new
 * and repeated passwords and submits them through InternetService.forgetUpdataPwd on a worker
 * thread. Results come back through handler on the UI thread, which shows the server text or a
 * default and hides the progress dialog. On success the handler also finishes GetBackPwdActivity
 * through its static context and then this screen.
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
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.service.InternetService;

public class UpdatePwdActivity extends BaseActivity {
    private EditText newPwd, repeatPwd;
    private ImageView back;
    private Button submit;
    private TextView titleName;
    /**
     * Message.what values for handler; exceptions also map to update_fail.
     */
    private final int update_fail = 0, update_success = 1;
    private InternetService internetService;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initData();
    }

    private void initData() {
        internetService = new InternetService(this);
        newPwd = (EditText) findViewById(R.id.new_pwd);
        repeatPwd = (EditText) findViewById(R.id.repeat_pwd);
        back = (ImageView) findViewById(R.id.left_back);
        submit = (Button) findViewById(R.id.submit);
        titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText("修改密码");
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        try {
            // phone stays null when the extra is absent and is then sent as null.
            phone = getIntent().getStringExtra("phone");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order that the new password is present and at least 6 characters, that the
     * confirmation is present and at least 6 characters, and then that the two are equal; only the
     * first failing rule is reported.
     */
    private void checkPwd() {
        String pwd = newPwd.getText().toString();
        String repwd = repeatPwd.getText().toString();
        if (pwd.equals("")) {
            showMsgShort("请输入新密码");
        } else if (pwd.length() < 6) {
            showMsgShort("新密码位数不正确");
        } else if (repwd.equals("")) {
            showMsgShort("请输入确认密码");
        } else if (repwd.length() < 6) {
            showMsgShort("确认密码位数不正确");
        } else if (pwd.equals(repwd)) {
            // repwd equals pwd at this point, so it is the same value either way.
            updatePwd(repwd, phone);
        } else {
            showMsgShort("两次密码输入不一致");
        }
    }


    private void updatePwd(final String pwd, final String phone) {
        showDialog("updatePwd", "正在提交数据");
        doSomethingInWorkThread("updatePwd", new Runnable() {
            @Override
            public void run() {
                try {
                    CodeEntityResult result = internetService.forgetUpdataPwd(pwd, phone);
                    if (result.getCode() == GETDATASUCCESS) {
                        handler.obtainMessage(update_success, result.getResult()).sendToTarget();
                    } else {
                        handler.obtainMessage(update_fail, result.getResult()).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // With no message object, the handler shows its default failure text.
                    handler.obtainMessage(update_fail).sendToTarget();
                }
            }
        });

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case update_fail:
                    String failText = msg.obj == null ? "修改失败" : (String) msg.obj;
                    showMsgShort(failText);
                    break;
                case update_success:
                    String successText = msg.obj == null ? "修改成功" : (String) msg.obj;
                    showMsgShort(successText);
                    // Closes the earlier GetBackPwdActivity through its static context field, then
                    // this screen.
                    GetBackPwdActivity.context.finish();
                    finish();
                    break;
                default:
                    break;
            }
            // The dialog is hidden after every message, success or failure.
            if (dialog != null) {
                hideDialog(context);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                checkPwd();
                break;
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
