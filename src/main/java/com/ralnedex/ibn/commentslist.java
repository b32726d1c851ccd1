/*
 * Shows the comments for the current story in a list. onCreate wires the toolbar buttons and calls
 * loadFeed, which picks a story or blog comments feed from newsdetail.commentsflag and
 * homepage.newsStoryID and passes this activity to the parser as its callback. parseDidFinish
 * gathers the headline, date and body of each message into lists and copies them to arrays. It
 * then posts updateUIwithData to the handler, which fills the list or shows the empty view and
 * dismisses the progress dialog. Navigation finishes with result codes for the caller, and results
 * from screens started here are passed back the same way.
 */
package com.ralnedex.ibn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.ibn.lazylist.commentsListAdapter;
import com.ralnedex.parser.FeedParser;
import com.ralnedex.parser.FeedParserFactory;
import com.ralnedex.parser.Message;
import com.ralnedex.parser.ParserCallback;
import com.ralnedex.parser.ParserType;

import java.util.ArrayList;
import java.util.List;

public class commentslist  extends Activity  implements ParserCallback,  View.OnClickListener {
	
	/**
	 * Filled by parseDidFinish and never cleared, so the arrays built from them hold every message
	 * gathered so far.
	 */
	List<String> name = new ArrayList<String>();
	List<String> date = new ArrayList<String>();
	List<String> body = new ArrayList<String>();
	
