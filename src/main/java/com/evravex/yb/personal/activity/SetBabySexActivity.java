/*
 * Lets the user pick the baby's sex from a radio group and saves it to the server. initdata wires
 * the back arrow and the submit button. A submit tap finds the checked radio button and, if there
 * is one, sends its visible text and the userUid preference to setBabySex on a worker thread. The
 * worker reports to handler with what 1, 0 or 999. handler shows a toast and hides the dialog, and
 * closes the screen only on success, without setting a result.
 */
package com.evravex.yb.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntityResult;

/**
 * 设置宝宝性别.
 */
public class SetBabySexActivity extends BaseActivity {
    private ImageView back;
    private TextView titleName;
    private Button submit;
    private RadioGroup radioGroup;
    private RadioButton radioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_baby_sex);
        initdata();
    }

    private void initdata() {
        back = (ImageView) findViewById(R.id.left_back);
        titleName = (TextView) findViewById(R.id.title_center);
        submit = (Button) findViewById(R.id.submit_btn);
        radioGroup = (RadioGroup) findViewById(R.id.sex_group);
        // The layout doubles as the baby screen's sex dialog, where back and submit stay hidden.
        back.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * 点击事件.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_back:
                closeActivity();
                break;

            case R.id.submit_btn:
                // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById
                // returns null for that id, so the null test below catches an empty selection.
                radioButton = (RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
                if (radioButton !=null){
                    // The same tag names both the progress dialog and the worker task.
                    showDialog("setName", "提交数据中");
                    doSomethingInWorkThread("setName", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The chosen button's label text is the value sent, so renaming a
                                // button in the layout changes what the server receives.
                                CodeEntityResult result = getInternetService(context).setBabySex(radioButton.getText().toString(),app_sp.getString("userUid"));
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
                }else {
                    showMsgShort("请选择性别");
                }
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String toastText = "";
            switch (msg.what) {
                case 1:
                    // Success closes the screen without calling setResult, so the caller receives
                    // no result data.
                    toastText = msg.obj == null ? "设置成功" : (String) msg.obj;
                    showMsgShort(toastText);
                    closeActivity();
                    break;
                case 0:
                    if (null != msg.obj) {
                        toastText = (String) msg.obj;
                    } else {
                        toastText = "设置失败";
                    }
                    showMsgShort(toastText);
                    break;
                case 999:
                    ErrorNotice((Exception) msg.obj, context);
                    break;
            }
            // Hides the dialog for every outcome, as long as the inherited dialog field is set.
            if(dialog !=null){
                hideDialog(context);
            }
        }

    };
}
