/*
 * Reads the News passed as NOTICE, shows its title and loads its page in a WebView with JavaScript
 * enabled. Links open inside the same view because a plain WebViewClient is set.
 */
package com.evravex.yb.news.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.yb.R;
import com.evravex.yb.base.BaseActivity;
import com.evravex.yb.news.domain.News;
import com.evravex.yb.util.Constant;

/**
 * 新闻详情：显示 NewsActivity 传来的 "NOTICE"（News）的标题，并在 WebView 中打开它的网页。
 * 返回时带 RESULTCODE，列表据此刷新浏览数。
 */
public class NewsDetailsActivity extends BaseActivity {
	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// The caller must always supply NOTICE; without it news is null and the next line that
		// uses it throws.
		News news = (News) getIntent().getSerializableExtra("NOTICE");
		ImageView back = (ImageView) findViewById(R.id.left_back);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title_center)).setText("新闻详情");
		((TextView) findViewById(R.id.news_title)).setText(news.getNews_Title());
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(news.getNews_Url());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Both the system back key and the title-bar arrow pass through here, so the result code
		// is set whichever way the screen closes.
		setResult(Constant.RESULTCODE);
		finish();
	}
}
