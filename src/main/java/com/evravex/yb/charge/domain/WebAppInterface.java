package com.evravex.yb.charge.domain;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebAppInterface {
	
    Context mContext;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context context) {
        mContext = context;
    }

    /** Show a toast */
    @JavascriptInterface
    public void showToast(String toast) {
        // Call on the main thread; Toast.makeText throws on a thread without a Looper.
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
}
