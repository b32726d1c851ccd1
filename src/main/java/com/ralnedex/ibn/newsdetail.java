/*
 * Shows one news story. onCreate builds the screen and calls loadFeed, which picks a story XML
 * address from homepage.choice and homepage.newsStoryID and passes this activity to a parser as
 * its callback. parseDidFinish keeps the first parsed message and posts mUpdateResults to the
 * main-thread Handler, and updateUIwithData then fills the title, byline, date, WebView body and
 * image. The previous and next buttons move the shared homepage.position through the current
 * source's story ids. They either restart this activity or return result 55 to the list that
 * opened it, and the options menu shares, saves or removes the story.
 */
package com.ralnedex.ibn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.divumsql.RalnedexSQLite;
import com.ralnedex.ibn.lazylist.DetailNewsImageLoader;
import com.ralnedex.ibn.lazylist.ImageLoader;
import com.ralnedex.ibn.tabs.cricketNewsList;
import com.ralnedex.parser.FeedParser;
import com.ralnedex.parser.FeedParserFactory;
import com.ralnedex.parser.Message;
import com.ralnedex.parser.ParserCallback;
import com.ralnedex.parser.ParserType;
import com.ralnedex.popup.AddDisplay;
import com.ralnedex.popup.CustomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class newsdetail extends Activity implements ParserCallback,
		OnClickListener {

	ImageView previous, next, backto, menu, btncomment, livetv, home;
	/**
	 * Shared static flag that onCreate resets to false each time a story screen is built.
	 */
	public static Boolean commentsflag = false;
	/**
	 * Parallel lists filled by parseDidFinish with one entry per parsed message; only index 0 is
	 * ever read for display.
	 */
	List<String> body = new ArrayList<String>();
	List<String> headline = new ArrayList<String>();
	List<String> fullimage = new ArrayList<String>();
	List<String> creationdate = new ArrayList<String>();
	List<String> byline = new ArrayList<String>();
	List<String> newsUrl = new ArrayList<String>();

	/**
	 * Fields of the story on screen, copied from index 0 of the lists; an empty newsUrlString
	 * turns the Facebook and Twitter actions into a toast.
	 */
	String imageURL = "", newsheadline;
	String localBody = "";
	String creationdateString = "";
	String bylineString = "";
	String newsUrlString = "";
	final String mimeType = "text/html";
	final String encoding = "UTF-8";
	/**
	 * Indexed by homepage.newCategoryString_List[homepage.position] when choice is 1, so the order
	 * here must match the numbers stored in that list.
	 */
	String[] topnewstype = { "TOP STORIES", "INDIA", "POLITICS", "MOVIES",
			"MASAND'S VERDICT", "BUSINESS", "CRICKET", "FOOTBALL", "SPORTS",
			"WORLD", "TECH", "TRENDS" };
	Integer newsStory_id;
	ProgressDialog progressDialog;
	/**
	 * Set true on every failure path; onDestroy stops the detail image loader's thread only while
	 * this is false.
	 */
	Boolean flag = true;
	public ImageLoader storyImageLoader;
	public DetailNewsImageLoader imageLoader;
	/**
	 * Opened and closed around each use in the menu methods rather than held open for the
	 * activity's life.
	 */
	RalnedexSQLite db;
	Menu contextMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homepage.ErrorFlag = true;
		// Stays up until updateUIwithData or one of the failure paths dismisses it.
		progressDialog = ProgressDialog.show(this, "Loading...",
				"Please wait");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Device id built from the IMEI, SIM serial and Android id
		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null from the telephony calls into the text "null", so the
		// hashCode calls below never see null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The Android id hash fills the high 64 bits; the low 64 bits put the device-id hash in
		// the upper half and OR in the SIM hash, which is sign-extended to long, so a negative SIM
		// hash sets all upper 32 bits.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		homepage.DeviceID = deviceUuid.toString();
		imageLoader = new DetailNewsImageLoader(getApplicationContext());
		storyImageLoader = new ImageLoader(getApplicationContext());

		setContentView(R.layout.newsdetail);
		AddDisplay addDisplay = new AddDisplay();
		if (homepage.choice == 1)
			addDisplay.display(topnewstype[homepage.newCategoryString_List[homepage.position]]);
		else
			addDisplay.display(homepage.title);
		// A media URL longer than two characters means an ad is shown: its image is fetched on the
		// calling thread by DownloadImage and a tap opens homepage.clickUrl.
		if (homepage.mediaUrl.length() > 2) {
			findViewById(R.id.statusbarnewsdetails_add).setVisibility(View.VISIBLE);
			ImageView add = (ImageView) findViewById(R.id.btn_newsdetails_add);
			add.setImageBitmap(DownloadImage(homepage.mediaUrl));
			add.setOnClickListener(this);
		} else {
			// Replaces the layout, so every findViewById below runs against whichever layout was
			// set last.
			this.setContentView(R.layout.newsdetailnoadd);
		}

		TextView title = (TextView) findViewById(R.id.text_newsdetailtitle);
		title.setTextSize(13);

		if (homepage.choice == 1) {
			String title_text = topnewstype[homepage.newCategoryString_List[homepage.position]];
			title.setText(title_text);
		} else
			title.setText(homepage.title.toUpperCase());
		commentsflag = false;
		previous = (ImageView) this.findViewById(R.id.btn_previousnews);
		next = (ImageView) findViewById(R.id.btn_nextnews);
		backto = (ImageView) findViewById(R.id.btn_newsback);

		menu = (ImageView) this.findViewById(R.id.btn_newsmainmenu);
		livetv = (ImageView) findViewById(R.id.btn_newsdetails_livetv);
		livetv.setOnClickListener(this);

		home = (ImageView) findViewById(R.id.btn_newsdetails_home);
		home.setOnClickListener(this);

		backto.setOnClickListener(this);
		menu.setOnClickListener(this);

		// Previous and next use their own listeners instead of the shared onClick switch.
		previous.setOnClickListener(previousimageclicked);

		next.setOnClickListener(nextimageclicked);

		// Results come back later through parseDidFinish.
		loadFeed(ParserType.XML_PULL);

	}

	public void onDestroy() {
		if (!flag) {
			imageLoader.stopThread();
			super.onDestroy();
		} else
			super.onDestroy();
	}

	/**
	 * Back just finishes; Home returns 256; the menu button restarts mainpage for choice 1,
	 * otherwise sets homepage.newsCloseFlag and returns 202; the ad opens its click URL in a
	 * viewer.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_newsback:
			finish();
			break;
		case R.id.btn_newsdetails_home:
			setResult(256);
			finish();
			break;
		case R.id.btn_newsdetails_livetv:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent, 256);
			break;

		case R.id.btn_newsmainmenu:
			if (homepage.choice == 1) {
				finish();
				intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
				startActivityForResult(intent, 256);
			} else {
				homepage.newsCloseFlag = true;
				setResult(202);
				finish();
			}
			break;
		case R.id.btn_newsdetails_add:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homepage.clickUrl));
			startActivityForResult(intent, 256);
			break;
		}
	}

	/**
	 * Passes 256, 202, 273 and 222 from a child back up by setting the same result and finishing,
	 * so one tap unwinds a chain of detail screens; any other code, such as 55, leaves this screen
	 * open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 256) {
			setResult(256);
			finish();
		} else if (resultCode == 202) {
			setResult(202);
			finish();
		} else if (resultCode == 273) {
			setResult(273);
			finish();
		} else if (resultCode == 222) {
			setResult(222);
			finish();
		}
	}

	/**
	 * Decrements homepage.position before indexing, e.g. position 3 loads the id at index 2.
	 * Choice 1 finishes and starts a new newsdetail that reads homepage.newsStoryID; choices 2 and
	 * 5 return 55 to their list; other choices change nothing. At position 0 it shows a toast and
	 * hides the button.
	 */
	private View.OnClickListener previousimageclicked = new OnClickListener() {
		public void onClick(View v) {
			next.setVisibility(View.VISIBLE);
			if (homepage.position > 0) {
				if (homepage.choice == 1) {
					homepage.newsStoryID = homepage.newStory_ID_List[--homepage.position];
					finish();
					Intent intent = new Intent();
					intent.setClassName("com.ralnedex.ibn",
							"com.ralnedex.ibn.newsdetail");
					startActivityForResult(intent, 256);
				} else if (homepage.choice == 2) {
					homepage.newsStoryID = newsListActivity.inStory_id[--homepage.position];
					setResult(55);
					finish();
				} else if (homepage.choice == 5) {
					homepage.newsStoryID = cricketNewsList.inStory_id[--homepage.position];
					setResult(55);
					finish();

				}

			} else {
				Toast.makeText(newsdetail.this, "First News", 2000).show();
				previous.setVisibility(View.INVISIBLE);
			}
		}
	};
	/**
	 * The upper bound is homepage.story_id_length - 1, e.g. with 10 stories index 9 is last and
	 * pressing next there shows "Last News" and hides the button.
	 */
	private View.OnClickListener nextimageclicked = new OnClickListener() {
		public void onClick(View v) {
			previous.setVisibility(View.VISIBLE);
			if (homepage.position < homepage.story_id_length - 1) {
				if (homepage.choice == 1) {
					homepage.newsStoryID = homepage.newStory_ID_List[++homepage.position];
					finish();
					Intent intent = new Intent();
					intent.setClassName("com.ralnedex.ibn",
							"com.ralnedex.ibn.newsdetail");
					startActivityForResult(intent, 256);
				} else if (homepage.choice == 2) {
					homepage.newsStoryID = newsListActivity.inStory_id[++homepage.position];
					setResult(55);
					finish();
				} else if (homepage.choice == 5) {
					homepage.newsStoryID = cricketNewsList.inStory_id[++homepage.position];
					setResult(55);
					finish();
				}

			} else {
				Toast.makeText(newsdetail.this, "Last News", 2000).show();
				next.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Choices 1 and 2 use the news host and choice 5 the cricket host, with the story id as file
	 * name; other choices leave url empty. Any exception while creating or running the parser
	 * dismisses the dialog and finishes the activity.
	 */
	private void loadFeed(ParserType type) {
		try {

			String url = "";
			if (homepage.choice == 1 | homepage.choice == 2) {
				newsStory_id = homepage.newsStoryID;
				url = "http://news.example/xml/app/story/" + newsStory_id
						+ ".xml";
			} else if (homepage.choice == 5) {
				newsStory_id = homepage.newsStoryID;
				url = "http://cricket.example/xml/app/story/" + newsStory_id
						+ ".xml";
			}
			
			FeedParserFactory f = new FeedParserFactory(url);
			FeedParser parser = f.getParser(type);
			parser.parse(this);

		} catch (Exception e) {
			progressDialog.dismiss();
			finish();
		}
	}

	/**
	 * ErrorFlag true means the parse worked: every message goes into the lists but only the first
	 * is shown. False leaves an offline notice in localBody that updateUIwithData checks by its
	 * exact text.
	 */
	public void parseDidFinish(List<Message> messages, Boolean ErrorFlag) {

		try {
			if (ErrorFlag) {
				for (Message msg : messages) {
					headline.add(msg.getheadline());
					body.add(msg.getbody());
					fullimage.add(msg.getfullimage());
					creationdate.add(msg.getcreation_date());
					newsUrl.add(msg.getstoryurl());
					byline.add(msg.getblog_name());
				}
				// An empty message list throws IndexOutOfBoundsException here, which the catch
				// below turns into the connect message.
				localBody = body.get(0);
				imageURL = fullimage.get(0);
				newsUrlString = newsUrl.get(0);
				newsheadline = headline.get(0);
				creationdateString = creationdate.get(0);
				bylineString = byline.get(0);
			} else {
				flag = true;
				progressDialog.dismiss();
				localBody = "<br><br><b><center>Please connect to the Internet to continue</center></b>";
				newsheadline = "";
			}

			// The body is shown as HTML, so line breaks become tags, e.g. "a\nb" becomes "a<br
			// />b".
			localBody = localBody.replaceAll("\\n", "<br />");

			// mHandler was created when the activity was constructed on the main thread, so
			// mUpdateResults runs there and may touch views.
			mHandler.post(mUpdateResults);
		} catch (Throwable t) {
			flag = true;
			progressDialog.dismiss();
			Log.e("Error detail..", t.getMessage(), t);
			// This runs on the parser's thread, so the views change on the main thread.
			mHandler.post(new Runnable() {
				public void run() {
					setContentView(R.layout.loading);
					TextView loadingtext = (TextView) findViewById(R.id.loadingtext);
					loadingtext.setText("Please connect to the Internet to continue");
				}
			});
		}

	}

	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUIwithData();
		}
	};

	/**
	 * Wraps the body in a white font tag, encodes it with CustomDialog.URLencode and loads it into
	 * the WebView, then fills the text fields and image.
	 */
	public void updateUIwithData() {
		try {
			progressDialog.dismiss();
			TextView headtext = (TextView) findViewById(R.id.newstitle);
			headtext.setText(newsheadline);
			TextView byline = (TextView) findViewById(R.id.byline);
			byline.setText(bylineString);
			TextView creationdate = (TextView) findViewById(R.id.creationdate);
			creationdate.setText(creationdateString);
			final WebView details = (WebView) findViewById(R.id.newsdetails);
			details.loadData("<font color= \"white\" size= \"4\" "
					+ "style=\"line-height:1.5;\">"
					+ CustomDialog.URLencode(localBody) + "</font>",
					mimeType, encoding);
			// An alpha of 1 out of 255 makes the WebView background almost fully transparent so
			// the layout behind it shows.
			details.setBackgroundColor(0x01000000);
			// On a load error the body is encoded again and reloaded without the font wrapper;
			// localBody is overwritten too, so a later Save stores the encoded text.
			details.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					localBody = CustomDialog.URLencode(localBody);
					details.loadData(CustomDialog.URLencode(localBody),
							mimeType, encoding);
				}
			});

			// Skips the image for the offline notice by matching the exact string set in
			// parseDidFinish; changing either copy of the text breaks this check.
			if (!localBody
					.equalsIgnoreCase("<br><br><b><center>Please connect to the Internet to continue</center></b>")) {
				ImageView fullImageView = (ImageView) findViewById(R.id.newsimage);
				fullImageView.setVisibility(View.VISIBLE);
				fullImageView.setTag(imageURL);
				storyImageLoader.DisplayImage(imageURL, newsdetail.this,
						fullImageView);
			}
			btncomment = (ImageView) findViewById(R.id.btnnewscomment);
			btncomment.setOnClickListener(commentsclicked);
		}

		catch (Throwable t) {
			// Any failure, such as a view missing from the current layout, replaces the screen
			// with the loading layout and a connect message.
			flag = true;
			progressDialog.dismiss();
			setContentView(R.layout.loading);
			TextView loadingtext = (TextView) findViewById(R.id.loadingtext);
			loadingtext.setText("Please connect to the Internet to continue");
		}

	}

	/**
	 * Opens the comments list with request code 256 through startActivityFromChild, passing
	 * getParent().
	 */
	private View.OnClickListener commentsclicked = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.commentslist");
			startActivityFromChild(getParent(), intent, 256);
		}

	};

	/**
	 * Blocks the calling thread until the image has been read. An IOException or an answer other
	 * than 200 OK gives null.
	 */
	public static Bitmap DownloadImage(String URL) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = OpenHttpConnection(URL);
			if (in != null) {
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (IOException e1) {
		}
		return bitmap;
	}

	/**
	 * Returns null for any status other than 200, so callers must check for it; every exception
	 * while setting up or connecting is rethrown as one IOException.
	 */
	private static InputStream OpenHttpConnection(String urlString)
			throws IOException {
		InputStream in = null;
		int response = -1;
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		// Rejects URLs whose connection is not HTTP, such as file URLs.
		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			conn.getHeaderField("Set-Cookie");
			httpConn.connect();
			response = httpConn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}
		} catch (NullPointerException e) {
			throw new IOException("Error connecting");
		} catch (Exception ex) {
			throw new IOException("Error connecting");
		}
		return in;
	}

	/**
	 * Item ids used by onOptionsItemSelected: 0 comments, submenu 4 with 5 Facebook and 6 Twitter,
	 * 7 Save or 8 Remove, 1 Home, 9 Saved Stories, 10 Exit.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 1, "Comments").setIcon(R.drawable.menucomments);
		SubMenu shareSubMenu = menu.addSubMenu(1, 4, 2, "Share").setIcon(
				R.drawable.menushare);
		shareSubMenu.setHeaderIcon(R.drawable.menushare);
		db = new RalnedexSQLite(this);
		db.open();
		// A count of 0 rows for this story id shows Save, any other count shows Remove; the id is
		// concatenated straight into the SQL text.
		SQLiteStatement simpleQuery = db
				.singleValueQuery("select count(*) from ibnlive where story_id="
						+ homepage.newsStoryID);
		Long test_simple = simpleQuery.simpleQueryForLong();
		db.close();
		if (test_simple == 0)
			menu.add(0, 7, 3, "Save").setIcon(R.drawable.ic_menu_save);
		else
			menu.add(0, 8, 3, "Remove").setIcon(R.drawable.ic_menu_delete);
		menu.add(0, 1, 4, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 9, 5, "Saved Stories").setIcon(
				R.drawable.ic_menu_saved_stories);
		menu.add(0, 10, 9, "Exit").setIcon(R.drawable.ic_menu_close);
		shareSubMenu.add(1, 5, 1, "Facebook");
		shareSubMenu.add(1, 6, 1, "Twitter");
		// Kept so the Save and Remove cases can swap their item without rebuilding the menu.
		contextMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {

		case 0:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.commentslist");
			startActivityForResult(intent, 256);
			break;
		case 1:
			setResult(256);
			finish();
			break;
		case 2:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent, 256);
			break;
		case 3:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent, 256);
			break;
		case 5:
			System.out.println("Facebook");
			// Builds a mobile share link with the story URL and headline encoded by
			// CustomDialog.URLencode and stores it in the shared homepage.facebookString before
			// opening the webview activity.
			if (!TextUtils.isEmpty(newsUrlString)) {
				homepage.facebookString = "http://m.facebook.com/sharer.php?u="
						+ CustomDialog.URLencode(newsUrlString) + "&t="
						+ CustomDialog.URLencode(newsheadline)
						+ "&refsrc=http://m.facebook.com/sharer.php";
				intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.webview");
				startActivityForResult(intent, 256);
			}

			else
				Toast.makeText(newsdetail.this, "Sorry!! No Data To Post", Toast.LENGTH_LONG)
						.show();
			break;
		case 6:

			// Twitter sharing goes through CustomDialog with the story URL and headline.
			if (!TextUtils.isEmpty(newsUrlString)) {
				CustomDialog dialog = new CustomDialog(newsdetail.this,
						newsUrlString, newsheadline);
				dialog.show();
			} else
				Toast.makeText(newsdetail.this, "Sorry!! No Data To Tweet", Toast.LENGTH_LONG)
						.show();
			break;
		// Also shows the image through the detail image loader, then inserts the story; a -1 from
		// insertFeed is reported as already saved. The menu switches to Remove whatever the
		// outcome.
		case 7:
			db = new RalnedexSQLite(this);
			db.open();
			ImageView fullImageView = (ImageView) findViewById(R.id.newsimage);
			imageLoader.DisplayImage(imageURL, newsdetail.this,
					fullImageView);
			if (db.insertFeed(homepage.newsStoryID, newsheadline, localBody,
					bylineString, creationdateString, newsUrlString, imageURL) != -1)
				Toast.makeText(newsdetail.this, "Saved Successfully", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(newsdetail.this, "Already Saved", Toast.LENGTH_LONG).show();
			db.close();
			contextMenu.removeItem(7);
			contextMenu.add(0, 8, 3, "Remove").setIcon(R.drawable.ic_menu_delete);
			break;
		// A false from deleteFeed is reported as no stored story; the menu switches back to Save
		// either way.
		case 8:
			db = new RalnedexSQLite(this);
			db.open();
			Boolean val = db.deleteFeed(homepage.newsStoryID);
			if (val)
				Toast.makeText(newsdetail.this, "Removed Successfully", Toast.LENGTH_LONG)
						.show();
			else
				Toast.makeText(newsdetail.this, "No News Exist", Toast.LENGTH_LONG).show();
			contextMenu.removeItem(8);
			contextMenu.add(0, 7, 3, "Save").setIcon(R.drawable.ic_menu_save);
			db.close();
			break;
		case 9:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
			startActivityForResult(intent, 256);
			break;
		case 10:
			// Returns 273 with homepage.closeFlag set, and each newsdetail below passes it on
			// through onActivityResult.
			homepage.closeFlag = true;
			setResult(273);
			finish();
			break;
		case 11:
			// Switches the shared tab to cricket and returns 222, which onActivityResult also
			// forwards.
			homepage.mytab = "cricket";
			setResult(222);
			finish();
			break;
		}
		return true;
	}

}
