/*
 * Shows one notice passed in the Intent as a serialized DynamicEntity: its title goes in the title
 * bar and its URL is loaded in a WebView. The shared MyWebViewClient shows and hides the bar,
 * while a chrome client feeds it load progress.
 */
package com.evravex.yb.dynamic.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.charge.domain.MyWebViewClient;
import com.evravex.yb.dynamic.domain.DynamicEntity;

/**
 * 通知详情: the "NOTICE" post's title, and its page (News_Url) in a WebView.
 */
public class NoticeDetailsActivity extends BaseActivity {

	private WebView web;
	private ProgressBar mprogressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		// The "NOTICE" extra must be present; the title and URL are read from it with no null
		// check.
		DynamicEntity notice = (DynamicEntity) getIntent().getSerializableExtra("NOTICE");

		ImageView back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.title_center);
		titleName.setText(notice.getPublish_Title());

		mprogressBar = (ProgressBar) findViewById(R.id.mProgress);
		web = (WebView) findViewById(R.id.web);
		// JavaScript is turned on so script-driven notice pages run.
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new MyWebViewClient(mprogressBar));
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebChromeClient reports 0 to 100, matching the bar's default range.
				mprogressBar.setProgress(newProgress);
			}
		});
		web.loadUrl(notice.getNews_Url());
	}
}
