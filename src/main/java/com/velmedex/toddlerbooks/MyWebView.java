package com.velmedex.toddlerbooks;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The store's web page, for when neither an app nor a store app can be opened.
 */
public class MyWebView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getResources().getString(R.string.store_url));
	}
}
