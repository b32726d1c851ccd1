/*
 * Home screen activity that shows the top-stories feed as a list, filtered by the categories the
 * user picked. onCreate shows a progress dialog, derives a device ID and screen sizes, then starts
 * WaitThread, which posts setUpScreen to the main thread. setUpScreen picks the layout with or
 * without the banner, wires the buttons and calls loadFeed. loadFeed parses the feed into parallel
 * arrays and hands them to updateUI, which copies the entries of the selected categories into the
 * lists behind the adapter. An item click stores the chosen story in static fields before opening
 * the detail screen, and onActivityResult acts on the result codes the screens it opened send
 * back.
 */
package com.ralnedex.ibn;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.ibn.mainlazylist.mainLazyAdapter;
import com.ralnedex.mainparser.FeedParser;
import com.ralnedex.mainparser.FeedParserFactory;
import com.ralnedex.mainparser.Message;
import com.ralnedex.mainparser.ParserType;
import com.ralnedex.popup.AddDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class homepage extends ListActivity implements View.OnClickListener {

	public static int actualWidth;
	public static int actualHeight;
	/**
	 * onCreate sets height to 0.665 of the display width and width equal to the display width.
	 */
	public static int height;
	public static int width;
	/**
	 * Filtered category and story-ID lists built by updateUI, in the same order as the rows of the
	 * list.
	 */
	static Integer[] newCategoryString_List;
	static Integer[] newStory_ID_List;
	public static String newsHeadline;
	public static Integer newsStoryID = null;
	public static Integer story_id_length = null;
	public static String clickUrl = "";
	public static String mediaUrl = "";
	public static String urlLiveTV = "";
	public static String facebookString = "";
	List<Message> messages;
	List<String> headline = new ArrayList<String>();
	List<String> thumbnail = new ArrayList<String>();
	List<Integer> category = new ArrayList<Integer>();
	List<String> story_id = new ArrayList<String>();
	public static Integer categoryInt;
	public static Integer choice = 0;
	public static String mytab = "news";
	public static String title = "";
	public static String DeviceID = "";
	/**
	 * Parallel arrays filled by loadFeed with one slot per parsed feed message; slot 0 holds the
	 * full image URL instead of the thumbnail.
	 */
	public String[] headlineString;
	public String[] thumbnailString;
	Integer[] inStory_id;
	Integer[] categoryString;
	/**
	 * Set true by loadFeed before each parse and by onDestroy; a load builds the list only if it
	 * is still true after parsing.
	 */
	public static Boolean ErrorFlag = true;
	mainLazyAdapter adapter;
	ImageView refresh;
	SharedPreferences prefs;
	/**
	 * Filtered copies of the arrays above, sized totalcategory * no_of_items by updateUI and
	 * filled category by category.
	 */
	String[] newheadline_List;
	String[] newThumbnail_List;
	ListView list;
	ProgressDialog progressDialog;
	public static Boolean closeFlag = false;
	public static Boolean newsCloseFlag = false;
	ImageView video, livetv, customise;
	/**
	 * Set true whenever loadFeed shows the connection message.
	 */
	static Boolean flag = false;
	public static Integer position = 0;
	/**
	 * Items shown per category; updateUI rereads it from the preferences, defaulting to 5.
	 */
	static int no_of_items = 5;
	final Handler mHandler = new Handler();
	/**
	 * Posted through mHandler, which is created with the activity, so setUpScreen and the
	 * feed load it calls run on the main thread.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			setUpScreen();
		}
	};

	private class WaitThread extends Thread {
		public WaitThread() {
		}

		/**
		 * Posts the UI setup back to the main thread while the progress dialog is shown.
		 */
		public void run() {
			pleaseWait();
		}

		private void pleaseWait() {
			mHandler.post(mUpdateResults);
		}

		/**
		 * Dismisses the progress dialog when it handles a message.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		// Shown until the first load ends: loadFeed dismisses it on failure and updateUI on
		// success.
		progressDialog = ProgressDialog.show(homepage.this, "Loading...", "Please wait");
		progressDialog.setCancelable(true);

		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenating with an empty string turns a null ID into the text "null", so the hashCode
		// calls below never get a null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Android ID hash fills the high 64 bits of the UUID; the device ID hash, shifted 32
		// bits left and ORed with the serial hash, fills the low 64 bits.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		DeviceID = deviceUuid.toString();
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		actualWidth = display.getWidth();
		actualHeight = display.getHeight();
		// Example: a 480-pixel-wide display gives (int) 319.2, so height is 319.
		height = (int) (actualWidth * 0.665);
		width = actualWidth;
		mediaUrl = "";
		// The thread only posts setUpScreen to the main looper, which runs it after onCreate
		// returns.
		WaitThread wThread = new WaitThread();

		wThread.start();
	}

	public void setUpScreen() {
		// onCreate set mediaUrl empty, so the banner branch runs only if it holds more than two
		// characters by the time of the check below.
		AddDisplay objAdd = new AddDisplay();
		objAdd.display("home");
		if (mediaUrl.length() > 2) {
			findViewById(R.id.statusbarhome_add).setVisibility(View.VISIBLE);
			ImageView image = (ImageView) findViewById(R.id.btn_home_add);
			image.setImageBitmap(newsdetail.DownloadImage(mediaUrl));
			image.setOnClickListener(this);

		} else {
			// Without a banner the whole layout is replaced, so every view below is looked up in
			// homepagenoadd.
			setContentView(R.layout.homepagenoadd);
		}
		// updateUI reads its counts and category choices from these preferences, so they must be
		// set before loadFeed runs.
		prefs = getSharedPreferences("divumprefs", MODE_PRIVATE);
		choice = 1;
		livetv = (ImageView) findViewById(R.id.btn_home_livetv);
		video = (ImageView) findViewById(R.id.btn_home_video);
		customise = (ImageView) findViewById(R.id.btn_home_customise);
		refresh = (ImageView) findViewById(R.id.image_refresh);
		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		customise.setOnClickListener(this);
		refresh.setOnClickListener(this);

		ImageView btn_menu = (ImageView) findViewById(R.id.image_menubutton);
		btn_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeFlag = false;
				Intent intent1 = new Intent();
				intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
				// Request code 256 is used for every screen opened here; onActivityResult tells
				// them apart by result code alone.
				startActivityForResult(intent1, 256);
			}
		});

		loadFeed(ParserType.XML_PULL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_refresh: {
				refresh.setVisibility(View.INVISIBLE);
				progressDialog = ProgressDialog.show(homepage.this, "Loading...", "Please wait");
				if (!ErrorFlag && list.getCount() > 0) {
					list.setAdapter(null);
				}
				// loadFeed runs synchronously on the main thread here, so the dialog is dismissed
				// and the toast shown only after the parse and list rebuild finish.
				loadFeed(ParserType.XML_PULL);
				progressDialog.dismiss();
				Toast.makeText(homepage.this, "Refresh completed..", Toast.LENGTH_SHORT).show();
				refresh.setVisibility(View.VISIBLE);
				break;
			}

			case R.id.btn_home_livetv: {
				Intent intent6 = new Intent();
				intent6.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
				startActivityForResult(intent6, 256);
				break;
			}
			case R.id.btn_home_add: {

				Intent goToBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
				startActivityForResult(goToBrowser, 256);
				break;
			}
			case R.id.btn_home_customise: {
				// This activity finishes before Customise starts, so no result comes back here,
				// unlike the menu's Customise item.
				finish();
				Intent customise = new Intent();
				customise.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.Customise");
				startActivity(customise);
				break;
			}
			case R.id.btn_home_video: {
				Intent intent6 = new Intent();
				intent6.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
				startActivityForResult(intent6, 256);
				break;
			}

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On 404 with ErrorFlag true (the last load succeeded, as in loadFeed), the list is rebuilt
		// from the data already parsed, picking up changed preferences; otherwise the feed is
		// fetched again.
		if (resultCode == 404) {
			progressDialog = ProgressDialog.show(homepage.this, "Refreshing...", "Please wait");
			if (ErrorFlag) {
				updateUI();
				progressDialog.dismiss();
			} else {
				loadFeed(ParserType.XML_PULL);
			}
			progressDialog.dismiss();
			Toast.makeText(homepage.this, "Refresh Completed..", Toast.LENGTH_SHORT).show();
		} else if (resultCode == 273) {
			// Code 273 is the exit signal: the pending child is closed, this activity finished and
			// the process ended.
			finishActivity(256);
			this.finish();
			System.exit(0);
		} else if (closeFlag) {
			finish();
		} else if (resultCode == 456) {
			closeFlag = false;
			startActivityForResult(new Intent("com.ralnedex.ibn.mainpage"), 256);

		}
	}

	@Override
	public void onDestroy() {
		// ErrorFlag is static, so it is reset here for the next instance of this activity.
		ErrorFlag = true;
		clearcache cache = new clearcache(this);
		cache.clearCache();
		// adapter exists once a load has reached updateUI, whatever later loads did, and not
		// before the first one.
		if (adapter != null) {
			adapter.imageLoader.stopThread();
			list.setAdapter(null);
			super.onDestroy();
		} else {
			super.onDestroy();
		}

	}

	// Loading XML
	private void loadFeed(ParserType type) {
		try {
			ErrorFlag = true;
			FeedParserFactory parserFactory;
			parserFactory = new FeedParserFactory("http://news-feed.example/xml/app/top/topnew.xml");
			FeedParser parser = parserFactory.getParser(type);
			messages = parser.parse();

			if (ErrorFlag) {

				// The lists are cleared first, so a refresh replaces the last load instead of
				// appending to it.
				headline.clear();
				thumbnail.clear();
				story_id.clear();
				category.clear();

				for (Message msg : messages) {
					headline.add(msg.getheadline());
					thumbnail.add(msg.getthumbnail());
					story_id.add(msg.getstory_id());
					category.add(msg.getcategory());
				}

				headlineString = new String[headline.size()];
				thumbnailString = new String[headline.size()];
				inStory_id = new Integer[headline.size()];
				categoryString = new Integer[headline.size()];

				// Slot 0 is the lead story and takes the full-size image; an empty feed throws
				// IndexOutOfBoundsException here and a non-numeric story ID throws
				// NumberFormatException, and both land in the catch below.
				headlineString[0] = headline.get(0);
				thumbnailString[0] = messages.get(0).getfullimage();
				inStory_id[0] = Integer.parseInt(story_id.get(0));
				categoryString[0] = category.get(0);

				for (int i = 1; i < headline.size(); i++) {
					headlineString[i] = headline.get(i);
					thumbnailString[i] = thumbnail.get(i);
					inStory_id[i] = Integer.parseInt(story_id.get(i));
					categoryString[i] = category.get(i);
				}
				updateUI();

			} else {
				list = (ListView) findViewById(android.R.id.list);
				list.setVisibility(View.GONE);
				TextView empty = ((TextView) findViewById(android.R.id.empty));
				empty.setTextSize(20);
				empty.setText("Please connect to the Internet to continue");
				flag = true;
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// Any exception from parsing or from updateUI hides the list and shows the connection
			// message in the empty view.
			progressDialog.dismiss();
			list = (ListView) findViewById(android.R.id.list);
			list.setVisibility(View.GONE);
			TextView empty = ((TextView) findViewById(android.R.id.empty));
			empty.setVisibility(View.VISIBLE);
			empty.setTextSize(20);
			empty.setText("Please connect to the Internet to continue");
			flag = true;

		}

	}

	/**
	 * Category names by category number; the item click uses a row's category value as the index,
	 * so 6 gives Cricket.
	 */
	String[] topnewstype = { "Top Stories", "India", "Politics", "Movies", "Masand's Verdict", "Business",
			"Cricket", "FootBall", "Sports", "World", "Tech", "Trends" };
	int totalcategory = 12;
	/**
	 * Slot 0 (Top Stories) is always selected; the rest come from boolean preferences keyed by
	 * category name, defaulting to true.
	 */
	Boolean[] categorySelected = new Boolean[12];

	private void updateUI() {

		try {
			// If reading the preferences throws, both counts fall back to their defaults.
			no_of_items = prefs.getInt("no_of_items", 5);
			totalcategory = prefs.getInt("totalcategory", 12);
		} catch (Exception e) {
			no_of_items = 5;
			totalcategory = 12;
		}

		// Sized for totalcategory categories of no_of_items each; with the defaults that is 12 * 5
		// = 60 slots.
		newheadline_List = new String[totalcategory * no_of_items];
		newThumbnail_List = new String[totalcategory * no_of_items];
		newStory_ID_List = new Integer[totalcategory * no_of_items];
		newCategoryString_List = new Integer[totalcategory * no_of_items];
		int i, j;
		categorySelected[0] = true;
		for (i = 1; i < 12; i++) {
			categorySelected[i] = prefs.getBoolean(topnewstype[i], true);
		}
		int k = 0;
		for (i = 0; i < 12; i++) {
			if (categorySelected[i]) {
				for (j = 0; j < no_of_items; j++) {

					// The source arrays hold five messages per category in feed order, so category
					// i starts at i * 5; Politics (2) with j = 3 reads slot 13. k advances only
					// for selected categories, packing them with no gaps.
					int temp = i * 5 + j;
					newheadline_List[k] = headlineString[temp];
					newThumbnail_List[k] = thumbnailString[temp];
					newStory_ID_List[k] = inStory_id[temp];
					newCategoryString_List[k] = categoryString[temp];
					k++;
				}
			}
		}

		list = (ListView) findViewById(android.R.id.list);
		adapter = new mainLazyAdapter(this, newThumbnail_List, newheadline_List, newCategoryString_List, no_of_items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes the packed lists, so these fields name the clicked story even
				// when some categories are hidden.
				categoryInt = newCategoryString_List[position];
				newsStoryID = newStory_ID_List[position];
				// This is the size of the whole filtered array, not of the clicked category.
				story_id_length = newStory_ID_List.length;
				choice = 1;
				homepage.position = position;
				title = topnewstype[newCategoryString_List[position]];
				Intent intent1 = new Intent();
				intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.newsdetail");
				startActivityForResult(intent1, 256);
			}

		});

		progressDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation instead of leaving; returning true consumes the key, and
		// only the Exit button finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

			alertbox.setMessage("Exit IBN-Live ?");
			alertbox.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

				// Close the activity when the Exit button is clicked
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});

			// set a negative/no button and create a listener
			alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				// Stay in the activity when the Cancel button is clicked
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alertbox.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each ID added here has a case in onOptionsItemSelected.
		menu.add(0, 5, 0, "Customise").setIcon(R.drawable.menucustomise);
		menu.add(0, 6, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		menu.add(0, 7, 0, "Cricket").setIcon(R.drawable.ic_menu_cricket);
		menu.add(0, 3, 0, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 4, 0, "Video").setIcon(R.drawable.menuvideos);
		menu.add(0, 8, 0, "Exit").setIcon(R.drawable.ic_menu_close);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 2: {
				startActivityForResult(new Intent("com.ralnedex.ibn.mainpage"), 256);
				return true;
			}

			case 3: {
				Intent intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
				startActivityForResult(intent, 256);
				return true;
			}

			case 4: {
				Intent intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
				startActivityForResult(intent, 256);
				return true;
			}
			case 5: {
				Intent intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.Customise");
				startActivityForResult(intent, 256);
				return false;
			}
			case 6: {
				Intent intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
				startActivityForResult(intent, 256);
				return true;
			}

			case 7: {
				// mytab is switched to cricket before the main page opens; ibnsplash resets it to
				// news.
				mytab = "cricket";
				startActivityForResult(new Intent("com.ralnedex.ibn.mainpage"), 256);
				return true;
			}

			case 8: {
				// 273 is the same exit code this activity handles in onActivityResult, here passed
				// to this activity's own caller.
				setResult(273);
				finish();
				return true;
			}

		}
		return false;
	}

}
