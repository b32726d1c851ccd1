/*
 * Lists photo slideshows from a feed and opens the gallery for the row tapped. onCreate stores a
 * device identifier in homepage.DeviceID, sets the layout, shows a progress dialog, routes the
 * toolbar buttons to this class's onClick and calls loadFeed. parseDidFinish fills the parallel
 * lists and arrays, then posts either mUpdateResults or mUpdateError to mHandler. A row tap stores
 * the story ID and headline in homepage statics and then starts photoImageSwitcher. Result codes
 * from child screens and from the menu are passed up through setResult and finish.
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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.lazylist.fastLazyAdapter;
import com.ralnedex.ibn.newsdetail;
import com.ralnedex.photoparser.FeedParser;
import com.ralnedex.photoparser.FeedParserFactory;
import com.ralnedex.photoparser.Message;
import com.ralnedex.photoparser.ParserCallback;
import com.ralnedex.photoparser.ParserType;
import com.ralnedex.popup.AddDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class photos extends Activity implements ParserCallback,View.OnClickListener{
	 /**
	  * headline, thumbnail and story_id are parallel lists: index i in each describes the same
	  * slideshow.
	  */
	 List<String> headline = new ArrayList<String>();
	 List<String> thumbnail= new ArrayList<String>();
	 List<String> story_id= new ArrayList<String>();
	 public String[] headlineString,thumbnailString;
	 /**
	  * Filled with Integer.parseInt, so a non-numeric ID throws inside parseDidFinish and leads to
	  * the error dialog.
	  */
	 Integer[] inStory_id;
     ImageView backto,menu,btnhome,video,livetv,refresh;
     TextView tv;
     fastLazyAdapter adapter;
     ProgressDialog progressDialog;
     /**
      * Set when the progress dialog is cancelled or the error dialog is shown; refresh then keeps
      * the current adapter instead of clearing it.
      */
     Boolean flag=false;
     ListView list;
	 String url="http://feeds.example/xml/app/photos/slideshow_home.xml";
	 // Create runnable for posting
     final Handler mHandler = new Handler();
     final Runnable mUpdateResults = new Runnable() {
        public void run() {
        updateResultsInUi();
    }};
    /**
     * Dismisses the loading dialog and shows an alert whose Ok button closes this screen.
     */
    final Runnable mUpdateError = new Runnable() {
            public void run() {
                progressDialog.dismiss();
            	flag=true;
				 AlertDialog.Builder alertbox = new AlertDialog.Builder(photos.this);
			     alertbox.setTitle("Error");
			     alertbox.setIcon(android.R.drawable.ic_dialog_alert);				
				 alertbox.setMessage("Please connect to the Internet to continue");
				 alertbox.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
                alertbox.show();
	     }};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null return into the text "null", so the hashCode calls
        // below always have a string.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The high half of the UUID comes from the Android ID hash. The low half ORs the device ID
        // hash, shifted up 32 bits, with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        homepage.DeviceID = deviceUuid.toString();
        setContentView(R.layout.newslay);
        // The dialog must exist before loadFeed, which calls setCancelable and sets a cancel
        // listener on it.
        progressDialog = ProgressDialog.show(this, "Loading...", "Please wait");
        progressDialog.setCancelable(true);
        tv=(TextView)findViewById(android.R.id.empty);
        list = (ListView) findViewById(android.R.id.list);
        setTitle( "Photos" );   
        TextView title = (TextView)findViewById(R.id.text_newslisttitle);
		title.setTextSize(13);
		title.setText("PHOTOS");
        backto=(ImageView)findViewById(R.id.btn_newsback);
        menu=(ImageView)findViewById(R.id.btn_newsmainmenu);
        btnhome=(ImageView)findViewById(R.id.btn_newslist_home);
        video=(ImageView)findViewById(R.id.btn_newslist_video);
        livetv=(ImageView)findViewById(R.id.btn_newslist_livetv);
        refresh=(ImageView)findViewById(R.id.btn_newsrefresh);
        backto.setOnClickListener(this);
	    menu.setOnClickListener(this);
	    refresh.setOnClickListener(this);
	    btnhome.setOnClickListener(this);
	    video.setOnClickListener(this);
	    livetv.setOnClickListener(this);
        loadFeed(ParserType.XML_PULL);
        }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 256 and 202 from a child close this screen too. Code 273 is set again as this
		// screen's own result before finishing, so the whole chain of screens unwinds.
		if (resultCode == 256) {
			finish();
		} 
		 else if (resultCode ==202) {
			finish(); 	
		}
		 else if(resultCode == 273)
		  {  
			setResult(273);
			finish();}
		}
    public void onClick(View v) {
  	  switch (v.getId()) {
  	  case R.id.btn_newsmainmenu:
  		  // When homepage.choice is 1, this screen finishes and starts mainpage; otherwise it
  		  // returns 202 to its caller.
  		  if(homepage.choice==1)
		  {  
			finish();
		  Intent intent1 = new Intent();
		  intent1.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.mainpage");
		  startActivityForResult(intent1, 256);
		  }
		  else
		  {  
			setResult(202);
			finish();
		  }
  		  break;
  	  case R.id.btn_newslist_home:
  		setResult(256);
		finish();
  		  break;
  	  // This button gets this listener only in updateResultsInUi, when the ad image is shown.
  	  case R.id.btn_newslist_add:
          Intent i = new Intent(Intent.ACTION_VIEW,
       	  	      Uri.parse(homepage.clickUrl));
       	  	startActivityForResult(i,256);
  		  break;
  	  case R.id.btn_newslist_livetv:
		  Toast.makeText(this, "Live TV Comming Soon", Toast.LENGTH_SHORT).show();
  		  break;
  	  case R.id.btn_newslist_video:
  		Intent intent2 = new Intent();
		intent2.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.videos");
		startActivityForResult(intent2, 256);
  		  break;
  	  case R.id.btn_newsrefresh:
       // Refresh shows a new dialog and hides the button while loadFeed runs, then dismisses the
       // dialog and shows the button again.
       progressDialog = ProgressDialog.show(this, "Loading...", "Please wait");
       progressDialog.setCancelable(true);
       refresh.setVisibility(View.GONE);
       if (!flag) {list.setAdapter(null);}
       loadFeed(ParserType.XML_PULL);
       progressDialog.dismiss();
       Toast.makeText(this, "Refresh Completed..", Toast.LENGTH_SHORT).show();
       refresh.setVisibility(View.VISIBLE);
    	  break;
  	  case R.id.btn_newsback:
  		  // There is no break, so control falls into default, which only breaks.
  		  finish();
	  default: 
		  break;}
}
    @Override
    public void onDestroy() {
            super.onDestroy();
    }

    private void loadFeed(ParserType type) {
            try{
                    // The caller must have shown progressDialog already; cancelling it sets flag.
                    // Any Throwable while parsing posts the error dialog.
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                            	flag=true;
                            }});
                    FeedParserFactory factory = new FeedParserFactory(url);
                    FeedParser parser = factory.getParser(type);
                    parser.parse(this);
            }catch (Throwable t) { mHandler.post(mUpdateError);}
    }
    /**
     * When parsing completes, the field lists are cleared first so a refresh replaces the rows. An
     * incomplete parse or any exception posts the error dialog instead.
     */
    public void parseDidFinish(List<Message> messages, boolean completed) {
            try
            {
            // The lists are fields; each successful load clears them first, so a refresh replaces
            // the rows.
            if (completed) {
                    story_id.clear();
                    headline.clear();
                    thumbnail.clear();
                    for (Message msg: messages) {
                    story_id.add(msg.getflipbook_id());
                    headline.add(msg.getflipbook_title());
                    thumbnail.add(msg.getimage_thumb());}

                    // Every message adds one entry to each list, so the headline count sizes all
                    // three arrays.
                    headlineString = new String[headline.size()];
                    thumbnailString = new String[headline.size()];
                    inStory_id = new Integer[headline.size()];

                    for (int i=0; i<headline.size(); i++) {
                    headlineString[i] = headline.get(i);
                    thumbnailString[i] = thumbnail.get(i);
                    inStory_id[i]=Integer.parseInt(story_id.get(i));
                    }
                    mHandler.post(mUpdateResults);
            }else{ mHandler.post(mUpdateError); }
            }catch(Exception e){mHandler.post(mUpdateError);}
    }
    public void updateResultsInUi() {
            try{
            	list = (ListView) findViewById(android.R.id.list);
                list.setHorizontalScrollBarEnabled(false);  
                list.setVerticalScrollBarEnabled(false);
                adapter = new fastLazyAdapter(this,thumbnailString,headlineString);
                list.setAdapter(adapter);
                progressDialog.dismiss();
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // photoImageSwitcher builds its feed address from newsStoryID, so the ID
                        // must be set before the start.
                        homepage.newsStoryID = inStory_id[position];
                    	homepage.newsHeadline = headlineString[position];
                    	Intent intent = new Intent();
                        intent.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.photoImageSwitcher");
                        startActivity(intent);
                }});
                
                /************************For Add***************************/
				AddDisplay ad = new AddDisplay();
				ad.display("photo");	
                // The ad bar is shown only when homepage.mediaUrl is longer than two characters;
                // its image is downloaded from that address.
                if(homepage.mediaUrl.length()>2)
        	 	{
        	 	   findViewById(R.id.statusbarnews_add).setVisibility(View.VISIBLE);	
        	 	   ImageView add = (ImageView) findViewById(R.id.btn_newslist_add);
        	 	   add.setImageBitmap(newsdetail.DownloadImage(homepage.mediaUrl));
        	 	   add.setOnClickListener(this);
        	 	}
                /*************************************************************/
        }catch (Throwable t) {
        // Any failure in building the list is logged and then shown as the error dialog.
        Log.e("Error Alex..", t.getMessage(), t);
        mHandler.post(mUpdateError);
    }}
    
    /**
     * The item IDs added here are the ones matched in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 1, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		menu.add(0, 5, 0, "Cricket").setIcon(R.drawable.ic_menu_cricket);
		menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 3, 0, "Video").setIcon(R.drawable.menuvideos);
		menu.add(0, 6, 0, "Exit").setIcon(R.drawable.ic_menu_close);
		return true;}
	/**
	 * Home returns 256, as the toolbar home button does. Cricket stores the tab name and returns
	 * 222. Exit sets homepage.closeFlag and returns 273, which parent screens pass on. Unknown IDs
	 * return false.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			System.out.println("Home Page");
			setResult(256);
			finish();
			return true;
		case 1:
			Intent intent = new Intent();
			intent.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.SavedNews");
			startActivityForResult(intent, 256);
			return true;
		case 2:
      	  	Intent intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent1, 256);
			return true;
		case 3:
			Intent intent2 = new Intent();
			intent2.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent2, 256);
			return true;
		case 5:
			homepage.mytab="cricket";
			setResult(222);
			finish();
			return true;
		case 6:
			homepage.closeFlag=true;
			setResult(273);
			finish();
			return true;
		}
		return false;
	}}
