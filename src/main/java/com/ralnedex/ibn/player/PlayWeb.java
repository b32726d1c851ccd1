/*
 * Shows a Live TV screen that starts as a single tappable image and, once tapped, fetches the live
 * TV feed, lists its channels with thumbnails and reacts to a channel choice. The two containers
 * are swapped: rBtn holds the image, rList the channel list. Each channel's headline field decides
 * what a tap does, and its stream URL is stored in homepage.urlLiveTV. The header buttons and
 * options menu finish the activity with result codes for the caller, and some entries also set
 * static flags in homepage.
 */
package com.ralnedex.ibn.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.lazylist.fastLazyAdapter;
import com.ralnedex.mainparser.FeedParserFactory;
import com.ralnedex.mainparser.Message;
import com.ralnedex.mainparser.ParserType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayWeb extends Activity implements OnClickListener {
	ImageView backto, menu;
	RelativeLayout rBtn, rList;
	/**
	 * Holds the headline of the last tapped channel; being static, it outlives this activity
	 * instance.
	 */
	public static String ready = "";
	ProgressDialog progressDialog;
	List<Message> messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addweblayout);

		rList = (RelativeLayout) findViewById(R.id.lay_add_contentlist);
		rList.setVisibility(View.GONE);

		rBtn = (RelativeLayout) findViewById(R.id.lay_add_content);
		rBtn.setVisibility(View.VISIBLE);

		TextView title = (TextView) findViewById(R.id.text_newslisttitle);

		title.setTextSize(13);
		title.setText("Live TV");

		backto = (ImageView) findViewById(R.id.btn_newsback);
		backto.setOnClickListener(this);
		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
		menu.setOnClickListener(this);

		final ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
		loadingProgressBar.setVisibility(View.GONE);

		WebView layoutWebView = (WebView) findViewById(R.id.webview);
		layoutWebView.setVisibility(View.GONE);

		// Same id as rBtn, so this is the same container; the generated image layer is appended to
		// it and hides along with it.
		RelativeLayout webcontent = (RelativeLayout) findViewById(R.id.lay_add_content);

		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		lay.setBackgroundColor(Color.rgb(107, 16, 0));
		lay.setGravity(Gravity.CENTER);

		ImageView imgview = new ImageView(this);
		imgview.setImageResource(R.drawable.livetv_background);
		imgview.setClickable(true);
		lay.addView(imgview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		webcontent.addView(lay, -1);

		// loadFeed is private and called only from here, so the feed is fetched again on each tap
		// of the image.
		imgview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadFeed(ParserType.XML_PULL_LIVETV);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 256 is the one used for the saved stories and video screens started from
		// the menu; any of them returning closes this activity whatever its result.
		switch (requestCode) {
		case 256:
			finish();
		}
	}

	/**
	 * Back finishes the activity, and the event still goes on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadFeed(ParserType type) {
		try {
			// Dismissed on the success path, the no-connection path and in the catch block below.
			progressDialog = ProgressDialog.show(this, "Loading...", "Please wait");
			progressDialog.setCancelable(true);
			FeedParserFactory f = new FeedParserFactory(
					"http://feeds.example/xml/livetv/livetv-streaming.php");
			// Parsing runs inside the click handler before the list is built; an exception here or
			// below reaches the Throwable handler, which asks the user to connect and closes the
			// activity on OK.
			messages = f.getParser(type).parse();

			List<String> TVName = new ArrayList<String>();
			List<String> headline = new ArrayList<String>();
			List<String> thumbnail = new ArrayList<String>();
			List<String> tvUrl = new ArrayList<String>();

			// When homepage.ErrorFlag is true the feed messages are copied into four parallel
			// lists; otherwise the empty view shows a connection message and no list is built.
			if (homepage.ErrorFlag == true) {
				Iterator<Message> iterator = messages.iterator();
				while (iterator.hasNext()) {
					Message msg = iterator.next();
					// Headline becomes the tap status, thumbnail the list image, fullimage the
					// stream URL and story_id the channel name shown.
					headline.add(msg.getheadline());
					thumbnail.add(msg.getthumbnail());
					tvUrl.add(msg.getfullimage());
					TVName.add(msg.getstory_id());
				}
			} else {
				TextView tv = (TextView) findViewById(android.R.id.empty);
				tv.setTextSize(20);
				tv.setText("Please connect to the Internet to continue");
				progressDialog.dismiss();
				return;
			}

			// All four lists grow together in the loop, so sizing each array from headline's size
			// gives equal lengths and one index per channel.
			final String[] headlineString = headline.toArray(new String[headline.size()]);
			final String[] thumbnailString = thumbnail.toArray(new String[headline.size()]);
			final String[] tvURLString = tvUrl.toArray(new String[headline.size()]);
			final String[] tvNameString = TVName.toArray(new String[headline.size()]);
			final ListView list = (ListView) findViewById(android.R.id.list);
			fastLazyAdapter adapter = new fastLazyAdapter(this, thumbnailString,
					tvNameString);
			list.setAdapter(adapter);
			rList.setVisibility(View.VISIBLE);
			rBtn.setVisibility(View.GONE);
			progressDialog.dismiss();
			// The arrays are final so this listener can index them by the tapped position.
			list.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View v,
						final int pos, long id) {

					homepage.urlLiveTV = tvURLString[pos];
					PlayWeb.ready = headlineString[pos];

					try {
						// A headline of "true" in any case, such as "TRUE", loads the stream URL
						// into an off-screen WebView with JavaScript on; one longer than four
						// characters, such as "Off air", becomes the alert text; anything else,
						// such as "no" or an empty string, gets the fixed unavailable message.
						if (PlayWeb.ready.equalsIgnoreCase("true")) {
							WebView mWebView = new WebView(PlayWeb.this);
							// This WebView is never added to the layout.
							mWebView.setVisibility(View.INVISIBLE);

							mWebView.getSettings().setJavaScriptEnabled(true);
							mWebView.loadUrl(homepage.urlLiveTV);
							 rBtn.setVisibility(View.GONE);
							 rList.setVisibility(View.VISIBLE);
						}

						else if (PlayWeb.ready.length() > 4) {
							AlertDialog.Builder alertbox;

							alertbox = new AlertDialog.Builder(PlayWeb.this);

							alertbox.setMessage(PlayWeb.ready);

							alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0, int arg1) {
											 rBtn.setVisibility(View.GONE);
												rList.setVisibility(View.VISIBLE);
										}
									});

							alertbox.show();
						}

						else {
							AlertDialog.Builder alertbox;

							alertbox = new AlertDialog.Builder(PlayWeb.this);

							alertbox.setMessage("Live TV is not available right now We apologise for the inconvenience");

							alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0, int arg1) {
											 rBtn.setVisibility(View.GONE);
												rList.setVisibility(View.VISIBLE);
										}
									});

							alertbox.show();
						}
					}

					catch (Exception e) {
						// A failure while handling a tap closes the activity once the user presses
						// OK.
						progressDialog.dismiss();
						AlertDialog.Builder alertbox;

						alertbox = new AlertDialog.Builder(PlayWeb.this);

						alertbox.setMessage("Live TV is not available right now We apologise for the inconvenience");

						alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										finish();
									}
								});

						alertbox.show();
					}

				}

			});

		} catch (Throwable e) {
			progressDialog.dismiss();
			AlertDialog.Builder alertbox;

			alertbox = new AlertDialog.Builder(this);

			alertbox.setMessage("Please connect to the Internet to continue");

			alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});

			alertbox.show();
		}

	}

	/**
	 * Main-menu button: with homepage.choice equal to 1 the result is 456; otherwise newsCloseFlag
	 * is set and the result is 202.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newsback:
			finish();
			break;

		case R.id.btn_newsmainmenu:

			if(homepage.choice == 1)
				
			{
				setResult(456);
    			finish();				
			}
			
			else
			{
				homepage.newsCloseFlag = true;
				setResult(202);
				finish();
			}
			
			
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0, 3, 4, 5 and 6 are the keys matched in onOptionsItemSelected; the menu shows
		// them in the order added.
		int GROUP_ID = 0;

		menu.add(GROUP_ID, 0, Menu.NONE, "Home").setIcon(R.drawable.menuhome);
		menu.add(GROUP_ID, 4, Menu.NONE, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		menu.add(GROUP_ID, 5, Menu.NONE, "Cricket").setIcon(R.drawable.ic_menu_cricket);
		menu.add(GROUP_ID, 3, Menu.NONE, "Video").setIcon(R.drawable.menuvideos);
		menu.add(GROUP_ID, 6, Menu.NONE, "Exit").setIcon(R.drawable.ic_menu_close);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home finishes with result 256.
		case 0:
			setResult(256);
			finish();
			return false;

		case 4:
			Intent inew4 = new Intent();
			inew4.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
			startActivityForResult(inew4, 256);
			return true;

		case 5:
			// Cricket sets homepage.mytab in both branches; only the result code depends on
			// homepage.choice, 456 for 1 and 222 otherwise.
			if (homepage.choice == 1) {
				homepage.mytab = "cricket";
				setResult(456);
				finish();

			}

			else {
				homepage.mytab = "cricket";
				setResult(222);
				finish();
			}
			return true;

		case 3:
			Intent inew3 = new Intent();
			inew3.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(inew3, 256);
			return true;

		case 6:
			// Exit sets homepage.closeFlag before finishing with result 273.
			homepage.closeFlag = true;
			setResult(273);
			finish();
			return true;
		}
		return false;
	}
}
