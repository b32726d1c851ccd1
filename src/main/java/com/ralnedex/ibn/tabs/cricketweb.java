/*
 * Shows a cricket web page inside a WebView and handles leaving it. onCreate derives the same
 * device UUID as the news list, stores it in homepage.DeviceID, then adds it with app and device
 * tags to cricket.cricketurl and loads that URL. HelloWebViewClient keeps followed links inside
 * the view and turns a load error into a dialog that closes the screen, while a WebChromeClient
 * drives the horizontal progress bar. The back key asks whether to step back in the page history
 * or leave.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;

import java.util.UUID;

public class cricketweb extends Activity implements View.OnClickListener {
	WebView mWebView;
	ImageView backto;
	ImageView menu;

	/**
	 * This handler is attached to the backcricket button. It finishes this screen and then starts
	 * mainpage as a new activity.
	 */
	View.OnClickListener mybuttonhandler = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
			Intent x = new Intent();
			x.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
			startActivity(x);													
		}

	};

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblayout);

		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The bits are combined as in cricketNewsList: the ANDROID_ID hash fills the high half and
		// the device-id and SIM-serial hashes fill the low half. The same phone therefore gets the
		// same id on both screens.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		homepage.DeviceID = deviceUuid.toString();

		TextView tv = (TextView) findViewById(R.id.text_newslisttitle);
		tv.setTextSize(13);
		// The title comes from the shared homepage.title that the previous screen set, shown in
		// upper case.
		tv.setText(homepage.title.toUpperCase());
		backto = (ImageView) findViewById(R.id.btn_newsback);
		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
		menu.setOnClickListener(this);
		backto.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The device id goes into the t_uid query parameter, after the t_app and t_device tags.
		String cricketurl = cricket.cricketurl
				+ "?&t_app=NewsApp&t_device=Android&t_uid=" + homepage.DeviceID;
		mWebView.loadUrl(cricketurl);
		mWebView.setWebViewClient(new HelloWebViewClient());

		final ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);

				loadingProgressBar.setProgress(progress);
				// Hide the progressbar
				if (progress == 100) {
					loadingProgressBar.setVisibility(View.INVISIBLE);
				} else {
					loadingProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});

		Button back = (Button) findViewById(R.id.backcricket);
		back.setOnClickListener(mybuttonhandler);

	}

	/**
	 * Main menu returns 202 and home returns 256, matching the codes that cricketNewsList passes
	 * up when its children finish.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newsmainmenu:
			this.setResult(202);
			this.finish();
			break;
		case R.id.btn_newsback:
			this.finish();
			break;
		case R.id.btn_newslist_home:
			this.setResult(256);
			this.finish();
			break;
		case R.id.btn_newslist_livetv:
			Intent x = new Intent();
			x.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(x, 256);
			break;

		case R.id.btn_newslist_video:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent, 256);
			break;

		}

	}

	/**
	 * Any failed load hides the page and shows the WebView's error description. Pressing Ok closes
	 * the screen.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			mWebView.setVisibility(View.INVISIBLE);
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					cricketweb.this);
			alertbox.setTitle("Error");
			alertbox.setIcon(android.R.drawable.ic_dialog_alert);
			alertbox.setMessage(description);
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});
			alertbox.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Each link is loaded in this same view, and returning true tells the WebView the
			// request has been handled.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * With page history, back opens a two-choice dialog and returns true so the key is consumed,
	 * and goBack runs only if the user picks it. Without history, back finishes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle("Back");
			alertbox.setMessage("Do You Want to Go Back to Past Score or Main Cricket Tab");
			alertbox.setPositiveButton("Past Score",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							mWebView.goBack();
						}
					});
			alertbox.setNegativeButton("Cricket Tab",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});
			alertbox.show();
			status = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			status = super.onKeyDown(keyCode, event);
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item ids added are 0, 1, 2, 3 and 5, so in this activity id 5 is Exit.
		menu.add(0, 0, 0, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 1, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 3, 0, "Video").setIcon(R.drawable.menuvideos);
		menu.add(0, 5, 0, "Exit").setIcon(R.drawable.ic_menu_close);
		return true;
	}

	/**
	 * Home returns 256 and Exit returns 273 to the caller, while the other items open a child
	 * screen with request code 256.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case 0:
			this.setResult(256);
			this.finish();
			return true;
		case 1:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.tabs.SavedNews");
			startActivityForResult(intent, 256);
			return true;
		case 2:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent, 256);
			return true;
		case 3:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent, 256);
			return true;

		case 4:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.tabs.cricketNewsList");
			startActivityForResult(intent, 256);
			return true;
		case 5:
			// The shared closeFlag is set together with result 273 before finishing.
			homepage.closeFlag=true;
			this.setResult(273);
			finish();
			return true;

		}
		return false;
	}

}
