/*
 * Shows the page at the URL held in a static field of homepage in a JavaScript-enabled WebView
 * under the shared header layout, with a horizontal progress bar that tracks loading. Links open
 * inside the same view, and a load error shows a toast and replaces the page with a short text.
 * The back and main-menu buttons finish the activity, returning result codes to its caller.
 */
package com.ralnedex.ibn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class webview extends Activity implements OnClickListener {
	WebView mWebView;
	ImageView backto, menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addweblayout);

		backto = (ImageView) findViewById(R.id.btn_newsback);

		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
		menu.setVisibility(View.VISIBLE);
		menu.setOnClickListener(this);
		backto.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setBackgroundColor(Color.WHITE);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl(homepage.facebookString);
		mWebView.setWebViewClient(new HelloWebViewClient());
		final ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
		// The bar is shown while progress is below 100 and hidden once it reaches 100, so each new
		// navigation makes it reappear.
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				loadingProgressBar.setProgress(newProgress);
				if (newProgress == 100)
					loadingProgressBar.setVisibility(View.INVISIBLE);
				else
					loadingProgressBar.setVisibility(View.VISIBLE);
			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newsback:
			finish();
			break;
		case R.id.btn_newslist_video:
			finish();
			Intent inew2 = new Intent();
			inew2.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(inew2, 256);
			break;
		case R.id.btn_newslist_livetv:
			finish();
			Intent inew = new Intent();
			inew.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(inew, 256);
			break;
		case R.id.btn_newslist_home:
			setResult(256);
			finish();
			break;
		case R.id.btn_newsmainmenu:
			
			// With homepage.choice equal to 1 the activity returns 202 and starts mainpage;
			// finish() only marks it to close, so the lines after it still run. Otherwise
			// homepage.newsCloseFlag is set before returning 202.
			if(homepage.choice == 1)
			{
				setResult(202);
				finish();				
				Intent inewss = new Intent();
				inewss.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
				startActivityForResult(inewss, 256);
			}
			
			else
			{
				homepage.newsCloseFlag = true;
				setResult(202);
				finish();
			}
			break;
		}

	}

	/**
	 * Back finishes the activity and still passes the key on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient {

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(
					webview.this,
					"Unable to connect FaceBook Server. Plaese Try again Later.",
					Toast.LENGTH_SHORT).show();
			mWebView.loadData("Unable to connect FaceBook Server.", "text/html",
					"utf-8");  
		}

		/**
		 * Loads each clicked link in this same view and returns true to claim the navigation, so
		 * no external browser opens.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;

		}
	}

}
