/*
 * Shows a scrollable list of news headlines loaded from the feed at mainpage.url, with header
 * buttons and an options menu that move to other screens or pass result codes back to the caller.
 * onCreate shows a progress dialog and starts a WaitThread, which parses the feed with this
 * activity as the ParserCallback. parseDidFinish copies the parsed items into the headline,
 * thumbnail and story id arrays, then posts mUpdateResults to mHandler so that updateResultsInUi
 * builds the LazyAdapter on the main thread. Any failure posts mUpdateError instead, which shows
 * an alert whose OK button closes the activity. The arrays must be filled before updateResultsInUi
 * reads them, and the shared flag records whether the last load failed or was cancelled.
 */
package com.ralnedex.ibn;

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
import android.util.Log;
import android.view.Display;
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

import com.ralnedex.ibn.lazylist.LazyAdapter;
import com.ralnedex.parser.FeedParser;
import com.ralnedex.parser.FeedParserFactory;
import com.ralnedex.parser.ParserCallback;
import com.ralnedex.parser.ParserType;
import com.ralnedex.popup.AddDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class newsListActivity extends Activity implements ParserCallback,
		 View.OnClickListener {

	ListView list;
	ImageView video, livetv, backto, menu, btnhome, refresh;
	LazyAdapter adapter;
	List<String> headline = new ArrayList<String>();
	List<String> thumbnail = new ArrayList<String>();
	/**
	 * Indexed by list position: parseDidFinish fills it, and the item click handler reads it and
	 * copies its length into homepage.story_id_length.
	 */
	public static Integer[] inStory_id;
	List<String> story_id = new ArrayList<String>();
	String[] headlineString;
	/**
	 * True after an error or a cancelled dialog, and false after a successful parse; refresh
	 * detaches the old list only while it is false.
	 */
	Boolean flag = false;
	String[] thumbnailString;
	ProgressDialog progressDialog;
	int width, height;
	/**
	 * Copied once when the activity is constructed, so a later change to mainpage.url affects only
	 * activities created after it.
	 */
	String url = mainpage.url;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the loader thread run on the UI thread.
	 */
	final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslay);
		homepage.ErrorFlag = true;
		homepage.newsCloseFlag = false;		
		

		progressDialog = ProgressDialog.show(newsListActivity.this,
				"Loading...", "Please wait");
		progressDialog.setCancelable(true);

		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// The "" + prefix turns a null result into the string "null", so the hashCode calls below
		// cannot throw.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// The Android ID hash forms the high 64 bits; the low 64 bits are the device ID hash
		// shifted left 32, ORed with the SIM serial hash, which is sign-extended to long first, so
		// a negative serial hash fills the upper 32 bits with ones.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		homepage.DeviceID = deviceUuid.toString();

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated
		// Stored height is 0.665 of the width, truncated by the cast: a 480-pixel width gives 319.
		homepage.height = (int) (width * 0.665);
		homepage.width = width;

		TextView title = (TextView) findViewById(R.id.text_newslisttitle);
		title.setText(homepage.title.toUpperCase());
		title.setTextSize(13);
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
		homepage.choice = 2;

		final Thread thread = new WaitThread();

        thread.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Codes 256, 202 and 273 are passed up unchanged and this screen closes, so they unwind
		// through each screen in the chain; 55 reopens the detail screen.
		if (resultCode == 256) {
			setResult(256);
			finish();
		} else if (resultCode == 202) {
			setResult(202);
			finish();
		} else if (resultCode == 273) {
			setResult(273);
			finish();
			homepage.closeFlag = true;
		} else if (resultCode == 55) {
			homepage.choice = 2;
			Intent i = new Intent();
			i.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.newsdetail");
			startActivityFromChild(newsListActivity.this, i, 256);
		}

	}

	public void onClick(View v) {

		switch (v.getId()) {
		// This listener is attached only in updateResultsInUi, and only when an ad image URL is
		// present.
		case R.id.btn_newslist_add:
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(homepage.clickUrl));
			startActivityForResult(viewIntent, 256);
			break;

		case R.id.btn_newslist_home:
			setResult(256);
			finish();
			break;
		case R.id.btn_newsback:
			finish();
			break;
		// The feed loads on a WaitThread, as on create, which dismisses the dialog when done.
		case R.id.btn_newsrefresh:
			progressDialog = ProgressDialog.show(newsListActivity.this,
					"Loading...", "Please wait");
			progressDialog.setCancelable(true);
			// The thread start returns at once, so the toast and the visible button appear while
			// the feed is still loading.
			refresh.setVisibility(View.GONE);
			if (!flag) {
				list.setAdapter(null);
			}
			new WaitThread().start();
			Toast toast = Toast.makeText(newsListActivity.this,
					"Refresh Completed..", Toast.LENGTH_SHORT);
			toast.show();
			refresh.setVisibility(View.VISIBLE);
			break;

		case R.id.btn_newslist_livetv:
			Intent i = new Intent();
			i.setData(Uri.parse(homepage.urlLiveTV));
			startActivity(i);

			break;
		case R.id.btn_newslist_video:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent, 256);
			break;
		case R.id.btn_newsmainmenu:
			setResult(202);
			finish();
			break;
		}

	}

	public void onDestroy() {
		
		// adapter exists once a load has shown its list, even if a later refresh failed, and not
		// before; only then are the image loader thread stopped and the list detached.
		if (adapter != null) {
			// Stops the adapter's image loader thread before the list is detached.
			adapter.imageLoader.stopThread();
			list.setAdapter(null);
			super.onDestroy();
		} else
			super.onDestroy();
	}

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};

	// Create runnable for posting
	final Runnable mUpdateError = new Runnable() {
		// flag is set so that a later refresh keeps the current adapter instead of detaching it.
		public void run() {
			progressDialog.dismiss();
			flag = true;
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					newsListActivity.this);
			alertbox.setTitle("Error");
			alertbox.setIcon(android.R.drawable.ic_dialog_alert);
			alertbox.setMessage("Please connect to the Internet to continue");

			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});
			alertbox.show();

		}
	};

	/**
	 * Loads the feed off the UI thread. The handler is built when the thread object is created in
	 * onCreate or by refresh, so it belongs to the main thread and may dismiss the dialog.
	 */
	private class WaitThread extends Thread {

		/**
		 * Dismisses the dialog after loadFeed returns, whether the parse succeeded or failed.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Close the dialog screen
				progressDialog.dismiss();
			};
		};

		public void run() {
			pleaseWait();
			handler.sendEmptyMessage(0);
		}

		private void pleaseWait() {
			loadFeed(ParserType.XML_PULL);
			
		}
	}

	// Parses the feed at url; failures show the error dialog
	private void loadFeed(ParserType type) {

		try {
			// Cancelling the dialog only sets flag; the parse keeps running and its results are
			// still shown.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					flag = true;
				}
			});
			// Any exception from building the parser or parsing posts the error dialog instead of
			// the results.
			final FeedParserFactory f = new FeedParserFactory(url);
			final FeedParser parser = f.getParser(type);
			parser.parse(this);
		} catch (Exception e) {
			mHandler.post(mUpdateError);

		}

	}

	/**
	 * Runs on the main thread through mUpdateResults and reads the arrays that parseDidFinish
	 * filled just before.
	 */
	public void updateResultsInUi() {

		try {

			list = (ListView) findViewById(android.R.id.list);
			adapter = new LazyAdapter(this, thumbnailString, headlineString);
			adapter.notifyDataSetChanged();
			list.setAdapter(adapter);
			progressDialog.dismiss();
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
					// The row position maps straight to inStory_id; in the empty-feed case the
					// single placeholder row opens story id 0.
					homepage.newsStoryID = inStory_id[position];
					homepage.position = position;
					homepage.choice = 2;
					homepage.story_id_length = inStory_id.length;
					Intent i = new Intent();
					i.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.newsdetail");
					startActivityFromChild(newsListActivity.this, i, 256);
				}
			});
			AddDisplay a = new AddDisplay();
			a.display(homepage.title);
			// The ad bar is shown only when homepage.mediaUrl has more than two characters.
			if (homepage.mediaUrl.length() > 2) {
				RelativeLayout statusbarAdd = (RelativeLayout) findViewById(R.id.statusbarnews_add);
				statusbarAdd.setVisibility(View.VISIBLE);
				ImageView add = (ImageView) findViewById(R.id.btn_newslist_add);
				add.setImageBitmap(newsdetail.DownloadImage(homepage.mediaUrl));
				add.setOnClickListener(this);
			}
		} catch (Throwable e) {
			// Any Throwable while building the list is logged and turned into the error dialog.
			Log.e("Error Gana..", e.getMessage(), e);
			mHandler.post(mUpdateError);
		}

	}

	/**
	 * The parser calls this with ErrorFlag true when it has messages to show; false goes straight
	 * to the error dialog.
	 */
	public void parseDidFinish(List<com.ralnedex.parser.Message> messages,Boolean ErrorFlag) {

		try {

			if(ErrorFlag){
			// The lists are cleared first so that a refresh replaces the previous items rather
			// than appending to them.
			headline.clear();
			thumbnail.clear();
			story_id.clear();
			for (com.ralnedex.parser.Message msg : messages) {
				headline.add(msg.getheadline());
				thumbnail.add(msg.getthumbnail());
				story_id.add(msg.getstory_id());
			}
			// An empty feed still shows one row: a message with an empty thumbnail and story id 0.
			if (headline.size() == 0) {

				inStory_id = new Integer[1];
				headlineString = new String[1];
				thumbnailString = new String[1];
				inStory_id[0] = 0;
				thumbnailString[0] = "";
				headlineString[0] = "Error in Retriving Data...Please Try Again Later....";
								
				progressDialog.dismiss();


			} else {

				int slen = headline.size();
				headlineString = new String[slen];
				thumbnailString = new String[slen];
				inStory_id = new Integer[slen];
				// the first entry shows the full image
				headlineString[0] = headline.get(0);
				// Taken from messages rather than the thumbnail list; both follow message order,
				// so index 0 is the same item.
				thumbnailString[0] = messages.get(0).getfullimage();
				// A non-numeric story id throws NumberFormatException, which the catch below turns
				// into the error dialog.
				inStory_id[0] = Integer.parseInt(story_id.get(0));

				for (int i = 1; i < slen; i++) {
					headlineString[i] = headline.get(i);
					thumbnailString[i] = thumbnail.get(i);
					inStory_id[i] = Integer.parseInt(story_id.get(i));
				}

			}
			// flag is cleared only here, after a successful parse has been posted.
			mHandler.post(mUpdateResults);
			flag = false;
			}else
			{
				mHandler.post(mUpdateError);
			}
		} catch (Exception e) {
			mHandler.post(mUpdateError);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 5, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		menu.add(0, 1, 0, "Cricket").setIcon(R.drawable.ic_menu_cricket);
		menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 3, 0, "Video").setIcon(R.drawable.menuvideos);

		menu.add(0, 6, 0, "Exit").setIcon(R.drawable.ic_menu_close);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		boolean handled = false;

		// Home returns 256, Cricket sets homepage.mytab and returns 222, and Exit sets
		// homepage.closeFlag and returns 273; the other items open screens, and any ID without a
		// case returns false.
		switch (item.getItemId()) {
		case 0:
			setResult(256);
			finish();
			handled = true;
			break;

		case 1:
			homepage.mytab = "cricket";
			setResult(222);
			finish();
			handled = true;
			break;

		case 2:
			i = new Intent();
			i.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(i, 256);
			handled = true;
			break;
		case 3:
			i = new Intent();
			i.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(i, 256);
			handled = true;
			break;
		case 4:
			i = new Intent();
			i.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.AboutUs");
			startActivity(i);
			handled = true;
			break;
		
		case 5:
		i = new Intent();
		i.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
		startActivityForResult(i, 256);
		handled = true;
		break;

		case 6:

			homepage.closeFlag = true;
			setResult(273);
			finish();
			handled = true;
			break;
		}
		return handled;

	}

}
