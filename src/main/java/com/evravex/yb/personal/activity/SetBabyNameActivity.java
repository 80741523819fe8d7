/*
 * Edits the baby's name, saves it to the server and returns the new name to the caller. initdata
 * wires the title bar and pre-fills the field from the name extra. A save tap is validated by
 * checkValues, then setBabyName runs on a worker thread with the studentUid preference. The worker
 * reports through handler with what 1 (success), 0 (server refusal) or 999 (exception). handler
 * shows a toast, hides the dialog and, on success, finishes with RESULT_OK.
 */
package com.evravex.yb.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntityResult;

/**
 * 设置宝宝姓名.
 */
public class SetBabyNameActivity extends BaseActivity {
    private ImageView back;
    private TextView titleName;
    private TextView submit;
    private EditText nameText;
    private String babyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_baby_name);
        initdata();
    }

    private void initdata() {
        titleName = (TextView)findViewById(R.id.title_center);
        submit = (TextView)findViewById(R.id.right_function);
        nameText = (EditText)findViewById(R.id.name);
        back = (ImageView) findViewById(R.id.left_back);
        titleName.setVisibility(View.VISIBLE);
        titleName.setText("添加/修改宝宝姓名");
        submit.setText("保存");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        try {
            // A missing extra leaves babyName null and the field empty.
            babyName = getIntent().getStringExtra("name");
            if (babyName !=null){
                nameText.setText(babyName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkValues() {
        // Rejects an empty field and anything shorter than two characters: "A" fails the second
        // test and "AB" passes. Length counts every character, so two spaces also pass.
        boolean checkOk = false;
        String name = nameText.getText().toString();
        if (name.equals("")) {
            showMsgShort("请输入宝宝姓名");
        } else if (name.length() < 2) {
            showMsgShort("请输入完整姓名");
        } else {
            checkOk = true;
        }
        return checkOk;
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
            case R.id.right_function:
                // Nothing is sent when validation fails, because checkValues has already shown its
                // prompt.
                if(checkValues()){
                    doSomethingInWorkThread("setName", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The field is read again on the worker thread, so the name sent
                                // is whatever the field holds when the task runs.
                                CodeEntityResult result = getInternetService(context).setBabyName(nameText.getText().toString(), app_sp.getString("studentUid"));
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
                break;
        }
    }

    /**
     * The no-argument constructor binds to the looper of the thread building the activity, and the
     * worker's messages are handled there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String toastText = "";
            switch (msg.what) {
                case 1:
                    // A null server text falls back to a default success toast. The name returned
                    // under the name key is read from the field at this point, not taken from the
                    // message.
                    toastText = msg.obj == null ? "设置成功" : (String) msg.obj;
                    showMsgShort(toastText);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name",nameText.getText().toString());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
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
            // Runs for every code, so the dialog is hidden after success, refusal or exception
            // alike, whenever the inherited dialog field is set.
            if(dialog !=null){
                hideDialog(context);
            }
        }

    };
}
