/*
 * Shows one author's blog headlines from an XML feed and opens a tapped story in a detail screen.
 * onCreate builds the layout and calls loadFeed, which hands the feed URL to a parser that reports
 * back through parseDidFinish. That callback fills the headline, date and story id arrays, then
 * posts mUpdateResults or mUpdateError to mHandler, which was created on the main thread, so list
 * and dialog work runs there. updateResultsInUi binds the arrays to the list and records the
 * chosen story in static fields of homepage before it starts the detail screen. Result codes from
 * child screens are passed back to the caller, so a stack of screens can close together.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.lazylist.blogListAdapter;
import com.ralnedex.ibn.newsListActivity;
import com.ralnedex.ibn.newsdetail;
import com.ralnedex.parser.FeedParser;
import com.ralnedex.parser.FeedParserFactory;
import com.ralnedex.parser.Message;
import com.ralnedex.parser.ParserCallback;
import com.ralnedex.parser.ParserType;
import com.ralnedex.popup.AddDisplay;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class blogslist extends Activity implements ParserCallback,
		View.OnClickListener {

	/**
	 * Filled together in parseDidFinish, so index i in these arrays and in inStory_id describes
	 * the same feed message.
	 */
	public String[] headlineString;
	public String[] dateString;

	ImageView btnhome, refresh, backto, menu, livetv, video;
	ListView list;
	blogListAdapter adapter;
	/**
	 * Story ids in headline order; the list position of a tapped row indexes this array directly.
	 */
	Integer[] inStory_id;
	ProgressDialog progressDialog;
	/**
	 * Author id used in both the feed URL and the header image URL.
	 */
	int contentID;
	/**
	 * Set to true only by mUpdateError; refresh and onDestroy read it.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		progressDialog = ProgressDialog.show(blogslist.this, "Loading...",
				"Please wait");
		progressDialog.setCancelable(true);

		// Build a device ID from the telephony and Android identifiers
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the Android id hash, and the low 64 bits from the device id
		// hash shifted into the top half, OR'd with the SIM serial hash. String concatenation
		// turns a null id into the text "null", so hashCode is never called on null.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		homepage.DeviceID = deviceUuid.toString();

		homepage.newsCloseFlag = false;

		setContentView(R.layout.bloglist);

		Integer[] authorIds = { 1, 223, 326, 218, 260, 2710, 1885 };
		// blog.ContentID must be 0 to 6 or this throws. For example, 1 picks author 223. These are
		// author ids; the inStory_id field, which parseDidFinish fills, holds story ids.
		contentID = authorIds[blog.ContentID];

		AddDisplay obj = new AddDisplay();
		obj.display("blog");

		// The ad bar is used only when mediaUrl has more than two characters. Otherwise the no-ad
		// layout replaces the first one, and the lookups below find views in whichever layout is
		// current.
		if (homepage.mediaUrl.length() > 2) {
			RelativeLayout l = (RelativeLayout) findViewById(R.id.statusbarnews_add);
			l.setVisibility(View.VISIBLE);
			ImageView addImage = (ImageView) findViewById(R.id.btn_newslist_add);
			// The ad image is downloaded synchronously, before the list loads.
			addImage.setImageBitmap(newsdetail.DownloadImage(homepage.mediaUrl));
			addImage.setOnClickListener(this);

		} else {
			setContentView(R.layout.bloglistnoadd);

		}
		
		TextView title = (TextView) findViewById(R.id.text_newslisttitle);
		title.setTextSize(13);
		title.setText("BLOGS");
		btnhome = (ImageView) findViewById(R.id.btn_newslist_home);
		backto = (ImageView) findViewById(R.id.btn_newsback);
		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
		livetv = (ImageView) findViewById(R.id.btn_newslist_livetv);
		video = (ImageView) findViewById(R.id.btn_newslist_video);
		refresh = (ImageView) findViewById(R.id.btn_newsrefresh);

		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		backto.setOnClickListener(this);
		menu.setOnClickListener(this);
		btnhome.setOnClickListener(this);
		refresh.setOnClickListener(this);

		// Runs last, so contentID is already set when the feed URL is built.
		loadFeed(ParserType.XML_PULLBLOGS);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_newsmainmenu:

			homepage.newsCloseFlag = true;

			// 202 tells the caller to close as well; onActivityResult forwards the same codes from
			// child screens.
			setResult(202);
			finish();

			break;

		case R.id.btn_newsback:

			finish();

			break;

		case R.id.btn_newsrefresh:

			progressDialog = ProgressDialog.show(blogslist.this, "Loading...",
					"Please wait");
			progressDialog.setCancelable(true);
			// The old rows are dropped before reloading unless an error was already shown or no
			// rows have been shown yet.
			if (!flag && list != null) {
				list.setAdapter(null);
			}
			loadFeed(ParserType.XML_PULLBLOGS);
			// The dialog is dismissed as soon as loadFeed returns; whether the feed is parsed by
			// then depends on the parser.
			progressDialog.dismiss();
			Toast.makeText(blogslist.this, "Refresh completed..",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_newslist_add:
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(homepage.clickUrl));
			// Every child screen is started with request code 256; onActivityResult looks only at
			// the result code.
			startActivityForResult(viewIntent, 256);
		
			break;
		case R.id.btn_newslist_home:
			setResult(256);
			finish();

			break;
		case R.id.btn_newslist_livetv:
			System.out.println("Live Video");

			Intent intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.player.PlayWeb");

			startActivityForResult(intent1, 256);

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
		// The adapter is cleared only once the rows were shown and no load error has been reported.
		if (!flag && list != null) {
			list.setAdapter(null);
			super.onDestroy();
		} else {
			super.onDestroy();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For example, if a child returns 202, this screen sets 202 and finishes, so its caller
		// sees 202 in turn. Code 55 reopens blogsdetail, which reads the story fields still held
		// in homepage.
		if (resultCode == 256) {

			setResult(256);
			finish();
		} else if (resultCode == 202) {
			setResult(202);
			finish();
		} else if (resultCode == 273) {
			setResult(273);
			finish();
		} else if (resultCode == 55) {
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.tabs.blogsdetail");

			startActivityForResult(intent, 256);

		}
	}

	final Handler mHandler = new Handler();
	/**
	 * Posted for a parse failure, a false success flag, or any error while filling the list.
	 * Pressing OK closes the screen.
	 */
	final Runnable mUpdateError = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			flag = true;
			AlertDialog.Builder alertbox = new AlertDialog.Builder(blogslist.this);
			alertbox.setTitle("Error");
			alertbox.setIcon(android.R.drawable.ic_dialog_alert);
			alertbox.setMessage("Please connect to the Internet to continue");

			// set a positive/yes button and create a listener
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						// do something when the button is clicked
						public void onClick(DialogInterface arg0, int arg1) {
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

	/**
	 * Any Throwable here, including a missing list view, posts mUpdateError rather than crashing.
	 */
	public void updateResultsInUi() {

		try {
			progressDialog.dismiss();
			list = (ListView) findViewById(android.R.id.list);

			adapter = new blogListAdapter(this, headlineString, dateString);
			list.setAdapter(adapter);

			ImageView headimage = (ImageView) findViewById(R.id.blogheadimg);
			try {
				Log.v("Image load- devuser", "Image loading Started");
				// For example, author 223 gives an image named 223.jpg.
				URL aURL = new URL("http://static.newsapp.example/pix/blogsapp/"
						+ contentID + ".jpg");

				URLConnection conn = aURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				Bitmap bm = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
				headimage.setImageBitmap(bm);
			} catch (IOException e) {
				progressDialog.dismiss();
				headimage.setVisibility(View.GONE);
			}
			progressDialog.dismiss();
			// onitemclick listener
			newsListActivity.inStory_id = inStory_id;

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					homepage.newsStoryID = inStory_id[position];
					homepage.position = position;
					homepage.choice = 2;
					// Passes the story count alongside the position, so the detail screen can step
					// through neighbouring stories.
					homepage.story_id_length = inStory_id.length;

					Intent intent = new Intent();
					intent.setClassName("com.ralnedex.ibn",
							"com.ralnedex.ibn.tabs.blogsdetail");

					startActivityForResult(intent, 256);

				}

			});

		} catch (Throwable t) {
			mHandler.post(mUpdateError);
		}
	}

	private void loadFeed(ParserType type) {

		String feedUrl = null;

		try {
			
			// For example, author 223 gives the feed author223.xml.
			feedUrl="http://mobi.newsapp.example/xml/app/blogs/author"
					+ contentID + ".xml";
			

			FeedParserFactory fac = new FeedParserFactory(feedUrl);
			FeedParser parser = fac.getParser(type);
			// parseDidFinish is invoked on this object; any Throwable from the factory or the
			// parser posts the error dialog.
			parser.parse(this);

		} catch (Throwable t) {
			mHandler.post(mUpdateError);

		}
	}

	public void parseDidFinish(List<Message> messages, Boolean ErrorFlag) {
		try {

			List<String> headline = new ArrayList<String>();
			List<String> date = new ArrayList<String>();
			List<String> story_id = new ArrayList<String>();
			// A true ErrorFlag means success here: messages are read only when it is true, and
			// false posts the error dialog.
			if (ErrorFlag) {

				for (Message msg : messages) {

					headline.add(msg.getheadline());
					date.add(msg.getcreation_date());
					story_id.add(msg.getstory_id());

				}

				int size = headline.size();

				headlineString = new String[size];
				dateString = new String[size];
				inStory_id = new Integer[size];

				// The three lists grow together in the loop above, so headline.size() bounds all
				// of them.
				for (int i = 0; i < headline.size(); i++) {
					headlineString[i] = headline.get(i);

					dateString[i] = date.get(i);
					// A story id that is not numeric makes parseInt throw. The catch below then
					// posts the error, and no rows are shown.
					inStory_id[i] = Integer.parseInt(story_id.get(i));

				}

				mHandler.post(mUpdateResults);

			} else {
				mHandler.post(mUpdateError);
			}
		} catch (Exception e) {
			mHandler.post(mUpdateError);
		}
	}

	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {

		// The item ids 0 to 5 are what onOptionsItemSelected switches on. They do not follow the
		// order in which the items appear.
		menu.add(0, 0, 0, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 1, 0, "Saved Stories").setIcon(
				R.drawable.ic_menu_saved_stories);
		menu.add(0, 5, 0, "Cricket").setIcon(R.drawable.ic_menu_cricket);
		menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 3, 0, "Video").setIcon(R.drawable.menuvideos);
		menu.add(0, 4, 0, "Exit").setIcon(R.drawable.ic_menu_close);

		return true;
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean status = false;

		// Home returns 256, Exit sets closeFlag and returns 273, and Cricket sets mytab and
		// returns 222; each of these finishes this screen.
		switch (item.getItemId()) {
		case 0:

			setResult(256);
			finish();
			status = true;
			break;

		case 1:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
			startActivityForResult(intent, 256);

			status = true;
			break;

		case 2:
			Intent intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent1, 256);
			status = true;
			break;

		case 3:
			Intent intent2 = new Intent();
			intent2.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent2, 256);
			status = true;
			break;
		case 4:

			homepage.closeFlag = true;
			setResult(273);
			finish();
			status = true;
			break;

		case 5:

			homepage.mytab = "cricket";
			setResult(222);
			finish();
			status = true;
			break;

		}
		// An unmatched id leaves status false, so the menu selection is reported as not handled.
		return status;

	}

}
