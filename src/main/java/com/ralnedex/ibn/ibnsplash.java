/*
 * Splash activity that records the device ID, fetches the lead-news feed and then opens the next
 * screen. onCreate computes the same device ID as homepage into homepage.DeviceID, resets
 * homepage.mytab and errorFlag, and schedules SplashTimerTask, whose first run calls callActivity
 * on the Timer thread. callActivity loads the first headline and full image URL, downloads that
 * image into leadImage if the load succeeded, and starts the introduction screen on first install
 * or the splash news screen otherwise, passing headline and image URL as extras.
 */
package com.ralnedex.ibn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.ralnedex.mainparser.FeedParser;
import com.ralnedex.mainparser.FeedParserFactory;
import com.ralnedex.mainparser.Message;
import com.ralnedex.mainparser.ParserType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ibnsplash extends Activity {
	/**
	 * Static lead image, set by callActivity only when the feed load succeeded.
	 */
	public static Bitmap leadImage;
	private List<Message> messages;
	List<String> headline = new ArrayList<String>();
	List<String> thumbnail = new ArrayList<String>();
	public String headlineString = "";
	public String thumbnailString = "";
	/**
	 * Cleared when loading throws; callActivity checks it before downloading the image.
	 */
	public static boolean errorFlag = true;
	Boolean downloadFinished = false;
	protected boolean _active = true;
	protected int _splashTime = 1000;
	SharedPreferences prefs;
	Boolean install_flag = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		homepage.DeviceID = deviceUuid.toString();
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.splashscreen);
		setProgressBarVisibility(true);
		homepage.mytab = "news";
		errorFlag = true;
		SplashTimerTask timerRun = new SplashTimerTask();
		Timer splashtimer = new Timer();
		// First run comes after 100 ms; the task cancels itself then, so the 100 ms period never
		// repeats it.
		splashtimer.schedule(timerRun, 100, 100);	
		prefs = getSharedPreferences("divumprefs", MODE_PRIVATE);
		install_flag=prefs.getBoolean("install",false);
	}

	public void callActivity() {
		loadFeed(ParserType.XML_PULL_LIVETV);
		if (errorFlag) {
			// thumbnailString holds the full-size image URL of the first message at this point.
			leadImage = newsdetail.DownloadImage(thumbnailString);
		}
		
		// install stays false until the else branch below saves true, so only the first launch
		// reaches the introduction screen.
		if(install_flag){
			Bundle b = new Bundle();
			b.putString("headline",headlineString);
			b.putString("thumbnail",thumbnailString); 
			// splash news
			Intent intent = new Intent();
			intent.putExtras(b);
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.splashnews");
			startActivity(intent);
			finish();
			
		}else{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("install",true);
			editor.commit();
			
			Bundle b = new Bundle();
			b.putString("headline",headlineString);
			b.putString("thumbnail",thumbnailString); 
			 //introductory screen
			Intent intent = new Intent();
			intent.putExtras(b);
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.Introduction");
			startActivity(intent);
			finish();
		}
	}

	/** Timer task that leaves the splash screen once it first runs. */
	class SplashTimerTask extends TimerTask {

		public SplashTimerTask() {

		}

		public void run() {
			// Cancelling first stops the repeating schedule from calling callActivity again while
			// it is still loading.
			cancel();
			callActivity();
		}
	};

	
	// loading feeds
	private void loadFeed(ParserType type) {
		try {
			FeedParserFactory parserFactory;
			parserFactory = new FeedParserFactory("http://news-feed.example/xml/app/leadnews.xml");
			FeedParser parser = parserFactory.getParser(type);
			messages = parser.parse();

			if (errorFlag) {
				for (Message msg : messages) {
					headline.add(msg.getheadline());
					// The full image, not the thumbnail, is kept for the lead story.
					thumbnail.add(msg.getfullimage());
				}
				// An empty feed throws here, and the catch sets the connection message and clears
				// errorFlag instead.
				headlineString = headline.get(0);
				thumbnailString = thumbnail.get(0);

			} else {
				headlineString = "Please Check Your Internet Connection";
			}
		} catch (Exception e) {
			// On any failure the connection text becomes the headline and thumbnailString stays
			// empty.
			headlineString = "Please Check Your Internet Connection";
			errorFlag = false;
		}
		// Set on every path, success or failure.
		downloadFinished = true;
	}

	

}
