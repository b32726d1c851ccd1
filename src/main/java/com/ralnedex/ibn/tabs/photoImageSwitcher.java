/*
 * Shows the photos of one story in a swipeable gallery, with a caption popup and a counter such as
 * "3 of 9". onCreate resets the static pos and starts parsing the photo feed for
 * homepage.newsStoryID behind a progress dialog. parseDidFinish copies captions and image URLs
 * into arrays and posts mUpdateResults to mHandler. The layout and all listeners are built only
 * then, in updateResultsInUi. The static pos and flag hold the current photo and the popup state,
 * and the arrows, the gallery selection and the fling handler all read and update them.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.lazylist.GalleryLazyAdapter;
import com.ralnedex.ibn.lazylist.ImageLoader;
import com.ralnedex.photoparser.FeedParser;
import com.ralnedex.photoparser.FeedParserFactory;
import com.ralnedex.photoparser.Message;
import com.ralnedex.photoparser.ParserCallback;
import com.ralnedex.photoparser.ParserType;
import com.ralnedex.popup.TransparentPanel;

import java.util.ArrayList;
import java.util.List;

public class photoImageSwitcher extends Activity implements ParserCallback{
  /**
   * True while the caption popup is showing; a gallery tap flips it, and a fling clears it.
   */
  static Boolean flag=false;
  static Boolean flagtouch=false;
  public String[] headlineString,captionString,imageUrlString;
  List <String> imageUrl=new ArrayList<String>();
  List <String> caption=new ArrayList<String>();
  /**
   * onFling ignores flings that drift more than 250 vertically, and needs more than 5 horizontally
   * at a speed above 50 on the x axis.
   */
  private static final int SWIPE_MIN_DISTANCE = 5;
  private static final int SWIPE_MAX_OFF_PATH = 250;
  private static final int SWIPE_THRESHOLD_VELOCITY = 50;
  TextView title,Description;
  public Animation animShow, animHide;
  Gallery switcher;
  int oldpos=-1;
  MotionEvent prev_mevent=null;
  float previousX = 0;
  /**
   * Number of photos shown; it stays 0 until parseDidFinish sets it.
   */
  Integer size=0;
  ImageButton next,previous,back;
  private Activity activity;
  private TransparentPanel popup;
  public ImageLoader imageLoader; 
  ProgressDialog progressDialog;
  GalleryLazyAdapter adapter;
  /**
   * Static; onCreate sets it back to the first photo. The buttons keep it within 0 to size-1.
   */
  public static Integer pos=0;
  private GestureDetector gestureDetector;
  View.OnTouchListener gestureListener;
  /**
   * The handler is created with the activity, so posted runnables run on the thread that built it,
   * where views may be touched.
   */
  final Handler mHandler = new Handler();
  // Create runnable for posting
  final Runnable mUpdateResults = new Runnable() {
      public void run() {
      	updateResultsInUi();
      }
  };
  @Override
  public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  activity=this;
  // pos is static, so the value left by an earlier gallery would leak in without this reset.
  pos=0;
  imageLoader=new ImageLoader(activity.getBaseContext());
  loadFeed(ParserType.XML_PULLGALLERY);
  }
  public void onDestroy() {
  	super.onDestroy();
  }
/** On key down: the back key closes the activity. */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	 if(keyCode==KeyEvent.KEYCODE_BACK)	 
	 finish(); 
	 return super.onKeyDown(keyCode, event); 
  }
