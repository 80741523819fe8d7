/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "newsTitle".
 * onCreate configures the WebView with JavaScript, DOM storage, zoom and wide-viewport layout, and
 * moves a progress bar as the page loads. The lifecycle methods pause and resume the WebView and
 * its timers together with Baidu StatService, and onDestroy tears the WebView down. The back key
 * first steps back through page history, while the title-bar arrow and onBackPressed both finish
 * with Constant.RESULTCODE.
 */
package com.evravex.yb.collect;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.charge.domain.MyWebViewClient;
import com.evravex.yb.util.CommonUtils;
import com.evravex.yb.util.Constant;
import com.umeng.socialize.utils.Log;

public class CollectWebActivity extends BaseActivity{
    private ImageView back;
    private WebView wv;
    private String URL;
    private TextView title;
    private ProgressBar pb;
    private TextView share;
    private TextView backTv;
    private ProgressBar mprogressBar;
    private String t;
    private String newsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_web_view);
        newsTitle = getIntent().getStringExtra("newsTitle");
        Log.d("Escape", "newsTitle"+newsTitle);
        URL = getIntent().getStringExtra("url");
        back = (ImageView) findViewById(R.id.left_back);
        title = (TextView) findViewById(R.id.title_center);
        back.setOnClickListener(this);
        mprogressBar = (ProgressBar) findViewById(R.id.mProgress);
        title.setText(newsTitle);

        wv = (WebView) findViewById(R.id.web_wv);
        WebSettings ws = wv.getSettings();

        ws.setBuiltInZoomControls(true);
        // With a wide viewport plus overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setAppCacheEnabled(true);
        ws.setSavePassword(false);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportMultipleWindows(true);
        wv.setWebViewClient(new myWebViewClient());
        wv.setWebViewClient(new MyWebViewClient(mprogressBar));
        // The progress bar receives newProgress directly, a value from 0 to 100.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mprogressBar.setProgress(newProgress);
            }
        });
        wv.loadUrl(URL);

    }

    @Override
    protected void onResume() {
        super.onResume();
        wv.onResume();
        wv.resumeTimers();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wv.onPause();
        // pauseTimers halts JavaScript timers for every WebView in the process, so the matching
        // resumeTimers in onResume is required.
        wv.pauseTimers();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is blanked, loading stopped and the clients detached before destroy, so no
        // callbacks reach the closing activity.
        wv.loadUrl("about:blank");
        wv.stopLoading();
        wv.setWebChromeClient(null);
        wv.setWebViewClient(null);
        wv.destroy();
        wv = null;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks back through WebView history first, and falls through to the default
        // handling only when no earlier page exists.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks arriving within TIME_INTERVAL of the last accepted one are dropped; super.onClick
        // has already run for them.
        if (System.currentTimeMillis() - lastClickTime < TIME_INTERVAL)
            return;
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.left_back:
                setResult(Constant.RESULTCODE);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // This returns the same result code as the title-bar arrow, so the caller sees both exits
        // alike.
        setResult(Constant.RESULTCODE);
        finish();
    }
    public class myWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failed page is swapped for empty HTML only while a network is available; the
            // failure toast shows in either case.
            if (CommonUtils.isNetworkAvailable(context)) {
                view.loadData("", "text/html", "UTF-8");
            }
            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
        }


    }
}