	ImageView btnhome, livetv, video, done;
	commentsListAdapter adapter; 
	/**
	 * Handed to the adapter; the three arrays have the same length and order, so entry i of each
	 * belongs to one comment.
	 */
	String[]nameString;
	String[]dateString;
	String[] bodyString;
	/**
	 * Set true when loading throws, when no messages were gathered, or when the UI update fails;
	 * updateUIwithData then shows the empty view instead of the list.
	 */
	Boolean flag = false;
	ListView list;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.commentslist);
		
		btnhome			=( ImageView) findViewById(R.id.btn_newslist_home);
		done			=( ImageView) findViewById(R.id.btn_comments_done);
		livetv 			= (ImageView) findViewById(R.id.btn_newslist_livetv);
		video			= (ImageView) findViewById(R.id.btn_newslist_video);
		
		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		done.setOnClickListener(this);
		btnhome.setOnClickListener(this);
		// Parsing starts once the views exist; the progress dialog shown in loadFeed stays up
		// until updateUIwithData dismisses it.
		loadFeed(ParserType.XML_PULLCOMMENTS);
	}	
	
	/**
	 * Home finishes with 256 and the main page with 202; onActivityResult forwards the same codes,
	 * so a stack of these screens unwinds to the caller.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_newsmainmenu:/*Topmenu*/
			System.out.println("Main Page");
			setResult(202);
			finish();
			break;
		case R.id.btn_newslist_home:
			System.out.println("Home Clicked");
			setResult(256);
			finish();
			break;
		case R.id.btn_newslist_livetv:
			System.out.println("Live Video");
			Toast.makeText(this, "Live TV Comming Soon",
					 Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.btn_newslist_video:
				/**
				 * Switching to the Video Page Menu
				 * Event Handler
				 **/
				   Intent intent2 = new Intent();
				   intent2.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
				   startActivityForResult(intent2, 256);
				
				break;
		case R.id.btn_comments_done:
			/* Done button */
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
	    final int resultCode, final Intent data) {
	  // Pass home and main-page results on to the calling activity.
	  
		if (resultCode == 256) {
			// Other result codes leave this screen open.
			setResult(256);
			finish();
		} else if (resultCode == 202) {
			setResult(202);
			finish();
		}
	}

	public void onDestroy() {
		if (!flag)
			super.onDestroy();
		else
			super.onDestroy();

	}
	/**
	 * A Throwable from building the factory, getting the parser or parsing replaces the whole
	 * layout with the loading screen and its message.
	 */
	private void loadFeed(ParserType type) { 
		try {
			//Creating a progressdialog for showing the loading while urlconnection  	
			progressDialog=ProgressDialog.show(this, "Loading...", "Please wait");
			progressDialog.setCancelable(true);
			
			 
			FeedParserFactory f;
			// The feed path depends on whether the detail screen was showing a blog; the story id
			// from homepage names the file.
			if(newsdetail.commentsflag==false){
				f = new FeedParserFactory("http://mobile-news.example/xml/app/story/comment/" + homepage.newsStoryID + ".xml");
			}
			else{
				f = new FeedParserFactory("http://mobile-news.example/xml/app/blogs/comment/" + homepage.newsStoryID + ".xml");	
			}
			FeedParser parser = f.getParser(type);
			parser.parse(this);
		} catch (Throwable e) {
			progressDialog.dismiss();
			setContentView(R.layout.loading);
			TextView tv= (TextView)findViewById(R.id.loadingtext);
			tv.setText("No Comments for This News....!!!!");
			tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			flag = true;
		}
	}
	
	/**
	 * Created while the activity is constructed, so runnables posted to it run on the UI thread.
	 */
	final Handler mHandler = new Handler();
	
      // Create runnable for posting
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUIwithData();
        }
    };
    
    public void updateUIwithData() {
    	try{
    	
		list = (ListView) findViewById(android.R.id.list);
		
		 
	
		TextView empty = (TextView) findViewById(android.R.id.empty);
		// With flag set, the empty text is shown and the list hidden; otherwise a new adapter is
		// built from the three arrays.
		if(flag){
			empty.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}
		else{
		empty.setVisibility(View.GONE);
		 
	
		adapter = new commentsListAdapter(this,nameString, dateString,
				bodyString);

		list.setAdapter(adapter);
		}
		
		// Dismissed in both branches, so the dialog closes whether or not comments were found.
		progressDialog.dismiss();
    }
    catch(Throwable t){
    	// Any failure during the update falls back to the same no-comments screen that loadFeed
    	// uses.
    	Log.e("Error Gana..", "UI Update error.." + t.getMessage(), t);
    	setContentView(R.layout.loading);
    	TextView tv= (TextView)findViewById(R.id.loadingtext);
    	tv.setText("No Comments for This News....!!!!");
    	tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
    	flag = true;
		
	 
    }
    }

	/**
	 * Messages are added only when ErrorFlag is true; otherwise the arrays are rebuilt from what
	 * the lists already hold, and an empty total sets flag.
	 */
	public void parseDidFinish(List<Message> messages, Boolean ErrorFlag) {
		if (ErrorFlag) {
					
			for (Message msg : messages) {
				name.add(msg.getheadline());
				date.add(msg.getcreation_date());
				body.add(msg.getbody());
				
			}
		}
		System.out.println("conversion start");
		int size = name.size();
		if (size == 0) {
			System.out.println("No Data in the parsed xml");
			flag = true;
		}
		else {
			nameString = new String[size];
			dateString = new String[size];
			bodyString = new String[size];
			for (int i = 0; i < size; i++) {
				nameString[i]=name.get(i);
				dateString[i] = date.get(i);
				// Unescapes the body for display: the regex matches a backslash followed by a
				// double quote, so \"hi\" becomes "hi". The next line does the same for
				// apostrophes, and the regex \n turns each newline into <br />.
				String temp = body.get(i).replaceAll("\\\\\"", "\"");
				temp = temp.replaceAll("\\\\'", "'");
				temp = temp.replaceAll("\\n", "<br />");
				bodyString[i] = temp;
			}
		}
		// View work is handed to mHandler's thread rather than done on the thread that called
		// back.
		mHandler.post(mUpdateResults);
		
	}  	
	
	/**
	 * The ids 0 to 5 match the cases in onOptionsItemSelected; the order of the add calls sets the
	 * display order, so Cricket (id 5) appears third.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Home")
				.setIcon(R.drawable.menuhome);
		 menu.add(0, 1, 0, "Saved Stories")
		 		.setIcon(R.drawable.ic_menu_saved_stories);
		 menu.add(0, 5, 0, "Cricket")
    		.setIcon(R.drawable.ic_menu_cricket);
		 menu.add(0, 2, 0, "Live TV")
				.setIcon(R.drawable.menulivetv);
		 menu.add(0, 3, 0, "Video")
				.setIcon(R.drawable.menuvideos);
		menu.add(0, 4, 0, "Exit")
				.setIcon(R.drawable.ic_menu_close);
		 
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case 0:
			/**
			 * Home Menu Selected the event should occur
			 **/
			setResult(256);
			finish();
			result = true;
			 
			break;
			case 1:
		
				/**
				 * Switching to the Saved News Menu
				 * 
				 **/
				 
				  Intent intent = new Intent();
				  intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
				  startActivityForResult(intent, 256);
				
				result = true;
				break;
			case 2:
				/**
				 * Switching to the live TV Menu
				 *  
				 **/
				 
				Intent intent1 = new Intent();
				intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
				startActivityForResult(intent1, 256);
					
				result = true;
				break;
			case 3:
				/**
				 * Switching to the Video Menu
				 *  
				 **/
				   Intent intent2 = new Intent();
				   intent2.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
				   startActivityForResult(intent2, 256);
				 
				result = true;
				break;
			case 4:
					/**
					 * Closing the Application
					 **/
					 
					homepage.closeFlag = true;
					setResult(273);
					finish();
					result = true;
					break;
				case 5:
					/**
					 * Switching to the Cricket Menu
					 **/
					homepage.mytab = "cricket";
					setResult(222);
					finish();
					result = true;
					break;
		}
				
		// Stays false for unknown ids, so the framework goes on with its normal handling.
		return result;
	}
}
