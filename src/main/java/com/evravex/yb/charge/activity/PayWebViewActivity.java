/*
 * Opens a payment page in a WebView for the selection passed in under "JSON". The payment base URL
 * is fetched on a worker thread; back on the main thread, the object is serialized with Gson into
 * a JsonText query parameter and the page is loaded with JavaScript enabled and a WebAppInterface
 * exposed. Every way of leaving the screen sets Constant.RESULTCODE, so the caller reloads its
 * list. The back key first walks back through the WebView's history.
 */
package com.evravex.yb.charge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.charge.domain.JsonObject;
import com.evravex.yb.charge.domain.MyWebViewClient;
import com.evravex.yb.charge.domain.WebAppInterface;
import com.evravex.yb.charge.domain.result.PayUrlResult;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.evravex.yb.util.LogUtils;

/**
 * <p/>
 * 支付
 */
public class PayWebViewActivity extends BaseActivity {

    private ImageView back;
    private TextView titleName;
    private WebView mWebView;
    private String url;
    private ProgressBar mprogressBar;
    private final int REQUEST_FOR = 101, REQUEST_FOR_ERROR = 102;
    private final String REQUESTFOR = "REQUESTFOR";
    private JsonObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; Android throws if this is
        // called after content has been added.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_charge_webview);
        // Without the extra, jsonObject stays null, and Gson then serializes it as the text "null"
        // in the URL.
        if (getIntent().hasExtra("JSON")) {
            jsonObject = (JsonObject) getIntent().getSerializableExtra("JSON");
        }
        initView();
        getPayUrl();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_back);
        back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText("支付页面");
        mprogressBar = (ProgressBar) findViewById(R.id.mProgress);
        mWebView = (WebView) findViewById(R.id.web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true); // 设置视图的宽度等于自身的窗口宽度
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts can call WebAppInterface's exposed methods through the global name
        // "Android".
        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");

        mWebView.loadData("", "text/html", null);
        mWebView.loadUrl("javascript:alert(injectedObject.toString())");
        // The custom client gets the same progress bar that the chrome client below updates with
        // each progress value from 0 to 100.
        mWebView.setWebViewClient(new MyWebViewClient(mprogressBar));
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                mprogressBar.setProgress(newProgress);
            }
        });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_FOR:
                    hideDialog(context);
                    PayUrlResult result = (PayUrlResult) msg.obj;
                    // Only the first returned entry is used; the JSON is wrapped in square
                    // brackets, giving for example base?JsonText=[{...}].
                    if (result.getMessage().size() > 0) {
                        url = result.getMessage().get(0).getUrl() + "?JsonText=[" + new Gson().toJson(jsonObject) + "]";
                    }
                    LogUtils.error(TAG, "访问地址" + url);
                    // Runs even when the message list was empty, in which case url keeps its
                    // earlier value, which starts as null.
                    mWebView.loadUrl(url);
                    break;
                case REQUEST_FOR_ERROR:
                    hideDialog(context);
                    ErrorNotice((Exception) msg.obj, context);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    // 获取支付地址
    private void getPayUrl() {
        hideDialog(context);
        if (CommonUtils.isNetworkAvailable(context)) {
            showDialog(REQUESTFOR, "加载中...");
            doSomethingInWorkThread(REQUESTFOR, new Runnable() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    try {
                        PayUrlResult result = getInternetService(context).getPayUrl();
                        message.what = REQUEST_FOR;
                        message.obj = result;
                    } catch (Exception e) {
                        message.what = REQUEST_FOR_ERROR;
                        message.obj = e;
                    }
                    handler.sendMessage(message);
                }
            });
        } else {
            showNetwrokException();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any; only on the first page does
        // onBackPressed run and close the screen with RESULTCODE.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // 限制控件点击速度
        if (System.currentTimeMillis() - lastClickTime >= 100L) {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.left_back:
                    // RESULTCODE together with the caller's REQUESTCODE makes ChargeListActivity
                    // fetch the unpaid list again.
                    setResult(Constant.RESULTCODE);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so the caller always receives RESULTCODE, whether or
        // not payment was completed.
        setResult(Constant.RESULTCODE);
        finish();
    }
}
