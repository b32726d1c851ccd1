/*
 * Hosts seven content activities in a TabHost and replaces the stock tab widgets with a
 * horizontally scrolling row of TextViews and two arrow buttons. onCreate builds that row,
 * highlights the tab named by homepage.mytab, then registers the seven tab specs and opens that
 * tab. Arrow clicks, row clicks and the Cricket menu item each change currentTabValue, switch the
 * TabHost by the matching tabtitle tag, and move the highlight from previousView to the new
 * TextView. Child activities started for a result report back through onActivityResult. It either
 * finishes this screen with the same code or re-syncs the selection to homepage.mytab.
 */
package com.ralnedex.ibn;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Tab screen whose TabHost is driven by a custom scrolling strip of TextViews. Index i means the
 * same tab in tabtitle, tabLabel, textviewArray, the addTab order and setCurrentTabValue, so all
 * five must change together.
 */
public class mainpage extends TabActivity  implements View.OnClickListener {
	ImageView right,menu;
	ImageView left;
	LinearLayout linearlay;
	HorizontalScrollView h_scroll;
	public TabHost tabhost;
	/**
	 * These are the TabHost tags; each must equal a newTabSpec tag below and a string checked in
	 * setCurrentTabValue. tabLabel holds only the display text.
	 */
	String[] tabtitle = {"news","cities","cricket","photos","videos","blog","more"};
	String[] tabLabel = {"NEWS","CITIES","CRICKET","PHOTOS","VIDEO","BLOGS","MORE"};
	int tabitemlength = 0;
	/**
	 * Index of the selected tab, 0 to 6, used for both tabtitle and textviewArray; every
	 * navigation path updates it before switching the TabHost.
	 */
	int currentTabValue = 0;
	public static String url = "";
	/**
	 * The TextView currently drawn as selected, so the next selection can reset it to the plain
	 * background and black text; onCreate sets it before any click can arrive.
	 */
	TextView previousView = null;
	TextView[] textviewArray = new TextView[7];
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets shared static state on homepage each time this screen is created; homepage.mytab
		// is left as the caller set it and is read below.
		homepage.choice = 0;
		setContentView(R.layout.tab);
		homepage.newsCloseFlag=false;
		menu = (ImageView)findViewById(R.id.btn_newsmainmenu);
			menu.setOnClickListener(this);
			linearlay = (LinearLayout)findViewById(R.id.lay_tab_scrollmenu_inside);
			linearlay.setGravity(android.view.Gravity.CENTER_VERTICAL);
			right =(ImageView)findViewById(R.id.tab_rightarrow);
					left = (ImageView)findViewById(R.id.tab_leftarrow);
					right.setOnClickListener(this);
					left.setOnClickListener(this);
					h_scroll =(HorizontalScrollView)findViewById(R.id.scroll_tab);
					h_scroll.setOnTouchListener(new View.OnTouchListener(){

						// hides the scroll arrows when the tab strip reaches either end
						public boolean onTouch(View v, MotionEvent me) {
							// pos is the strip's scroll offset and getRight is its right edge in
							// the parent, so actualX is the right edge of the visible window
							// measured in content. For example, scrollX 120 with right 480 gives
							// 600, which is above 574, so the right arrow hides and the left one
							// shows.
							int pos = v.getScrollX();
							int length = v.getRight();
							int menuLength = 574;
							int actualX = pos+length;
							if(pos == 0){
								left.setVisibility(View.INVISIBLE);
								System.out.println("Left");
							}
							else{
								left.setVisibility(View.VISIBLE);
							}

							if(actualX > menuLength){
								right.setVisibility(View.INVISIBLE);
								System.out.println("Right");

							}else{
								right.setVisibility(View.VISIBLE);

							}
							// Returning false leaves the touch unconsumed so the
							// HorizontalScrollView still scrolls; the listener only adjusts the
							// arrows.
							return false;
						}

					});

