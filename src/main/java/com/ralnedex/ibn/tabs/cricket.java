/*
 * Offers four cricket buttons and the same home, live TV and video toolbar that the city list
 * uses. The four cricket buttons share the inner mybuttonhandler, which either stores a scorecard
 * address in the static cricketurl and starts cricketweb, or starts cricketNewsList for the news
 * button. The toolbar uses this activity's own onClick, which switches on view id. Every child is
 * started with request 256, and onActivityResult forwards result codes 256 and 273 up by finishing
 * with the same code.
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

public class cricket extends Activity implements View.OnClickListener {
	ImageView btnhome, livetv, video;
	/**
	 * Set just before cricketweb is launched. The Intent carries no extras, so this static field
	 * is the only place the chosen address is passed. The news case does not write it, so it keeps
	 * the last value stored.
	 */
	public static String cricketurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cricketlay);
		Button btnrecentresults = (Button) findViewById(R.id.recentresults);
		// Each button gets the cricket icon on its left, with 25 pixels between the icon and the
		// text.
		btnrecentresults.setCompoundDrawablePadding(25);
		btnrecentresults.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cricket, 0, 0, 0);

		Button btnlivescore = (Button) findViewById(R.id.livescore);
		btnlivescore.setCompoundDrawablePadding(25);
		btnlivescore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cricket, 0, 0, 0);

		Button btnupcominggames = (Button) findViewById(R.id.upcominggames);
		btnupcominggames.setCompoundDrawablePadding(25);
		btnupcominggames.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cricket, 0, 0, 0);

		Button btncricketnews = (Button) findViewById(R.id.cricketnews);

		btncricketnews.setCompoundDrawablePadding(25);
		btncricketnews.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cricket, 0, 0, 0);
		btnrecentresults.setOnClickListener(mybuttonhandler);
		btnlivescore.setOnClickListener(mybuttonhandler);
		btnupcominggames.setOnClickListener(mybuttonhandler);
		btncricketnews.setOnClickListener(mybuttonhandler);
		btnhome = ((ImageView) findViewById(R.id.btn_newslist_home));
		livetv = ((ImageView) findViewById(R.id.btn_newslist_livetv));
		video = ((ImageView) findViewById(R.id.btn_newslist_video));

		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		btnhome.setOnClickListener(this);

	}

	View.OnClickListener mybuttonhandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// These two writes run for every cricket button, news included, before the switch
			// picks the target.
			homepage.mytab = "CRICKET";
			homepage.title = "cricket";
			Intent mynewIntent;
			switch (v.getId()) {
			case R.id.recentresults:
				cricketurl = "http://cricketnext.in.com/scorecard/iphone/recent.php";
				mynewIntent = new Intent();
				mynewIntent.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.tabs.cricketweb");
				startActivityForResult(mynewIntent, 256);
				break;
			case R.id.livescore:
				cricketurl = "http://cricketnext.in.com/scorecard/iphone/live.php";
				mynewIntent = new Intent();
				mynewIntent.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.tabs.cricketweb");
				startActivityForResult(mynewIntent, 256);

				break;
			case R.id.upcominggames:
				cricketurl = "http://cricketnext.in.com/scorecard/iphone/upcoming.php";
				mynewIntent = new Intent();
				mynewIntent.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.tabs.cricketweb");
				startActivityForResult(mynewIntent, 256);

				break;
			case R.id.cricketnews:
				mynewIntent = new Intent();
				mynewIntent.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.tabs.cricketNewsList");
				startActivityForResult(mynewIntent, 256);

				break;
			}
		}
	};

	/**
	 * Switches on view id rather than tag, because the toolbar images here are not given tags.
	 * Main menu finishes with 202 and home with 256, and the parent's onActivityResult receives
	 * these as its result code; back finishes with no result set.
	 */
	public void onClick(View v) {
		Intent mynewIntent;
		switch (v.getId()) {
		case R.id.btn_newsmainmenu:
			this.setResult(202);
			finish();
			break;
		case R.id.btn_newsback:
			finish();
			break;
		case R.id.btn_newslist_home:
			this.setResult(256);
			finish();
			break;
		case R.id.btn_newslist_livetv:
			mynewIntent = new Intent();
			mynewIntent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			this.startActivityForResult(mynewIntent, 256);

			break;
		case R.id.btn_newslist_video:
			mynewIntent = new Intent();
			mynewIntent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			this.startActivityForResult(mynewIntent, 256);

			break;
		}

	}

	/**
	 * Only codes 256 and 273 close this screen. On 256 the tab is recorded as lowercase cricket,
	 * whereas mybuttonhandler writes it in upper case, so code that compares homepage.mytab sees a
	 * different string depending on the path taken.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 256) {
			homepage.mytab = "cricket";
			this.setResult(256);
			finish();
		} else if (resultCode == 273) {
			this.setResult(273);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing here sets no result code of its own, and the event still goes on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
