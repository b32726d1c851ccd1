/*
 * Shows a list of video headlines with thumbnails from an XML feed, and opens a player when one is
 * tapped. onCreate shows a progress dialog, stores a derived device id in homepage.DeviceID and
 * calls loadFeed, passing this activity as the parser callback. parseDidFinish copies the parsed
 * messages into three parallel arrays and posts mUpdateResults or mUpdateError to mHandler, so all
 * view work runs on the main thread. Navigation uses result codes: 256 and 202 from a child close
 * this screen, and 273 is passed on so that an exit closes the chain.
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
import com.ralnedex.ibn.lazylist.fastLazyAdapter;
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

public class videos extends Activity implements ParserCallback,View.OnClickListener {
   
   /**
    * Built in updateResultsInUi and null until a feed succeeds; onDestroy checks it before
    * stopping the image thread.
    */
   fastLazyAdapter adapter;
   ProgressDialog progressDialog;
   ListView list;
   ImageView btnhome,menu,refresh,backto;
   /**
    * Parallel lists refilled by each parse, so index i of all three describes the same message.
    */
   List<String> headline=new ArrayList<String>();
   List<String> thumbnail=new ArrayList<String>();
   List<String> fullurl=new ArrayList<String>();
   /**
    * Set when the progress dialog is cancelled or the error dialog is shown. While it is set,
    * refresh leaves list alone, because it may never have been created.
    */
   Boolean flag = false;
   /**
    * Array copies of the three lists. The adapter reads them, and so does the item click handler,
    * by position.
    */
   String[] headlineString,thumbnailString,fullVideoUrlString;
   /**
    * Set from the tapped item just before the player activity starts. They are static, so they
    * outlive this instance and other classes can read them.
    */
   public static String videoUrl="";
   public static String videoHeadline="";
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Cancelling this dialog only sets flag; nothing in this class stops the load that follows.
      progressDialog = ProgressDialog.show(videos.this, "Loading...", "Please wait");
      progressDialog.setCancelable(true);
      progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {            
         @Override
         public void onCancel(DialogInterface arg0) {
            flag = true;
         }
      });
      // Builds a UUID from hashes of the telephony device id, the SIM serial and the Settings
      // ANDROID_ID. Prefixing "" turns a null value into the text "null", so hashCode is never
      // called on null. The ANDROID_ID hash forms the upper 64 bits, and the device and serial
      // hashes are packed into the lower 64.
      TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
      final String tmDevice, tmSerial, androidId;
      tmDevice = "" + tm.getDeviceId();
      tmSerial = "" + tm.getSimSerialNumber();
      androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);      
      UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
      // Stored before loadFeed runs; the mainparser BaseFeedParser reads homepage.DeviceID into
      // its t_uid query parameter when it is constructed.
      homepage.DeviceID=deviceUuid.toString();
      setContentView(R.layout.newslay);
      setTitle("VIDEO");
      TextView t=(TextView) findViewById(R.id.text_newslisttitle);
      t.setTextSize(13);
      t.setText("VIDEO");
      btnhome=(ImageView) findViewById(R.id.btn_newslist_home);
      backto = (ImageView) findViewById(R.id.btn_newsback);
      menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
      refresh=(ImageView) findViewById(R.id.btn_newsrefresh);
      
      // All four header buttons share onClick, which switches on the view id.
      refresh.setOnClickListener(this);
      backto.setOnClickListener(this);
      menu.setOnClickListener(this);
      btnhome.setOnClickListener(this);
      
      loadFeed(ParserType.XML_PULLVIDEO);
   }
   @Override
   public void onClick(View v) {
      
      switch(v.getId()){
      case R.id.btn_newsmainmenu:
         // When homepage.choice is 1 this screen finishes and starts mainpage itself; otherwise it
         // finishes with result 202 for the activity that started it.
         if(homepage.choice==1){
            finish();Intent intent1 = new Intent();           
            intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
            startActivityForResult(intent1,256);
            break;
         }else{
         setResult(202);
         finish();
         break;
         }
         
      case R.id.btn_newsback: finish();break;
      case R.id.btn_newsrefresh:
         // The new dialog replaces the reference kept from onCreate. The dialog is dismissed and
         // the toast shown as soon as loadFeed returns.
         progressDialog = ProgressDialog.show(videos.this, "Loading...", "Please wait");
         progressDialog.setCancelable(true);
         refresh.setVisibility(View.GONE);
         if(!flag){
         list.setAdapter(null);
         }
         loadFeed(ParserType.XML_PULLVIDEO);
         progressDialog.dismiss();
         Toast.makeText(videos.this,"Refresh Completed..", Toast.LENGTH_SHORT).show();
         
         refresh.setVisibility(View.VISIBLE);
         break;
      // This button gets a listener only in updateResultsInUi, when the ad image is shown; it
      // hands homepage.clickUrl to whatever app handles that URL.
      case R.id.btn_newslist_add:   
         Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(homepage.clickUrl));
         startActivityForResult(i, 256);
         break;
      case R.id.btn_newslist_home:
         setResult(256);
         finish();
         break;
      case R.id.btn_newslist_livetv:
         Toast.makeText(videos.this, "Live TV Comming Soon", Toast.LENGTH_SHORT).show();
         break;
      case R.id.btn_newslist_video:

         Toast t = Toast.makeText(videos.this, "We are already in Videos..", Toast.LENGTH_LONG);
         t.show();
         break;
      }
   }
   
   @Override
   protected void onActivityResult(int requestCode,
         int resultCode, Intent data) {   

      // 256 and 202 from a child both close this screen; 273 is also returned to this screen's own
      // caller.
      if(resultCode==256){
         finish();
      }else if(resultCode==202)
      {
         finish(); 
      }else if(resultCode==273){
         setResult(273);
         finish();
      }
   }

   @Override
   public void onDestroy() {
      // The image thread is stopped and the adapter cleared only if the list was built, even
      // after a cancel. super.onDestroy runs on both paths, and any exception is swallowed.
      try{
      if(adapter!=null){
      adapter.imageLoader.stopThread();
      list.setAdapter(null);
      super.onDestroy();
      }else{
      super.onDestroy();
    }
      }catch(Exception ex){
    
      }  
   }
   /**
    * The feed URL is fixed. Any Throwable, including a failure to build the parser, posts
    * mUpdateError so that the dialog is built on the main thread.
    */
   private void loadFeed(ParserType type) {
      try {
         FeedParserFactory f  = new FeedParserFactory("http://feeds.example/xml/app/android/video.xml");
         FeedParser parser = f.getParser(type);
         parser.parse(this);
         
      } catch (Throwable t) {
         //Normally should not arrive here if parsing is successful
         mHandler.post(mUpdateError);
      }
   }
   /**
    * Created along with the activity on the main thread, so runnables posted from parseDidFinish
    * or loadFeed run there.
    */
   final Handler mHandler = new Handler();
   /**
    * Its Ok button finishes the activity; the alert offers no retry.
    */
   final Runnable mUpdateError = new Runnable() {
         public void run() {
            progressDialog.dismiss();
            flag = true;
            AlertDialog.Builder alertbox = new AlertDialog.Builder(videos.this);
             alertbox.setTitle("Error");
             alertbox.setIcon(android.R.drawable.ic_dialog_alert);
             alertbox.setMessage("Please connect to the Internet to continue");

             alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface arg0, int arg1) {
             finish();
             }
             }); 
             alertbox.show();
         }
     };
     /**
      * Callback from parser when it obtains data, we store this data in the class attribute
      * and call the display results method which updates the UI.
      * @param parsedMessages : parsed Messages
      */
     public void parseDidFinish(List<Message> parsedMessages,Boolean ErrorFlag) {         
        try{     
         // ErrorFlag true is the success path here. The lists are cleared first, so a refresh
         // replaces the earlier items.
         if(ErrorFlag==true){
            headline.clear();
            thumbnail.clear();
            fullurl.clear();
            for (Message msg:parsedMessages)
            {
               headline.add(msg.getheadline());
               thumbnail.add(msg.getthumbnail());
               fullurl.add(msg.getfullimage());
            }
         
            System.out.println("conversion start");
            // All three arrays take headline.size(), and each message adds one entry to every
            // list, so the lengths match. For example, 3 messages give arrays of length 3, and
            // index 2 holds the third message's headline, thumbnail and fullimage.
            headlineString=new String[headline.size()];
         thumbnailString=new String[headline.size()];
         fullVideoUrlString=new String[headline.size()];
         
            
              
            for(int i=0; i<headline.size();i++){
               headlineString[i]=headline.get(i);   
               thumbnailString[i]=thumbnail.get(i);
               fullVideoUrlString[i]=fullurl.get(i);
              
            }
            // The view is built through mHandler, so it runs on the main thread whichever thread
            // calls back.
            mHandler.post(mUpdateResults);
         }
         else{
            mHandler.post(mUpdateError);  
         }
         } catch (Exception e){
         mHandler.post(mUpdateError);
         }
         }
   public void updateResultsInUi()
   {
      try{
      // Looked up here rather than in onCreate, so list stays null until a feed succeeds.
      list=(ListView)findViewById(android.R.id.list);
   
      // The adapter gets thumbnails and headlines in the same order as fullVideoUrlString, so the
      // clicked position indexes all three arrays.
      adapter = new  fastLazyAdapter(videos.this,thumbnailString, headlineString);
      list.setAdapter(adapter);
      progressDialog.dismiss();
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         
         @Override
         public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Position 0 maps to the first parsed message. mytab records this tab before the
            // player starts.
            videoUrl=fullVideoUrlString[position];
            videoHeadline=headlineString[position];
            homepage.mytab="videos";
            Intent intent = new Intent();
               intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.IBNVideoView");
               startActivityForResult(intent, 256);
         }
      });

      // If homepage.mediaUrl has two characters or fewer, for example "", the ad bar stays hidden.
      // Otherwise newsdetail.DownloadImage fetches the image on the main thread, and clicks go to
      // onClick.
      new AddDisplay().display("video");
      if(homepage.mediaUrl.length()>2){
         RelativeLayout lay = (RelativeLayout) findViewById(R.id.statusbarnews_add);
         lay.setVisibility(View.VISIBLE);
         ImageView add = (ImageView) findViewById(R.id.btn_newslist_add);
         add.setImageBitmap(newsdetail.DownloadImage(homepage.mediaUrl));
         add.setOnClickListener(this);
      }
   
      } catch (Throwable t) {
      // Any failure here, including the ad download, shows the same connection error dialog.
      mHandler.post(mUpdateError);
      }
   }
   final Runnable mUpdateResults = new Runnable() {
      public void run() {
         updateResultsInUi();
      }
  };
      
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {               
     // onOptionsItemSelected switches on item ids, not display order; Cricket has id 5 although it
     // is added third.
     menu.add(0, 0, 0, "Home").setIcon(R.drawable.menuhome);
     menu.add(0, 1, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
     menu.add(0, 5, 0, "Cricket").setIcon(R.drawable.ic_menu_cricket); 
     menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
     menu.add(0, 3, 0, "Video").setIcon(R.drawable.menuvideos);
     menu.add(0, 6, 0, "Exit").setIcon(R.drawable.ic_menu_close);
     return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
  switch (item.getItemId()) {
  case 0:
     // 256 is the code that onActivityResult treats as close.
     setResult(256);
         finish();
     return true;
  case 1:
     Intent j=new Intent();
        j.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.SavedNews");
        startActivityForResult(j, 256);
     return true;
  case 2:
     Intent livetv=new Intent(); 
        livetv.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
        startActivityForResult(livetv, 256);
     return true;
  case 3:
      Toast.makeText(videos.this, "We are Already in Video", Toast.LENGTH_LONG).show();
      return true;
      
  case 5:
     System.out.println("Cricket called");
     // mytab is set first; then the screen either restarts mainpage when choice is 1 or finishes
     // with result 222.
     homepage.mytab="cricket";
         if(homepage.choice==1){
            finish();
            Intent intent1 = new Intent();           
            intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
            startActivityForResult(intent1,256);
         }else{
         setResult(222);
         finish();
         }
     return true;
  case 6:
     // Raises homepage.closeFlag and returns 273, which onActivityResult passes up again.
     homepage.closeFlag=true;
     setResult(273);
     finish();
     return true;
  
  }
  return false;
  }

   
}
