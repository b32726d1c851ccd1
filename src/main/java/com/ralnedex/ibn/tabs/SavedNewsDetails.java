/*
 * Shows one saved news story from the local SQLite store, picked by the static index
 * SavedNews.storednewsposition into the static id array SavedNews.story_idInteger. onCreate reads
 * that story's row into string fields, and loadUI then copies them into the views, the WebView and
 * the image loader. The previous and next buttons move the shared index, finish this screen and
 * start a new instance, which reads the new row in its own onCreate. Result codes go back to the
 * caller through setResult, and the Remove menu item deletes both the stored row and its cached
 * image file.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.divumsql.RalnedexSQLite;
import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.lazylist.DetailNewsImageLoader;
import com.ralnedex.popup.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedNewsDetails extends Activity implements View.OnClickListener {
	/**
	 * Opened and closed around each use, both in onCreate and in the Remove menu handler, rather
	 * than held open for the activity's lifetime.
	 */
	RalnedexSQLite db;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	/**
	 * These start empty so that loadUI still fills every view, with blank text, when reading the
	 * stored row fails.
	 */
	String headlineString = "", bodyString = "", agencyString = "",
			timestampString = "", storyUrlString = "", thumbnailString = "";
	Boolean flag = false;
	/**
	 * Created in onCreate before loadUI asks it to display the thumbnail, and its thread is
	 * stopped in onDestroy.
	 */
	public DetailNewsImageLoader imageLoader;
	/**
	 * Stored by onCreateOptionsMenu so the Remove handler can later take item 8 out of the same
	 * menu.
	 */
	Menu contextMenu;

	ImageView previous, next, backto, menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new DetailNewsImageLoader(getApplicationContext());
		setContentView(R.layout.newsdetailnoadd);
		TextView title = (TextView) findViewById(R.id.text_newsdetailtitle);
		title.setTextSize(13);

		title.setText("SAVED NEWS");
		previous = (ImageView) findViewById(R.id.btn_previousnews);
		next = (ImageView) findViewById(R.id.btn_nextnews);
		backto = (ImageView) findViewById(R.id.btn_newsback);
		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);

		// Previous and next get their own listeners because they restart this activity, while back
		// and main menu go through onClick's switch on view id.
		previous.setOnClickListener(previousimageclicked);
		next.setOnClickListener(nextimageclicked);
		backto.setOnClickListener(this);
		menu.setOnClickListener(this);

		// Any exception in this block is swallowed, so the string fields keep their empty defaults
		// and loadUI below still runs.
		try {
			db = new RalnedexSQLite(this);
			db.open();
			Cursor sqlResult = db
					.getFeed(SavedNews.story_idInteger[SavedNews.storednewsposition]);
			db.close();
			List<String> headline = new ArrayList<String>();
			List<String> body = new ArrayList<String>();
			List<String> agency = new ArrayList<String>();
			List<String> timestamp = new ArrayList<String>();
			List<String> storyURL = new ArrayList<String>();
			List<String> thumbnail = new ArrayList<String>();
			List<Long> story_id = new ArrayList<Long>();
			// Columns are read by position, in the order id, headline, body, agency, timestamp,
			// story URL, thumbnail, and each row appends one entry to every list.
			if (sqlResult.moveToFirst()) {
				do {
					story_id.add(Long.parseLong(sqlResult.getString(0)));
					headline.add(sqlResult.getString(1));
					body.add(sqlResult.getString(2));
					agency.add(sqlResult.getString(3));
					timestamp.add(sqlResult.getString(4));
					storyURL.add(sqlResult.getString(5));
					thumbnail.add(sqlResult.getString(6));
				} while (sqlResult.moveToNext());
			}
			sqlResult.close();
			if (sqlResult != null) {
				// Only the first row is used. If the cursor had no rows, get(0) throws
				// IndexOutOfBoundsException, which the catch below absorbs.
				headlineString = headline.get(0);
				bodyString = body.get(0);
				agencyString = agency.get(0);
				timestampString = timestamp.get(0);
				storyUrlString = storyURL.get(0);
				thumbnailString = thumbnail.get(0);
			}
		} catch (Exception e) {
		}

		loadUI();

	}

	/**
	 * Pushes the fields read in onCreate into the title, byline and date views, the body WebView
	 * and the image view, so it must run after those fields are set.
	 */
	private void loadUI() {
		TextView headtext = (TextView) findViewById(R.id.newstitle);
		headtext.setText(headlineString);
		TextView byline = (TextView) findViewById(R.id.byline);
		byline.setText(agencyString);
		TextView creationdate = (TextView) findViewById(R.id.creationdate);
		creationdate.setText(timestampString);

		final WebView details = (WebView) findViewById(R.id.newsdetails);
		// The body is wrapped in a white font tag so it reads on the dark layout behind the
		// WebView. loadData takes its text as URL-encoded, so the body is encoded to keep any % or #.
		details.loadData("<font color= \"white\" size= \"4\" style=\"line-height:1.2;\">"
				+ CustomDialog.URLencode(bodyString) + "</font>", mimeType, encoding);
		// Alpha 1 out of 255 makes the WebView background almost fully transparent, so the layout
		// behind it shows through the white text.
		details.setBackgroundColor(0x01000000);
		// With a WebViewClient set, links tapped in the body load inside this WebView instead of
		// being handed to another app.
		details.setWebViewClient(new WebViewClient());

		ImageView fullImageView = (ImageView) findViewById(R.id.newsimage);
		fullImageView.setVisibility(View.VISIBLE);
		fullImageView.setTag(thumbnailString);
		// The thumbnail URL is also set as the view's tag just before it is passed to the loader.
		imageLoader.DisplayImage(thumbnailString, this, fullImageView);

	}

	/**
	 * Stops the image loader's thread before the activity is torn down, and both branches end in
	 * super.onDestroy.
	 */
	public void onDestroy() {
		if (!flag) {
			imageLoader.stopThread();
			super.onDestroy();
		} else {
			super.onDestroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 256 and 202 from a child screen are passed up with setResult, so every screen in
		// the chain finishes in turn. Code 202 also raises homepage.newsCloseFlag.
		if (resultCode == 256) {
			setResult(256);
			finish();
		} else if (resultCode == 202) {
			homepage.newsCloseFlag = true;
			setResult(202);
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_newsdetails_home:
			setResult(256);
			finish();
			break;
		case R.id.btn_newsback:
			finish();
			break;
		case R.id.btn_newsdetails_livetv:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent, 256);
			break;
		// Both branches finish with result 202. When homepage.choice is 1, the main page activity
		// is also started.
		case R.id.btn_newsmainmenu:
			if (homepage.choice == 1) {
				setResult(202);
				finish();
				Intent intentma = new Intent();
				intentma.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
				startActivityForResult(intentma, 256);
			} else {
				setResult(202);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Moves back one story. For example, position 3 becomes 2, and the new instance then loads the
	 * id at index 2. At position 0 it only shows "First News" and hides the previous button.
	 */
	private View.OnClickListener previousimageclicked = new View.OnClickListener() {
		public void onClick(View v) {
			next.setVisibility(View.VISIBLE);
			if (SavedNews.storednewsposition > 0) {
				SavedNews.storednewsposition = SavedNews.storednewsposition - 1;
				finish();
				Intent intentdetailpage = new Intent();
				intentdetailpage.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.tabs.SavedNewsDetails");
				startActivity(intentdetailpage);
			} else {
				Toast.makeText(SavedNewsDetails.this, "First News", 2000).show();
				previous.setVisibility(View.INVISIBLE);
			}
		}
	};
	/**
	 * The upper bound is length - 1. With 5 saved ids, valid positions are 0 to 4, so at position
	 * 4 it shows "Last News" and hides the next button.
	 */
	private View.OnClickListener nextimageclicked = new View.OnClickListener() {
		public void onClick(View v) {
			previous.setVisibility(View.VISIBLE);
			if (SavedNews.storednewsposition < SavedNews.story_idInteger.length - 1) {
				SavedNews.storednewsposition = SavedNews.storednewsposition + 1;
				finish();
				Intent intentdetailpage = new Intent();
				intentdetailpage.setClassName("com.ralnedex.ibn",
						"com.ralnedex.ibn.tabs.SavedNewsDetails");
				startActivity(intentdetailpage);
			} else {
				Toast.makeText(SavedNewsDetails.this, "Last News", 2000).show();
				next.setVisibility(View.INVISIBLE);
			}

		}
	};

	/**
	 * Item ids 8, 1, 2, 3 and 4 are what onOptionsItemSelected switches on, and the third argument
	 * sets display order, putting Remove first.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 8, 1, "Remove").setIcon(R.drawable.ic_menu_delete);
		menu.add(Menu.NONE, 1, 2, "Home").setIcon(R.drawable.menuhome);
		menu.add(Menu.NONE, 2, 3, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(Menu.NONE, 3, 4, "Video").setIcon(R.drawable.menuvideos);
		menu.add(Menu.NONE, 4, 5, "Exit").setIcon(R.drawable.ic_menu_close);
		contextMenu = menu;
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.NONE:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.commentslist");
			startActivityForResult(intent, 256);
			break;
		case 1:
			setResult(256);
			finish();
			break;

		// Starts the player for result, then immediately finishes this screen with result 202.
		case 2:
			Intent portalintent = new Intent();
			portalintent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(portalintent, 256);
			setResult(202);
			finish();
			break;

		case 3:
			System.out.println("Video called");
			Intent v = new Intent();
			v.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(v, 256);
			setResult(202);
			finish();
			break;

		// Sets homepage.closeFlag and returns 273 to the caller.
		case 4:
			homepage.closeFlag = true;
			setResult(273);
			finish();
			break;

		// Deletes the row whose id sits at the current shared position. On success it returns 505
		// to the caller and finishes. In either case the Remove item is then taken out of the
		// stored menu.
		case 8:
			db = new RalnedexSQLite(this);
			db.open();
			if (db.deleteFeed(SavedNews.story_idInteger[SavedNews.storednewsposition])) {
				Toast.makeText(this, "Removed Successfully..", Toast.LENGTH_LONG).show();
				setResult(505);
				finish();
			} else {
				Toast.makeText(this, "No News Exist", Toast.LENGTH_LONG).show();
			}
			contextMenu.removeItem(8);
			db.close();
			// The cached image file is deleted whether or not the row deletion succeeded, and any
			// exception is only printed.
			try {
				File cacheDir;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
					cacheDir = new File(
							Environment.getExternalStorageDirectory(),
							"Ralnedex/savedimage");
				else
					cacheDir = getCacheDir();
				if (!cacheDir.exists())
					cacheDir.mkdirs();
				// The file name is the decimal hashCode of the thumbnail URL, which may be
				// negative, e.g. "-1234567". The folder is external "Ralnedex/savedimage" when
				// mounted, else the app cache.
				String filename = String.valueOf(thumbnailString.hashCode());
				File f = new File(cacheDir, filename);
				// File.delete returns false without throwing when the file does not exist.
				f.delete();
			} catch (Exception e) {

				System.out.println("File not found" + e);
			}
		}
		return true;
	}

}
