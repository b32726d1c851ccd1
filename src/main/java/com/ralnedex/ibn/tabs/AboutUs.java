/*
 * Shows an about text in a WebView. onCreate opens a cancelable progress dialog and posts a
 * runnable to a Handler made on the UI thread. The runnable fetches the text, trims it, turns
 * newlines into HTML breaks and loads it together with a footer. If any step throws, the same
 * WebView shows a connect-to-the-Internet message instead. The dialog must exist before the
 * runnable runs, because both the success and failure paths dismiss it.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.popup.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AboutUs extends Activity {

	List<String> body = new ArrayList<String>();
	
	public String bodyString ="";
	
	Boolean searchOk;
	ProgressDialog progressDialog;

	final String mimeType = "text/html";
	final String encoding = "utf-8";

	final Handler mHandler = new Handler();

	/**
	 * Runs on the UI thread, since the Handler was created there, and dismisses the dialog only
	 * after the view is filled.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
        progressDialog = ProgressDialog.show(AboutUs.this,"Loading...", "Please wait");
        progressDialog.setCancelable(true);
 		// Posting instead of calling directly lets onCreate return before the fetch and parsing
 		// run.
 		mHandler.post(mUpdateResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void updateResultsInUi() {
		// Throwable is caught so that network errors, missing views and a response too short for
		// the substring below all fall through to the offline message.
		try {
			bodyString = AboutUsParse
					.getStringFromUrl("http://mobi-news.example/xml/app/android/aboutus.xml?"
							+ "&t_app=NewsApp" + "&t_device="+"Android"+ "&t_uid="+homepage.DeviceID);

			// strip the surrounding XML wrapper around the text body
			bodyString = bodyString.substring(21,bodyString.length()-18);
			// The regex "\\n" matches newline characters, so each line break in the text becomes a
			// <br /> in the HTML given to the WebView.
			bodyString = bodyString.replaceAll("\\n", "<br />");
			WebView mywebview = (WebView)findViewById(R.id.txt_aboutusbody);
			WebSettings webSettings = mywebview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			mywebview.setBackgroundColor(Color.BLACK);
			
			mywebview.loadData("<font color= \"white\" size= \"4\" style=\"line-height:1.5;\">"+CustomDialog.URLencode(bodyString)+"</font>", mimeType,
					encoding);
		    
			TextView foot = (TextView) findViewById(R.id.txt_aboutfoot);
			foot.setText(Html
					.fromHtml("<Center>Acme Example Studio</Center>"));
		} catch (Throwable t) {

			progressDialog.dismiss();
			
		 	WebView mywebview = (WebView)findViewById(R.id.txt_aboutusbody);
			mywebview.loadData("<font color= \"white\" size= \"4\" style=\"line-height:1.5;\"> Please connect to the Internet to continue </font>", "text/html",
					"utf-8");
			
			TextView foot = (TextView) findViewById(R.id.txt_aboutfoot);
			foot.setText(Html
					.fromHtml("<Center>Acme Example Studio</Center>"));
		}

	}
}
