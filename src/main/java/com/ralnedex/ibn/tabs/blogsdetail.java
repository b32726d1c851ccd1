/*
 * Shows one blog post in an activity: onCreate derives a device UUID, picks an ad or no-ad layout,
 * loads the author header image and starts the feed parse. parseDidFinish takes the first parsed
 * message into the local* fields and posts mUpdateResults, which fills the title, date and
 * WebView. Navigation state (position, story IDs, flags, share strings) lives in static fields on
 * homepage, and each exit path finishes with a result code (55, 202, 256, 273) that
 * onActivityResult relays up the chain of parent activities.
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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.newsListActivity;
import com.ralnedex.ibn.newsdetail;
import com.ralnedex.parser.FeedParser;
import com.ralnedex.parser.FeedParserFactory;
import com.ralnedex.parser.Message;
import com.ralnedex.parser.ParserCallback;
import com.ralnedex.parser.ParserType;
import com.ralnedex.popup.AddDisplay;
import com.ralnedex.popup.CustomDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class blogsdetail extends Activity implements ParserCallback,View.OnClickListener{
	
	/**
	 * Both fields are read once, when the activity is constructed; onCreate later overwrites
	 * contentID with the author ID from authorIds, while blogStory_id stays the story ID that
	 * loadFeed puts in the feed URL.
	 */
	Integer contentID = blog.ContentID;
	Integer blogStory_id = homepage.newsStoryID;
	List<String> body = new ArrayList<String>();
	List<String> headline = new ArrayList<String>();
	List<String> date = new ArrayList<String>();
	ProgressDialog progressDialog;
	String localBody = ""; 
	String localHeadline = ""; 
	String localDate = ""; 
	/**
	 * These views are looked up in onCreate and updateUIwithData against whichever layout was set
	 * last, so each ID must exist in both the ad and no-ad layouts.
	 */
	ImageView livetv,home,backto,menu,next,previous,btncomment;
	String blogUrlString = "";

	final String mimeType = "text/html";
	 final String encoding = "utf-8";
	 String[] authorname = { "authorone", "authortwo",
				"authorthree", "authorfour", "authorfive","authorsix","authorseven" };
	 /**
	  * Steps back through the story list shared by homepage and newsListActivity, e.g. position 3
	  * becomes 2 and newsStoryID takes inStory_id[2]. Result 55 then closes this screen so the
	  * caller can open the new story; at position 0 it only warns and hides the button.
	  */
	 private View.OnClickListener previousimageclicked = new View.OnClickListener() {
			public void onClick(View v) {

				next.setVisibility(ImageView.VISIBLE);
				if (homepage.position > 0) {
					homepage.position--;
					homepage.newsStoryID = newsListActivity.inStory_id[homepage.position];
					setResult(55);
					finish();
				}

				else {
					Toast.makeText(blogsdetail.this, "First News", 2000).show();
					previous.setVisibility(ImageView.INVISIBLE);
				}
			}

		};

		/**
		 * Mirror of the previous handler: with story_id_length 5, positions 0 to 3 advance, while
		 * position 4 is the last story and only hides the next button.
		 */
		private View.OnClickListener nextimageclicked = new View.OnClickListener() {
			public void onClick(View v) {
				previous.setVisibility(ImageView.VISIBLE);
				if (homepage.position < homepage.story_id_length - 1) {
					homepage.position++;
					homepage.newsStoryID = newsListActivity.inStory_id[homepage.position];
					setResult(55);
					finish();
				}

				else {
					Toast.makeText(blogsdetail.this, "Last News", 2000).show();
					next.setVisibility(ImageView.INVISIBLE);
				}
			}

		};

		 private View.OnClickListener commentsclicked = new View.OnClickListener()
			{
			 	public void onClick(View v) 
			 	{
			 		Intent intent1 = new Intent();
					intent1.setClassName("com.ralnedex.ibn",
							"com.ralnedex.ibn.commentslist");
					startActivityForResult(intent1, 256);
			 	}
			 	
			 };

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the parse callback or its error path run on the UI thread.
	 */
	final Handler mHandler = new Handler();

	/**
	 * Shared failure path for loadFeed and parseDidFinish: the OK button finishes the activity, so
	 * the user returns to the caller instead of an empty screen.
	 */
	final Runnable mUpdateError = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			final AlertDialog.Builder alertbox = new AlertDialog.Builder(
					blogsdetail.this);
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

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUIwithData();
		}

	};
	
	  protected void onCreate(Bundle savedInstanceState)
	  {

	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.blogsdetail);
	 
	  progressDialog = ProgressDialog.show(blogsdetail.this, "Loading...",
				"Please wait");
		progressDialog.setCancelable(true);
		//					Below code is to get the unique  phone  device id//
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(), 
		                  Settings.Secure.ANDROID_ID);

		// The UUID packs the Android ID hash into the high 64 bits and the device ID hash, shifted
		// 32 bits and ORed with the SIM serial hash, into the low 64 bits; the "" + prefixes turn
		// null values into "null" so hashCode never sees null.
		final UUID deviceUuid = new UUID(androidId.hashCode(), 
		                  ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

		 homepage.DeviceID = deviceUuid.toString();
	
	    // Maps the tab index to an author ID, e.g. blog.ContentID 2 gives 326, which names both
	    // the header image and the author page URL.
	    final Integer[] authorIds = new Integer[] { 1, 223, 326, 218, 260 ,2710,1885};
		// blog.ContentID must lie in 0..6. The same index picks the author name in parseDidFinish,
		// so authorIds and authorname must stay the same length and order. An index out of range
		// throws here, outside any try.
		contentID = authorIds[blog.ContentID];
	
		homepage.mediaUrl = null;
		AddDisplay DisplayAdd = new AddDisplay();
	
		DisplayAdd.display("blog");
		// A media URL longer than two characters shows the ad view; otherwise the layout is
		// swapped for the no-ad one before any navigation view is looked up, so those lookups hit
		// the layout that stays on screen.
		if(homepage.mediaUrl.length()>2){
			RelativeLayout Ad = (RelativeLayout) findViewById(R.id.statusbarnewsdetails_add);
			Ad.setVisibility(View.VISIBLE);
			ImageView ads = (ImageView) findViewById(R.id.btn_newsdetails_add);
			ads.setImageBitmap(newsdetail.DownloadImage(homepage.mediaUrl));
			ads.setOnClickListener(this);
			
			}else{
				setContentView(R.layout.blogsdetailnoadd);
				
			}
	
	    TextView title = (TextView) findViewById(R.id.text_newsdetailtitle);
	    title.setTextSize(13);
	    title.setText("BLOGS");
	    
		newsdetail.commentsflag = true;
		previous = (ImageView) findViewById(R.id.btn_previousnews);
		next = (ImageView) findViewById(R.id.btn_nextnews);
		backto = (ImageView) findViewById(R.id.btn_newsback);
		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
		livetv = (ImageView) findViewById(R.id.btn_newsdetails_livetv);
		home = (ImageView) findViewById(R.id.btn_newsdetails_home);
		livetv.setOnClickListener(this);
		home.setOnClickListener(this);
		backto.setOnClickListener(this);
		menu.setOnClickListener(this);

		previous.setOnClickListener(previousimageclicked);
		next.setOnClickListener(nextimageclicked);
		  ImageView headimage = (ImageView)findViewById(R.id.blogdetailimage);
  
  try {
			Log.v("Image load", "Image loading Started");
	  	  // For author ID 326 this requests .../blogsapp/326.jpg; any IOException hides the header
	  	  // image rather than leaving an empty frame.
	  	  URL imageUrl = new URL("http://static.news-portal.example/pix/blogsapp/"+contentID+".jpg");
        URLConnection conn = imageUrl.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        Bitmap bm = BitmapFactory.decodeStream(bis);
        bis.close();
        is.close();
        headimage.setImageBitmap(bm);
    } catch (IOException e) {
        headimage.setVisibility(ImageView.GONE);
    }
	  
	  // The parse result reaches the screen through parseDidFinish and mHandler, so the progress
	  // dialog is also dismissed again there and in updateUIwithData.
	  loadFeed(ParserType.XML_PULLBLOGS);
	   				progressDialog.dismiss();
	  
	  
	  }

	/**
	 * Result codes 256, 202 and 273 from child screens are passed on to this activity's own caller
	 * and close it as well, so home, main menu and exit unwind every screen above them; other
	 * codes leave this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == 256)
		{
			setResult(256);
			finish();

		} else if (resultCode == 202)
		{
			homepage.newsCloseFlag = true;
			setResult(202);
			finish();
		} else if (resultCode == 273)
		{
			setResult(273);
			finish();

		}
	}
	public void onClick(View v)
	{
		 switch(v.getId())
	  {
	  case R.id.btn_newsback:
	  finish();
	  break;
	  
	  case R.id.btn_newsdetails_add:
			 
			 Intent visitadd = new Intent(Intent.ACTION_VIEW, Uri.parse(homepage.clickUrl));
			 startActivityForResult(visitadd,256);
			 break;
		 
	  case R.id.btn_newsdetails_home:

			 setResult(256);
				finish();
		 break;
		 
			case R.id.btn_newsmainmenu:
				if (homepage.choice == 1) 
				{

					finish();
					Intent intent19 = new Intent();
					intent19.setClassName("com.ralnedex.ibn",
							"com.ralnedex.ibn.mainpage");
					startActivityForResult(intent19, 256);

				} else 
				{
					setResult(202);
					finish();
				}
				break;
			
			case R.id.btn_newsdetails_livetv:
		 Intent intent191 = new Intent();
			intent191.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent191, 256);
	  }
	}

	/**
	 * Must run on the UI thread, which is why parseDidFinish reaches it only through mHandler and
	 * mUpdateResults.
	 */
	public void updateUIwithData() {
	
		  TextView headtext=(TextView)findViewById(R.id.detaillistTitle);
		  
		  headtext.setText(localHeadline);
		   TextView datetext=(TextView)findViewById(R.id.detaillistdate);
		  datetext.setText(localDate);
		 final WebView details = (WebView) findViewById(R.id.blogsdetails);
		  // The body is wrapped in a white font tag so it reads on the dark background, and passed
		  // through CustomDialog.URLencode before loadData; on a load error the client below
		  // reloads the body after further URLencode passes.
		  details.loadData("<font color= \"white\" size= \"4\" style=\"line-height:1.5;\">"+CustomDialog.URLencode(localBody) +"</font>","text/html","utf-8");
		  details.setWebViewClient(new WebViewClient() {
								 public void onReceivedError(WebView view,
								  	        int errorCode, String description, String failingUrl) {
										localBody =CustomDialog.URLencode(localBody);
									 details.loadData(CustomDialog.URLencode(localBody),"text/html","utf-8");
								 }
								
								});
		  
		  // Alpha 0x01 makes the WebView almost fully transparent so the layout background shows
		  // behind the text.
		  details.setBackgroundColor(0x01000000);// to make it transparant
		  btncomment = (ImageView)findViewById(R.id.btnnewscomment);

		  btncomment.setOnClickListener(commentsclicked);
		  progressDialog.dismiss();
	  }//end of updaing data
	//-------------------------------------------
	   public boolean onKeyDown(int keyCode, KeyEvent event) { 
 		  // Back both finishes explicitly and still goes to the superclass, which also handles the
 		  // back key.
 		  if (keyCode == KeyEvent.KEYCODE_BACK)// for back button
 		  {
 			  finish();
 		  }
 		  return super.onKeyDown(keyCode, event); 
 		  }

	/**
	 * Any Throwable, from building the URL, getting the parser or parsing, is turned into the
	 * error dialog instead of crashing onCreate.
	 */
	private void loadFeed(ParserType type) {
		try {

			FeedParserFactory f = new FeedParserFactory("http://mobi.news-portal.example/xml/app/blogs/" + blogStory_id + ".xml");

			FeedParser parser = f.getParser(type);
			parser.parse(this);
		} catch (Throwable t) {
			mHandler.post(mUpdateError);
		}
	}

	/**
	 * ErrorFlag true is the data path: only the first message is shown. An empty list makes get(0)
	 * throw, which lands in the catch and shows the error dialog.
	 */
	public void parseDidFinish(List<Message> messages, Boolean ErrorFlag) {

		try {
			if (ErrorFlag)
			{
				for (Message msg : messages) 
				{

					headline.add(msg.getheadline());
					body.add(msg.getbody());
					date.add(msg.getcreation_date());
				}

				localBody = body.get(0);
				localHeadline = headline.get(0);
				localDate = date.get(0);
				// E.g. ContentID 0 gives author ID 1 and name authorone, so the URL ends
				// /author/1/authorone.html; the share menu items only go ahead once this
				// assignment has run.
				blogUrlString = "http://news-portal.example/blogs/author/"+ contentID+ "/"+ authorname[blog.ContentID]+ ".html";
			} else
			{
				localBody = "<br /><br /><br />Please connect to the Internet to continue";
			}
			// The pattern matches newline characters, so "a\nb" becomes "a<br />b" and line breaks
			// survive the HTML rendering.
			localBody = localBody.replaceAll("\\n", "<br />");
			progressDialog.dismiss();
			mHandler.post(mUpdateResults);
		} catch (Exception e) {
			mHandler.post(mUpdateError);
		}
	}

	/**
	 * The item IDs set here (0 to 2, 4 to 8, with 5 and 6 in the Share submenu) are the values
	 * onOptionsItemSelected switches on, so the two methods must change together.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
				 
		menu.add(0, 0, 0, "Comments").setIcon(R.drawable.menucomments);
		SubMenu submenu = menu.addSubMenu(1, 4, 0, "Share").setIcon(R.drawable.menushare);
		menu.add(0, 7, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		menu.add(0, 1, 0, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 8, 0, "Exit").setIcon(R.drawable.ic_menu_close);
		submenu.add(1, 5, 1, "Facebook");
		submenu.add(1, 6, 1, "Twitter");
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	  {
		Intent intent1;
	  switch (item.getItemId()) {

		case 0: // comments
			intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.commentslist");
			startActivityForResult(intent1, 256);
			break;
		
		
		case 1: // home
			setResult(256);
			finish();
			break;
		case 2: // live tv
			intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent1, 256);
			break;
		case 3: // Videos
			intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent1, 256);
			break;
		case 5: // code for facebook
			
			if(blogUrlString != "")
			{
			
			// Both the blog URL and headline are URL-encoded into the Facebook sharer link, which
			// is left in homepage.facebookString for the webview activity started next to read.
			homepage.facebookString = "http://m.facebook.com/sharer.php?u="+CustomDialog.URLencode(blogUrlString)+"&t="+CustomDialog.URLencode(localHeadline)+"&refsrc=http://m.facebook.com/sharer.php";
			 intent1 = new Intent();
			 intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.webview");
			
	startActivity(intent1);
			}
			else {
				Toast.makeText(blogsdetail.this, "Sorry!! No Data To Share", Toast.LENGTH_LONG).show();
				}
		break;

		case 6:// code for twitter
			 if(blogUrlString != "")
      {
			 new CustomDialog(blogsdetail.this,blogUrlString,localHeadline).show();
      }
       else{
    	   Toast.makeText(blogsdetail.this, "Sorry!! No Data To Tweet", Toast.LENGTH_LONG).show();
       }       
		      break;
		    
		// Sets the global close flag and result 273, which each parent's onActivityResult passes
		// upward until the app closes.
		case 8: // exit
			homepage.closeFlag = true;
			setResult(273);
			finish();
			break;
			case 7:
				Intent intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
				startActivityForResult(intent, 256);
				break;
		}
	return true;
	}//end of on options item selected	  
	  
}
