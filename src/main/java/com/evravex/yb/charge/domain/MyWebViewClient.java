/*
 * Ties a ProgressBar to the WebView's page lifecycle, showing it when a page starts and hiding it
 * when it finishes, and loads every clicked link in the same WebView.
 */
package com.evravex.yb.charge.domain;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps page loads inside the WebView and shows the given ProgressBar while a page loads.
 */
public class MyWebViewClient extends WebViewClient {

	private ProgressBar progressBar;

	public MyWebViewClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading it here keeps the navigation inside this WebView rather
		// than passing the link to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Shown again for every new page, including links followed inside the view.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
	}
}
