/*
 * Registration screen that checks a phone number, a password, a birthday picked from wheel popup
 * and an SMS verification code, then submits them on a worker thread. The code request and the
 * registration call both run through doSomethingInWorkThread and report back through the
 * main-thread handler. That handler shows messages, starts the resend countdown and stores the
 * expected code. checkCode compares the typed code with that stored value, so a code must be
 * requested before registration can pass. The birthday popup is built once in initData and is only
 * shown or dismissed after that; its year, month and day wheels feed the OK handler that fills the
 * birthday field.
 */
package com.evravex.yb.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.entity.CodeEntityResult;
import com.evravex.yb.service.InternetService;
import com.evravex.yb.util.AppTools;
import com.evravex.yb.view.datepicker.NumericWheelAdapter;
import com.evravex.yb.view.datepicker.OnWheelScrollListener;
import com.evravex.yb.view.datepicker.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RegisterActivity extends BaseActivity {
    private Button registerBtn;
    private TextView titleName;
    private ImageView back;
    private TextView getCode;
    /**
     * Values for Message.what; together with 999 for exceptions they pick the branch taken in
     * handler.
     */
    private final int register_success = 1, register_fail = 0;
    private final int getcode_success = 2, getcode_fail = 3;
    private InternetService internetService;
    private EditText phone, pwdText, code;
    private MyCount count;
    private RelativeLayout birthdyLayout;
    /**
     * Expected verification code, set only when a code request succeeds; checkCode requires an
     * exact match with the typed code.
     */
    private String codeResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
    }

    private void initData() {
        internetService = new InternetService(this);
        phone = (EditText) findViewById(R.id.register_phone);
        pwdText = (EditText) findViewById(R.id.register_pwd);
        getCode = (TextView) findViewById(R.id.getCode);
        code = (EditText) findViewById(R.id.check_code);
        registerBtn = (Button) findViewById(R.id.register_submit);
        back = (ImageView) findViewById(R.id.left_back);
        titleName = (TextView) findViewById(R.id.title_center);
        birthdyLayout = (RelativeLayout) findViewById(R.id.birthday_layotu);
        brithday = (TextView) findViewById(R.id.birthday_text);
        buttom = (TextView) findViewById(R.id.bottonTv);
        // Today's date is formatted once as yyyy-MM-dd into the static date field, which is the
        // upper bound the OK button checks picked birthdays against.
        nowDate = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = dateFormat.format(nowDate);
        titleName.setText("用户注册");
        back.setOnClickListener(this);
        code.setOnClickListener(this);
        getCode.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        birthdyLayout.setOnClickListener(this);
        // 121 seconds in total, ticking every second; the handler starts it after a code is sent,
        // and onFinish enables the button again.
        count = new MyCount(121 * 1000, 1000);
        inflater = LayoutInflater.from(this);
        // The picker popup is inflated and filled only once, here; getDataPick must run after
        // inflater is assigned because it inflates the wheel layout with it.
        dateshow = inflater.inflate(R.layout.dialog_datapicker, null);
        ll = (LinearLayout) dateshow.findViewById(R.id.ll);
        ll.addView(getDataPick());
        getTime = (TextView) dateshow.findViewById(R.id.btn_ok);
        getTime.setOnClickListener(this);
        // Focusable popup (last argument true), full width and wrap-content height;
        // showPopupWindow anchors it at the bottom over the buttom view.
        popupwindow = new PopupWindow(dateshow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setAnimationStyle(R.style.main_menu_animstyle);
        dateshow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the popup's root view dismisses it; returning false
                // leaves the event unconsumed.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_submit:
                if (checkCode()) {
                    showDialog("register", "正在注册中");
                    // The network call runs off the UI thread, and every outcome, including
                    // exceptions as what 999, is posted to handler, which also hides the progress
                    // dialog.
                    doSomethingInWorkThread("register", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CodeEntityResult result = internetService.registerUser(phone.getText().toString(), pwdText.getText().toString(), brithday.getText().toString());
                                if (result.getCode() == GETDATASUCCESS) {
                                    handler.obtainMessage(register_success).sendToTarget();
                                } else {
                                    handler.obtainMessage(register_fail, result.getResult()).sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.obtainMessage(999, e).sendToTarget();
                            }

                        }
                    });

                }
                break;
            case R.id.getCode:
                // The number is checked before requesting, so a code is only requested for a
                // number that passes AppTools.checkPhone.
                if (phone.getText().toString().equals("")) {
                    showMsgLong("请输入手机号码");
                } else if (!AppTools.checkPhone(phone.getText().toString())) {
                    showMsgLong("请输入有效手机号码");
                } else {
                    getCode(phone.getText().toString());
                }
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.birthday_layotu:
                // The soft keyboard is hidden first so it does not cover the popup anchored at the
                // bottom.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(birthdyLayout.getWindowToken(), 0);
                showPopupWindow();
                break;
            case R.id.btn_ok:
                // Year index 0 is 1960, where the year adapter starts, so +10+1950 recovers the
                // year; month and day indices are 0-based and padded to two digits. Example: items
                // 36, 2 and 4 give 1996-03-05.
                pickedDate = year.getCurrentItem() + 10 + 1950 + "-" + ((month.getCurrentItem() + 1 < 10) ? "0" + (month.getCurrentItem() + 1) : month.getCurrentItem() + 1) + "-" + ((day.getCurrentItem() + 1 < 10) ? "0" + (day.getCurrentItem() + 1) : day.getCurrentItem() + 1);
                String[] selectTime = pickedDate.split("-");
                // Dates are packed as yyyy*10000+MM*100+dd so integer order matches calendar
                // order; 1996-03-05 becomes 19960305. Only dates strictly before today are
                // accepted.
                int selectTimeCount = Integer.parseInt(selectTime[0]) * 10000 + Integer.parseInt(selectTime[1]) * 100 + Integer.parseInt(selectTime[2]);
                String[] newTime = date.split("-");
                int nowTimeCount = Integer.parseInt(newTime[0]) * 10000 + Integer.parseInt(newTime[1]) * 100 + Integer.parseInt(newTime[2]);
                if (selectTimeCount < nowTimeCount) {
                    brithday.setText(pickedDate);
                    closePopupWindow();
                } else {
                    showMsgShort("请选择小于现在日期");
                }
                break;
            default:
                break;
        }
    }

    public void showPopupWindow() {
        if (popupwindow != null) {
            popupwindow.showAtLocation(buttom, Gravity.BOTTOM, 0, 0);
        }
    }

    public void closePopupWindow() {
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one message; the result
     * is true only when all fields are filled, the password has at least 6 characters and the code
     * equals codeResult.
     */
    private boolean checkCode() {
        boolean isTrue = false;
        String cedeStr = code.getText().toString();
        if (phone.getText().toString().equals("")) {
            showMsgLong("请输入手机号码");
        } else if (!AppTools.checkPhone(phone.getText().toString())) {
            showMsgLong("请输入有效手机号码");
        } else if (pwdText.getText().toString().equals("")) {
            showMsgLong("请输入密码");
        } else if (pwdText.getText().toString().length() < 6) {
            showMsgLong("请输入至少6位有有效密码");
        } else if (brithday.getText().toString().equals("")) {
            showMsgLong("请设置宝宝生日");
        } else if (!cedeStr.equals("")) {
            if (cedeStr.equals(codeResult)) {
                isTrue = true;
            } else {
                showMsgLong("验证码错误");
            }
        } else {
            showMsgLong("请输入验证码");
        }
        return isTrue;
    }

    private void getCode(final String phone) {
        doSomethingInWorkThread("getCode", new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result and a non-success code both become getcode_fail; with no
                    // message object the handler falls back to its default text.
                    CodeEntityResult result = internetService.registerCode(phone);
                    if (result != null) {
                        if (result.getCode() == GETDATASUCCESS) {
                            // Content of the first message entry is passed on, and the handler
                            // cuts the expected code out of it.
                            handler.obtainMessage(getcode_success, result.getMessage().get(0).getContent()).sendToTarget();
                        } else {
                            handler.obtainMessage(getcode_fail, result.getResult()).sendToTarget();
                        }
                    }else{
                        handler.obtainMessage(getcode_fail).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(999, e).sendToTarget();
                }
            }
        });
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCode.setEnabled(true);
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows the whole seconds remaining minus one while the button stays
            // disabled.
            getCode.setText("(" + (millisUntilFinished / 1000 - 1) + "s)获取验证码");
        }
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case register_success:
                    showMsgShort("注册成功");
                    closeActivity();
                    break;
                case register_fail:
                    String failText = msg.obj == null ? "注册失败" : (String) msg.obj;
                    showMsgShort(failText);
                    break;
                case getcode_success:
                    // Starting the countdown and disabling the button blocks a second request
                    // until onFinish.
                    count.start();
                    getCode.setEnabled(false);
                    try {
                        // Characters 6 to 9 of the content are kept as the expected code; if the
                        // content is too short or missing, the exception is printed and codeResult
                        // keeps its previous value.
                        codeResult = ((String) msg.obj).substring(6, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case getcode_fail:
                    String codeFailText = msg.obj == null ? "获取失败" : (String) msg.obj;
                    showMsgShort(codeFailText);
                    break;
                case 999:
                    ErrorNotice((Exception) msg.obj, context);
                    break;
                default:
                    break;
            }
            // The progress dialog is dismissed after every message, whatever the outcome.
            if (dialog != null) {
                hideDialog(context);
            }
        }
    };
    private static String date;
    private TextView brithday;
    private LinearLayout ll;
    private TextView getTime;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView min, sec, time;
    private static SimpleDateFormat dateFormat;
    private Date nowDate;
    private PopupWindow popupwindow;
    private TextView buttom;
    private String pickedDate;
    private View dateshow;
    private LayoutInflater inflater = null;
    // 定义日期
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;
    private View view = null;
    boolean isMonthSetted = false;
    boolean isDaySetted = false;
    /**
     * Shared by the year, month, hour and minute wheels: whenever one stops scrolling, the day
     * wheel is rebuilt for the selected year and month.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            System.out.println(22);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The year is passed as index+1950, and getDay adds 10 back, which gives the displayed
            // year.
            int n_year = year.getCurrentItem() + 1950;// 年
            int n_month = month.getCurrentItem() + 1;// 月
            initDay(n_year, n_month);
        }
    };

    /**
     * Builds the five-wheel view once, with years from 1960 to the current year, months 1 to 12,
     * hours 1 to 23 and minutes 1 to 59. Only year, month and day are read by the OK button.
     */
    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        pickedDate = (norYear - 10) + "-01-01";
        int curYear = mYear;
        int curMonth = mMonth + 1;
        int curDate = mDay;
        view = inflater.inflate(R.layout.wheel_date_picker, null);
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
                this, 1960, norYear);
        yearAdapter.setLabel("年");
        year.setViewAdapter(yearAdapter);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this,
                1, 12, "%02d");
        monthAdapter.setLabel("月");
        month.setViewAdapter(monthAdapter);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel gets its first adapter here, before any scroll; day must be assigned
        // before initDay runs.
        initDay(norYear - 5, curMonth);
        day.setCyclic(true);


        min = (WheelView) view.findViewById(R.id.min);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this,
                1, 23, "%02d");
        hourAdapter.setLabel("时");
        min.setViewAdapter(hourAdapter);
        min.setCyclic(true);
        min.addScrollingListener(scrollListener);

        sec = (WheelView) view.findViewById(R.id.sec);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this,
                1, 59, "%02d");
        minuteAdapter.setLabel("分");
        sec.setViewAdapter(minuteAdapter);
        sec.setCyclic(true);
        sec.addScrollingListener(scrollListener);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        min.setVisibleItems(7);
        sec.setVisibleItems(7);
        // Indices are offsets from each adapter's first value, for example 1996 - 1960 = 36.
        year.setCurrentItem(curYear - 1960);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        return view;
    }

    /**
     * Returns the month length for a year given as wheel index + 1950. February gets 29 days when
     * year + 10 is divisible by 4. Months 4, 6, 9, 11 and any value outside 1 to 12 get 30 days.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        // the year passed in is offset by 10 from the wheel's displayed year
        switch ((year + 10) % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * Replaces the day adapter with 1 to getDay(year, month) days; the selected day index is not
     * adjusted here.
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
                1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

}
