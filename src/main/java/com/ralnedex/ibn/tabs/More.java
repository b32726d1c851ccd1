/*
 * Menu screen with four list buttons and three bottom icons. Each list button writes the tab name
 * and title into homepage's static fields and a feed address into mainpage.url, then starts a
 * child activity with request code 256. Result codes coming back are handled in onActivityResult.
 * For 256 and 273 the same code is passed up and this screen finishes. For 222 the screen finishes
 * and the mainpage action is opened with "cricket" as the tab.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.mainpage;

public class More extends Activity implements View.OnClickListener {

	ImageView btnhome, livetv, video;
	public static String cricketurl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cricketlay);

		// The layout's button ids are reused here with new labels and icons; the click handler
		// switches on those same ids, so any relabeling must keep each id paired with its feed.
		Button btnmostread = (Button) findViewById(R.id.recentresults);
		btnmostread.setText("MOST READ");
		btnmostread.setCompoundDrawablePadding(25);
		btnmostread.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.mostread, 0, 0, 0);
		Button btnmostshared = (Button) findViewById(R.id.livescore);
		btnmostshared.setText("MOST SHARED");
		btnmostshared.setCompoundDrawablePadding(25);
		btnmostshared.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.mostshared, 0, 0, 0);
		Button btnmostcommented = (Button) findViewById(R.id.upcominggames);
		btnmostcommented.setText("MOST COMMENTED");
		btnmostcommented.setCompoundDrawablePadding(25);
		btnmostcommented.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.mostcommented, 0, 0, 0);
		Button btnaboutus = (Button) findViewById(R.id.cricketnews);
		btnaboutus.setText("ABOUT US");
		btnaboutus.setCompoundDrawablePadding(25);
		btnaboutus.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.aboutus, 0, 0, 0);

		btnmostread.setOnClickListener(mybuttonhandler);
		btnmostshared.setOnClickListener(mybuttonhandler);
		btnmostcommented.setOnClickListener(mybuttonhandler);
		btnaboutus.setOnClickListener(mybuttonhandler);

		btnhome = (ImageView) findViewById(R.id.btn_newslist_home);
		livetv = (ImageView) findViewById(R.id.btn_newslist_livetv);
		video = (ImageView) findViewById(R.id.btn_newslist_video);

		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		btnhome.setOnClickListener(this);
	}

	/**
	 * Handles only the four list buttons, while the bottom icons go to onClick below, so each id
	 * belongs to exactly one listener. Every branch sets homepage.mytab to "More" and the shared
	 * statics before starting the child. The About Us branch also sets mainpage.url, but AboutUs
	 * builds its own request address.
	 */
	View.OnClickListener mybuttonhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			homepage.mytab = "More";
			Intent intent = null;

			switch (v.getId()) {
			case R.id.recentresults:
				homepage.title = "Most Read";
				mainpage.url = "http://mobi-news.example/xml/app/top/most_read.xml";
				intent = new Intent();
				intent.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.newsListActivity");
				startActivityForResult(intent, 256);
				break;
			case R.id.livescore:
				homepage.title = "Most Shared";
				mainpage.url = "http://mobi-news.example/xml/app/top/most_share.xml";
				intent = new Intent();
				intent.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.newsListActivity");
				startActivityForResult(intent, 256);
				break;
			case R.id.upcominggames:
				homepage.title = "Most Commented";
				mainpage.url = "http://mobi-news.example/xml/app/top/most_commented.xml";
				intent = new Intent();
				intent.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.newsListActivity");
				startActivityForResult(intent, 256);
				break;
			case R.id.cricketnews:
				homepage.title = "About Us";
				mainpage.url = "http://mobi-news.example/xml/app/android/aboutus.xml";
				intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.AboutUs");
				startActivityForResult(intent, 256);
				break;
			}
		}
	};

	/**
	 * Home returns 256 to the caller and closes. Live TV and video start child activities with
	 * request 256, and their results arrive in onActivityResult.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newslist_home:
			setResult(256);
			finish();
			break;
		case R.id.btn_newslist_livetv:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent, 256);
			break;
		case R.id.btn_newslist_video:
			Intent intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent1, 256);
			break;
		}

	}

	/**
	 * Only resultCode is checked. For 256 the tab is set to lowercase "more" before relaying,
	 * while the click handler wrote "More". Any other code, including the canceled result from a
	 * plain back press, leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 256) {
			homepage.mytab = "more";
			setResult(256);
			finish();
		} else if (resultCode == 273) {
			setResult(273);
			finish();
		} else if (resultCode == 222) {			
			// finish only marks the activity to close after this method returns, so the start call
			// that follows still runs.
			finish();
			homepage.mytab = "cricket";
			Intent cricketTab = new Intent("com.ralnedex.ibn.mainpage");
			startActivityForResult(cricketTab, 256);
		}
	}

	/**
	 * Back finishes without setResult, so the caller gets the default canceled result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}


}