/** Update results in ui. */
  public void updateResultsInUi() {
  try{
	   // The layout is set here, not in onCreate, so no view exists until the feed is parsed; any
	   // Throwable below swaps in the loading layout with a message.
	   setContentView(R.layout.image_switcher_1);
	   popup = (TransparentPanel)findViewById(R.id.popup_window);
	   popup.setVisibility(View.GONE);
	   animShow = AnimationUtils.loadAnimation( this, R.anim.popup_show);
	   animHide = AnimationUtils.loadAnimation( this, R.anim.popup_hide);
	   switcher = (Gallery)findViewById(R.id.switcher);
	   adapter=new GalleryLazyAdapter(this,imageUrlString);
       switcher.setAdapter(adapter);
	   Description=(TextView)findViewById(R.id.popup_description);
	   switcher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   public void onItemClick(AdapterView parent, View v, int position, long id) {
		 if (!flag) {
		 // The caption comes from the gallery's selected item, not the tapped position. A second
		 // tap hides the popup without animation.
		 Description.setText(Html.fromHtml(captionString[switcher.getSelectedItemPosition()]));
		 popup.setVisibility(View.VISIBLE);
		 popup.startAnimation(animShow);
		 flag=true;
		 flagtouch=true;
		 }
		 else{
         popup.setVisibility(View.GONE);
         flag=false;
		   }
		 }});
	   next = (ImageButton)findViewById(R.id.btn_photo_right);
	   previous = (ImageButton)findViewById(R.id.btn_photo_left);
	   back = (ImageButton)findViewById(R.id.btn_photos_back);
	   next.setOnClickListener(nextclicked);
	   previous.setOnClickListener(previousclicked);
	   title=(TextView)findViewById(R.id.text_photogallery_title);
		// pos is 0 from onCreate, so 9 photos first read "1 of 9".
		title.setText((pos+1)+" of "+size);
	   // A swipe lets the gallery scroll by itself, so pos and the counter follow its selection.
	   switcher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	   public void onItemSelected(AdapterView parent, View v, int position, long id) {
		 pos=position;
		 title.setText((pos+1)+" of "+size);
		 }
	   public void onNothingSelected(AdapterView parent) {
		 }});
    // Gesture detection
       gestureDetector = new GestureDetector(new SwipeGestureListener());
	   gestureListener = new View.OnTouchListener() {
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	  }};
	  switcher.setOnTouchListener(gestureListener);
	  back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) {
					finish();
			}
		});	
	  }catch(Throwable  tr){ setContentView(R.layout.loading); 
      TextView msgloading = (TextView)findViewById(R.id.loadingtext);
      msgloading.setText("Please connect to the Internet to continue");}   
  }
  /**
   * Steps back one photo unless already at 0, where it shows a toast and hides the previous arrow.
   * The next arrow is shown again first because stepping back always leaves a later photo.
   */
  private View.OnClickListener previousclicked = new View.OnClickListener() {
		public void onClick(View v) {
			next.setVisibility(View.VISIBLE);
			System.out.println("You clicked previous");
			if(pos>0){
				pos=pos-1;
				Description.setText(Html.fromHtml(captionString[pos]));
				switcher.setSelection(pos, true);
				title.setText((pos+1)+" of "+size);
			}
			else {
				Toast.makeText(photoImageSwitcher.this, "First Image", Toast.LENGTH_SHORT).show();
				previous.setVisibility(View.INVISIBLE);}
		}};
  private View.OnClickListener nextclicked = new View.OnClickListener() {
  public void onClick(View v) {
	  previous.setVisibility(View.VISIBLE);
		// With size 9, pos 7 moves to 8; at pos 8 the toast shows and the next arrow hides.
		if(pos<size-1){
			 pos=pos+1;
			 Description.setText(Html.fromHtml(captionString[pos]));
			 switcher.setSelection(pos, true);
			 title.setText((pos+1)+" of "+size);
		}
		else {
			Toast.makeText(photoImageSwitcher.this, "Last Image", Toast.LENGTH_SHORT).show();
			next.setVisibility(View.INVISIBLE);}
	  }};
  // Swipe left & right detection
  class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Any fling first closes the caption popup. A right-to-left drag (e1 x greater than e2 x) is
     * treated as next and a left-to-right drag as previous. Only the arrows, the counter and the
     * caption change here, using the pos kept by the selection listener. Exceptions are swallowed.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    try {
    	if(flag){popup.setVisibility(View.GONE);
        flag=false; System.out.println("true flag");}
      if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
        return false;
      // For example, a drag from x 300 to x 200 at speed 400 passes both tests and counts as a
      // move to the next photo.
      if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    	previous.setVisibility(View.VISIBLE);
		if(pos<size-1){
			 title.setText((pos+1)+" of "+size);
		}
		else {
			Toast.makeText(photoImageSwitcher.this, "Last Image", Toast.LENGTH_SHORT).show();
			next.setVisibility(View.INVISIBLE);}
      	}
      else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    	next.setVisibility(View.VISIBLE);
		if(pos>0){
			Description.setText(Html.fromHtml(captionString[switcher.getSelectedItemPosition()]));
			title.setText((pos+1)+" of "+size);
		}
		else {
			Toast.makeText(photoImageSwitcher.this, "First Image", Toast.LENGTH_SHORT).show();
			previous.setVisibility(View.INVISIBLE);}
 }
     }catch(Exception e){ 
      // nothing
     }
     return false;}}
/**
 * Load feed.
 *
 * @param type the type */
  private void loadFeed(ParserType type) {
  // The dialog is dismissed in parseDidFinish only when parsing completed.
  try{ progressDialog = ProgressDialog.show(this, "Loading...", "Please wait");
       progressDialog.setCancelable(true);
	   // The feed path ends with the story ID that the list screen stored before starting this
	   // activity.
	   FeedParserFactory factory = new FeedParserFactory("http://feeds.example/xml/app/photos/details/"+homepage.newsStoryID+".xml");
	   FeedParser parser = factory.getParser(type);
	   parser.parse(this);
  }catch (Throwable t) {
   setContentView(R.layout.loading); 
   TextView msgloading = (TextView)findViewById(R.id.loadingtext);
   msgloading.setText("Please connect to the Internet to continue");
    }}
/**
 * The UI update is posted whether or not parsing completed. On an incomplete parse, the arrays
 * keep their prior values and the dialog is not dismissed here.
 */
public void parseDidFinish(List<Message> messages, boolean completed) {
		if (completed) {
			for (Message msg: messages) {
			  caption.add(msg.getcaption());
			  imageUrl.add(msg.getimage_src());}
			// The last message is left out. For example, 10 messages give size 9, arrays of length
			// 9 and a counter of "1 of 9"; no messages give size 0.
			size = Math.max(imageUrl.size()-1, 0);
    		captionString = new String[size];
    		imageUrlString = new String[size]; 
			for (int i=0; i<size; i++) {
			captionString[i] = caption.get(i);
			imageUrlString[i] = imageUrl.get(i);
		  }
			progressDialog.dismiss();
		}
	mHandler.post(mUpdateResults);
	}
}
