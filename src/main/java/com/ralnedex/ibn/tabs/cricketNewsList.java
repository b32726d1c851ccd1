/*
 * Shows a list of cricket headlines parsed from an XML feed and sends taps on them to the story
 * detail screen and other screens. onCreate derives a device id, stores the screen size in the
 * shared homepage statics, wires the toolbar icons and calls loadFeed. The parser then calls
 * parseDidFinish, which copies the results into parallel arrays and posts either mUpdateResults or
 * mUpdateError to mHandler. updateResultsInUi binds those arrays to a LazyAdapter, and a row tap
 * stores the story ids and position in homepage before opening newsdetail. Result codes 256, 202
 * and 273 from child screens are set again as this screen's result before it finishes.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.lazylist.LazyAdapter;
import com.ralnedex.ibn.newsdetail;
import com.ralnedex.parser.FeedParser;
import com.ralnedex.parser.FeedParserFactory;
import com.ralnedex.parser.Message;
import com.ralnedex.parser.ParserCallback;
import com.ralnedex.parser.ParserType;
import com.ralnedex.popup.AddDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("unused")
public class cricketNewsList extends Activity implements ParserCallback,
		View.OnClickListener {
	/**
	 * These parallel arrays are sized and filled by parseDidFinish, so index i of each belongs to
	 * row i of the list.
	 */
	String[] headlineString, thumbnailString;
	/**
	 * The array is static, so row i's parsed story id stays readable from the class, not only from
	 * this instance.
	 */
	public static Integer[] inStory_id;
	LazyAdapter adapter;
	ListView list = null;
	List<String> headline = new ArrayList<String>();
	List<String> thumbnail = new ArrayList<String>();
	List<String> story_id = new ArrayList<String>();
	/**
	 * Set to true when either progress dialog is cancelled and when mUpdateError runs.
	 */
	Boolean flag = false;
	ProgressDialog progressDialog;
	/**
	 * Created while the activity is constructed, so runnables posted to it run on the thread that
	 * built the activity.
	 */
	final Handler mHandler = new Handler();
	ImageView backto;
	ImageView menu;
	ImageView btnhome;
	ImageView livetv;
	ImageView video;
	ImageView refresh;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog stays up until updateResultsInUi or mUpdateError dismisses it, or until the
		// user cancels it.
		progressDialog = ProgressDialog.show(this, "Loading...", "Please wait");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				flag = true;
			}
		});
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// In Java, concatenating a null id with "" gives the text "null", so hashCode below always
		// has a string to work on.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the ANDROID_ID hash. The low 64 bits put the device-id hash
		// in the top half and OR in the SIM serial hash, which is sign-extended from int.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		homepage.DeviceID = deviceUuid.toString();

			// Cleared here so that onActivityResult closes this screen only if a child sets the
			// flag again.
			homepage.newsCloseFlag=false;
		
		Display display = ((WindowManager)getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		          int width = display.getWidth();  // deprecated
		          System.out.println("w="+width+"/n");
		          // The height is a fixed fraction of the screen width, truncated: a width of 480
		          // gives 480 * 0.665 = 319.2, stored as 319.
		          homepage.height = (int) (width*0.665);
		  		  homepage.width = width;          
		
		setContentView(R.layout.newslay);

		homepage.title = "CRICKET";
		TextView tv = (TextView) findViewById(R.id.text_newslisttitle);
		tv.setText("CRICKET");

		btnhome = (ImageView) findViewById(R.id.btn_newslist_home);
		backto = (ImageView) findViewById(R.id.btn_newsback);
		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
		livetv = (ImageView) findViewById(R.id.btn_newslist_livetv);
		video = (ImageView) findViewById(R.id.btn_newslist_video);
		refresh = (ImageView) findViewById(R.id.btn_newsrefresh);
		backto.setOnClickListener(this);
		menu.setOnClickListener(this);
		btnhome.setOnClickListener(this);
		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		refresh.setOnClickListener(this);

		loadFeed(ParserType.XML_PULLCRICKET);

	}

	/**
	 * When a child finishes with 256, 202 or 273, that same code becomes this screen's result and
	 * the screen closes. Other codes fall through to the checks below.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 256) {
			this.setResult(256);
			finish();
		} else if (resultCode == 202) {
			this.setResult(202);
			finish();
		}else if (resultCode == 273) {
			this.setResult(273);
			finish();
		}

		// This is checked after the codes above, so a set newsCloseFlag replaces any result
		// already set with 202.
		if (homepage.newsCloseFlag) {
			this.setResult(202);
			finish();
		} else if (resultCode == 55) {
			Intent x = new Intent();
			x.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.newsdetail");
			startActivityFromChild(this, x, 256);
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_newsmainmenu:
			this.setResult(202);
			finish();
			break;

		case R.id.btn_newsback:
			finish();
			break;

		// A fresh dialog replaces the field, so mUpdateError and updateResultsInUi dismiss this
		// new one. The refresh icon is hidden while the reload is in progress.
		case R.id.btn_newsrefresh:
			refresh.setVisibility(View.GONE);
			progressDialog = ProgressDialog.show(this, "Loading...",
					"Please wait");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					flag = true;
				}
			});
			// Clears the old rows, if the list was ever built, before the feed is parsed again.
			if (list != null) {
				list.setAdapter(null);
			}
			loadFeed(ParserType.XML_PULLCRICKET);
			progressDialog.dismiss();
			Toast.makeText(this,"Refresh Completed..", Toast.LENGTH_SHORT).show();
			refresh.setVisibility(View.VISIBLE);
			break;

		// This id only gets a listener in updateResultsInUi, and only when an ad image was shown
		// there.
		case R.id.btn_newslist_add:
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse(homepage.clickUrl));
			startActivityForResult(i, 256);
			break;
		case R.id.btn_newslist_home:
			this.setResult(256);
			finish();
			break;

		case R.id.btn_newslist_livetv:
			Toast.makeText(this, "Live TV Comming Soon", Toast.LENGTH_SHORT)
					.show();
			break;

		case R.id.btn_newslist_video:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent, 256);
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the progress dialog and shows a modal error whose Ok button finishes the screen.
	 * Every failing path in this file posts this runnable.
	 */
	final Runnable mUpdateError = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			flag = true;
			AlertDialog.Builder alertbox = new AlertDialog.Builder(cricketNewsList.this);
			alertbox.setTitle("Error");
			alertbox.setIcon(android.R.drawable.ic_dialog_alert);
			alertbox.setMessage("Please connect to the Internet to continue");
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface arg0, int arg1) {
							finish();
						}
					});
			alertbox.show();
		}
	};

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};

	@SuppressWarnings("unused")
	public void updateResultsInUi() {
		try {
			// The list is looked up here rather than in onCreate. The refresh handler therefore
			// only clears it after a first successful load.
			list = (ListView) findViewById(android.R.id.list);

			adapter = new LazyAdapter(cricketNewsList.this, thumbnailString, headlineString);
			list.setAdapter(adapter);
			progressDialog.dismiss();

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					// The position doubles as the index into inStory_id. It stays valid because
					// that array was built from the same result list as the adapter's arrays.
					homepage.newsStoryID = inStory_id[position];
					homepage.story_id_length = inStory_id.length;
					homepage.choice = 5;
					homepage.position = position;

					Intent intent = new Intent();
					intent.setClassName("com.ralnedex.ibn",
							"com.ralnedex.ibn.newsdetail");
					startActivityForResult(intent, 256);

				}
			});

			AddDisplay ad = new AddDisplay();
			// AddDisplay fills homepage.mediaUrl for the "cricket" section. The banner is shown
			// only when the URL is longer than 2 characters.
			ad.display("cricket");

			if (homepage.mediaUrl.length() > 2) {

				RelativeLayout rl = (RelativeLayout) findViewById(R.id.statusbarnews_add);
				rl.setVisibility(View.VISIBLE);

				ImageView add = (ImageView) findViewById(R.id.btn_newslist_add);
				add.setImageBitmap(newsdetail.DownloadImage(homepage.mediaUrl));
				add.setOnClickListener(this);
			}
		} catch (Throwable t) {
			// Any failure while binding the list or loading the banner image ends in the same
			// error dialog.
			mHandler.post(mUpdateError);
		}
	}

	/**
	 * Builds a parser for the fixed feed URL and hands this activity to it as the callback, so the
	 * parser reports back through parseDidFinish.
	 */
	private void loadFeed(ParserType type) {
		try {
			FeedParserFactory parserFactory = new FeedParserFactory(
					"http://feeds.example/xml/app/crictopnews.xml");
			FeedParser parser = parserFactory.getParser(type);
			parser.parse(cricketNewsList.this);
		} catch (Throwable t) {
			mHandler.post(mUpdateError);
		}
	}

	/**
	 * The lists are filled only when ErrorFlag is true; false goes straight to the error dialog.
	 * Any exception during copying is caught below and shows that same dialog.
	 */
	public void parseDidFinish(List<Message> results, Boolean ErrorFlag) {
		try {
			if (ErrorFlag) {
				// each load rebuilds the lists from scratch
				headline.clear();
				thumbnail.clear();
				story_id.clear();
				for (Message message : results) {

					headline.add(message.getheadline());
					thumbnail.add(message.getthumbnail());
					story_id.add(message.getstory_id());
				}
				headlineString = new String[headline.size()];
				thumbnailString = new String[headline.size()];

				inStory_id = new Integer[headline.size()];

				// Row 0 gets the full image while later rows get thumbnails. An empty result list
				// makes headline.get(0) throw here, which ends in mUpdateError.
				headlineString[0] = headline.get(0);
				thumbnailString[0] = results.get(0).getfullimage();

				// A story id that is not a decimal integer throws NumberFormatException, and the
				// whole list load fails with the error dialog.
				inStory_id[0] = Integer.parseInt(story_id.get(0));

				for (int i = 1; i < headline.size(); i++) {
					headlineString[i] = headline.get(i);
					thumbnailString[i] = thumbnail.get(i);

					inStory_id[i] = Integer.parseInt(story_id.get(i));

				}
				mHandler.post(mUpdateResults);
			} else
				mHandler.post(mUpdateError);
		} catch (Exception e) {
			mHandler.post(mUpdateError);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item ids added are 0, 5, 2, 3 and 6, and onOptionsItemSelected switches on
		// these ids.
		menu.add(0, 0, 0, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 5, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 3, 0, "Video").setIcon(R.drawable.menuvideos);
		menu.add(0, 6, 0, "Exit").setIcon(R.drawable.ic_menu_close);
		return true;
	}

	/**
	 * Home returns 256 and Exit returns 273 to the caller. The other items start a child screen
	 * with request code 256, whose result comes back through onActivityResult.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case 0:
			this.setResult(256);
			finish();
			return true;
		case 1:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.tabs.cricketNewsList");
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
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.AboutUs");
			startActivity(intent);
			return true;

		case 5:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.tabs.SavedNews");
			startActivityForResult(intent, 256);
			return true;
		case 6:
			// closeFlag is set as well as result 273, so code that reads the shared flag also sees
			// the exit request.
			homepage.closeFlag=true;
			this.setResult(273);
			finish();
			return true;

		}
		return false;
	}

}