					// Each label becomes a clickable TextView whose tag is its index i;
					// tabTextClickHandler parses that tag back to choose the tab, so the tag must
					// stay the index.
					for(int i=0;i<tabLabel.length;i++) {
						TextView tv=new TextView(this);
						tv.setTextColor(Color.BLACK);
						tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
						tv.setBackgroundResource(R.drawable.tabtextbackground);
						tv.setClickable(true);
						tv.setText(tabLabel[i]);
						tv.setTag(i);
						tv.setTextSize(14);
						tv.setTypeface(Typeface.DEFAULT_BOLD);
						tv.setPadding(23,0,23,0);
						tv.setOnClickListener(tabTextClickHandler);
						textviewArray[i] = tv;
						linearlay.addView(tv, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					
					// Runs after the loop so textviewArray is filled; if homepage.mytab matches no
					// tag, currentTabValue keeps its initial 0 and NEWS is highlighted.
					setCurrentTabValue(homepage.mytab);
					textviewArray[currentTabValue].setBackgroundResource(R.drawable.tabbackgroundclicked);
					textviewArray[currentTabValue].setTextColor(Color.WHITE);
					previousView = textviewArray[currentTabValue];
					// setup() is called before any addTab because the TabHost is looked up by id
					// here.
					tabhost = (TabHost)findViewById(android.R.id.tabhost);
					tabhost.setup();
					// Add order fixes each tab's index and each tag must equal tabtitle at that
					// index; the indicator text here is separate from tabLabel, which is what the
					// strip displays.
					tabhost.addTab(tabhost.newTabSpec("news").
						      setIndicator("News").setContent(new Intent().setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.News")));
				tabhost.addTab(tabhost.newTabSpec("cities").
								setIndicator("Cities").setContent(new Intent().setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.cities")));
				tabhost.addTab(tabhost.newTabSpec("cricket").
								setIndicator("Cricket").setContent(new Intent().setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.cricket")));
				tabhost.addTab(tabhost.newTabSpec("photos").
								setIndicator("Photo").setContent(new Intent().setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.PhotoSplashScreen")));
				tabhost.addTab(tabhost.newTabSpec("videos").
								setIndicator("Video").setContent(new Intent().setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.VideoSplashScreen")));
				tabhost.addTab(tabhost.newTabSpec("blog").
								setIndicator("Blog").setContent(new Intent().setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.blog")));	
				tabhost.addTab(tabhost.newTabSpec("more").
								setIndicator("More").setContent(new Intent().setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.More")));
				
				// Opens the starting tab only after all seven specs exist, so the tag can be
				// resolved.
				tabhost.setCurrentTabByTag(homepage.mytab);
			}
			
		@Override
		public void onDestroy() {
			// Both branches call super.onDestroy; only when homepage.closeFlag is true is 273 set
			// as the result first.
			if(homepage.closeFlag==true) {
				setResult(273);
				super.onDestroy();
			} else 
				super.onDestroy();
			
		}
					
		public void onClick(View V) {
			switch (V.getId()) {
			// The menu button and the home id both finish with result 256 for the activity that
			// started this one.
			case R.id.btn_newsmainmenu:
				setResult(256);
				finish();
				break;
			case R.id.btn_newslist_home:
				setResult(256);
				finish();
				break;
			// Live TV and Video are started for a result, so the codes they return arrive in
			// onActivityResult below.
			case R.id.btn_newslist_livetv:
				Intent intent = new Intent();
				intent.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.player.PlayWeb");
				startActivityForResult(intent,256);
				break;
			case R.id.btn_newslist_video:
					Intent videoIntent = new Intent();
					videoIntent.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.videos");
					startActivityForResult(videoIntent,256);
					break;	
			// Steps one tab left: reset the old highlight, scroll 70 px left, decrement, switch,
			// highlight. From index 2 this opens "cities"; at index 0 it only hides the left
			// arrow.
			case R.id.tab_leftarrow:
					if(currentTabValue > 0) {
						if(previousView != null) {
			        			previousView.setBackgroundResource(R.drawable.tabtextbackground);
			        			previousView.setTextColor(Color.BLACK);
			        		}
						right.setVisibility(View.VISIBLE);
						h_scroll.smoothScrollBy(-70, 0);
						// Pre-decrement so the index changes before the tag lookup and the
						// highlight use it.
						tabhost.setCurrentTabByTag(tabtitle[--currentTabValue]);
						textviewArray[currentTabValue].setBackgroundResource(R.drawable.tabbackgroundclicked);
						textviewArray[currentTabValue].setTextColor(Color.WHITE);
		        		previousView = textviewArray[currentTabValue];
					}
					else{
						left.setVisibility(View.INVISIBLE);
					}
					break;		
			case R.id.tab_rightarrow:
						// 6 is the last index. From 5 this scrolls 80 px right and opens "more";
						// at 6 it only hides the right arrow.
						if(currentTabValue < 6){
							if(previousView != null) {
		        				previousView.setBackgroundResource(R.drawable.tabtextbackground);
			        			previousView.setTextColor(Color.BLACK);
			        		}
							left.setVisibility(View.VISIBLE);
							h_scroll.smoothScrollBy(80, 0);
							tabhost.setCurrentTabByTag(tabtitle[++currentTabValue]);
							textviewArray[currentTabValue].setBackgroundResource(R.drawable.tabbackgroundclicked);
							textviewArray[currentTabValue].setTextColor(Color.WHITE);
			        		previousView = textviewArray[currentTabValue];
						}
						else{
							right.setVisibility(View.INVISIBLE);
						}
						break;
				}
			}
		
	public View createTabContent(String tag) {
		TextView tv = new TextView(this);
		tv.setText("----IBN Live News---- " + tag);
		return tv;
	}	
	/**
	 * Codes 273 and 256 are passed up by finishing with the same code. Every other code, 202
	 * included, takes the same path: it re-reads homepage.mytab, so a child that changed that
	 * field gets its tab selected on return.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  if (resultCode == 273) {
		   setResult(273);
		   finish();
		  }else if (resultCode == 256){
		   setResult(256);
		   finish();
		  }
		  else if(resultCode==202)
		  {
			  // The TabHost is switched first, then currentTabValue is recomputed from the same
			  // tag so the highlight below lands on the matching TextView.
			  tabhost.setCurrentTabByTag(homepage.mytab);
			  setCurrentTabValue(homepage.mytab);
				if(previousView != null) {
        			previousView.setBackgroundResource(R.drawable.tabtextbackground);
        			previousView.setTextColor(Color.BLACK);
        			previousView = textviewArray[currentTabValue];
        		}
				textviewArray[currentTabValue].setBackgroundResource(R.drawable.tabbackgroundclicked);
				textviewArray[currentTabValue].setTextColor(Color.WHITE);
		  }
		  else{
			  tabhost.setCurrentTabByTag(homepage.mytab);
			  setCurrentTabValue(homepage.mytab);
				if(previousView != null) {
        			previousView.setBackgroundResource(R.drawable.tabtextbackground);
        			previousView.setTextColor(Color.BLACK);
        			previousView = textviewArray[currentTabValue];
        		}
				textviewArray[currentTabValue].setBackgroundResource(R.drawable.tabbackgroundclicked);
				textviewArray[currentTabValue].setTextColor(Color.WHITE);
		  }
		 }
	
	/**
	 * Is to set the clicked action tab, while coming to mainpage back from mynextacitivity 
	 * @param clickedBefore
	 */
	void setCurrentTabValue(String clickedBefore) {
		// equalsIgnoreCase lets "NEWS" match as well as "news"; a null argument throws
		// NullPointerException, and an unmatched string leaves currentTabValue unchanged.
		if(clickedBefore.equalsIgnoreCase("news")) {
			currentTabValue = 0;
		}else if(clickedBefore.equalsIgnoreCase("cities")) {
			currentTabValue = 1;
		}
		else if(clickedBefore.equalsIgnoreCase("cricket")) {
			currentTabValue = 2;
		}
		else if(clickedBefore.equalsIgnoreCase("photos")) {
			currentTabValue = 3;
		}
		else if(clickedBefore.equalsIgnoreCase("videos")) {
			currentTabValue = 4;
		}
		else if(clickedBefore.equalsIgnoreCase("blog")) {
			currentTabValue = 5;
		}
		else if(clickedBefore.equalsIgnoreCase("more")) {
			currentTabValue = 6;
		}
		
	}
	
	
	/**
	 * Shared by all seven strip TextViews. Clicking the one already highlighted changes nothing;
	 * clicking PHOTOS (tag 3) sets currentTabValue to 3 and opens the "photos" tab.
	 */
	View.OnClickListener tabTextClickHandler = new View.OnClickListener() {
    	public void onClick(View v) {
    		// The tag is the Integer set in onCreate, so toString and parseInt recover the index.
    		int gotValue = Integer.parseInt(v.getTag().toString());
    		// Keeps the index inside the seven-element arrays before it is used.
    		if(gotValue < 7){
    			currentTabValue = gotValue;
    			if(previousView != textviewArray[gotValue]) {
    				tabhost.setCurrentTabByTag(tabtitle[currentTabValue]);
    				if(previousView != null) {
        				previousView.setBackgroundResource(R.drawable.tabtextbackground);
	        			previousView.setTextColor(Color.BLACK);
    				}
    				v.setBackgroundResource(R.drawable.tabbackgroundclicked);
    				textviewArray[currentTabValue].setTextColor(Color.WHITE);
       				
    				previousView = textviewArray[currentTabValue];
    				previousView = (TextView)v;
    			}
    		}
    	}
    };
	
	
	   	/**
		    * Invoked during init to give the Activity a chance to set up its Menu.
		    * 
		    * @param menu
		    *            the Menu to which entries may be added
		    * @return true
		    */
		   @Override
		   public boolean onCreateOptionsMenu(Menu menu) {

		      // The second argument is the item id that onOptionsItemSelected switches on; ids,
		      // not the order of these calls, decide the action.
		      menu.add(0, 0, 0, "Home").setIcon(R.drawable.menuhome);
		      menu.add(0, 4, 0, "Saved Stories").setIcon(R.drawable.ic_menu_saved_stories);
		      menu.add(0, 5, 0, "Cricket").setIcon(R.drawable.ic_menu_cricket);
		      menu.add(0, 2, 0, "Live TV").setIcon(R.drawable.menulivetv);
		      menu.add(0, 3, 0, "Video").setIcon(R.drawable.menuvideos);
		      menu.add(0, 6, 0, "Exit").setIcon(R.drawable.ic_menu_close);
		      return true;
		   }

		   /**
		    * Invoked when the user selects an item from the Menu.
		    * 
		    * @param item
		    *            the Menu entry which was selected
		    * @return true if the Menu item was consumed, false otherwise
		    */
		   @Override
		   public boolean onOptionsItemSelected(MenuItem item) {
			   Intent intent1;
		      boolean ret = true;
		      switch (item.getItemId()) {
		      
		      // Home finishes with 256, like the menu button in onClick, and reports the item as
		      // not consumed.
		      case 0:
			      setResult(256);
		    	  finish();
			      ret = false;
		      break;
		      case 1: 
		    	  final Toast toast = Toast.makeText(this,"We are Already in Sections",Toast.LENGTH_SHORT);
		    	  toast.show();
		     break;
		      // Live TV, Video and Saved Stories all start their activity with request code 256;
		      // their result comes back through onActivityResult.
		      case 2:
		    	  intent1 = new Intent();
		    	  intent1.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.player.PlayWeb");
		    	  startActivityForResult(intent1,256);
		      break;
		      case 3:
		    	  intent1 = new Intent();
		    	  intent1.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.videos");
		    	  startActivityForResult(intent1,256);
		      break;	
		      case 4:
		    	  Intent intentSaved = new Intent();
		    	  intentSaved.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.tabs.SavedNews");
		    	  startActivityForResult(intentSaved,256);
		      break;
		      // Cricket also writes homepage.mytab, so a later onActivityResult re-sync keeps
		      // cricket selected instead of the earlier tab.
		      case 5:
		    	  if(previousView != null) {
	        			previousView.setBackgroundResource(R.drawable.tabtextbackground);
	        			previousView.setTextColor(Color.BLACK);
	        		}
		    	  homepage.mytab = "cricket";
		    	  tabhost.setCurrentTabByTag(homepage.mytab);
		    	  setCurrentTabValue("cricket");
				  textviewArray[currentTabValue].setBackgroundResource(R.drawable.tabbackgroundclicked);
					textviewArray[currentTabValue].setTextColor(Color.WHITE);
	        		previousView = textviewArray[currentTabValue];
	      break;
	      // Exit finishes with 273, the same code onDestroy sets when homepage.closeFlag is true
	      // and onActivityResult passes up.
	      case 6:
	    	  setResult(273);
	    	  finish();
	      break; 
		      // Any id not handled above returns false so the framework can handle the item.
		      default:
		         ret = false;
		      }
		      return ret;
		   }
}
