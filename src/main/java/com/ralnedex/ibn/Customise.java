/*
 * Builds a settings screen that lets the user switch news categories on or off and choose how many
 * items to show, saving each change at once to the shared preferences file divumprefs. onCreate
 * adds one table row with a label and toggle per category, then checks the radio button matching
 * the stored item count; the toggle listener and onCheckedChanged write new values as they happen.
 * The done image and the back key both close the screen with result code 404 for the caller.
 */
package com.ralnedex.ibn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Customise extends Activity implements OnClickListener,RadioGroup.OnCheckedChangeListener {
	
	ImageView done;
	SharedPreferences prefs;
	/**
	 * Starts from the value held in homepage, but onCreate replaces it with the stored preference
	 * before use.
	 */
	int no_of_items = homepage.no_of_items;
	RadioGroup group;
	RatingBar ratingBar;
	
	/**
	 * Index i of toggle matches index i of topnewstype; slot 0 stays null because the first
	 * category gets no toggle.
	 */
	ToggleButton [] toggle=new ToggleButton[12];
	String [] topnewstype={"Top Stories", "India", "Politics", "Movies", 
						   "Masand's Verdict", "Business", "Cricket", 
						   "FootBall", "Sports", "World", "Tech", 
						   "Trends"};



	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customise);
		final TableLayout layout = (TableLayout)findViewById(R.id.custom_tableview);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		prefs=getSharedPreferences("divumprefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The first category is forced on each time the screen opens and is given no toggle, so
		// the user cannot turn it off here.
		editor.putBoolean(topnewstype[0], true);
		editor.commit();
		toggle[0]=null;
		for(int i=1;i<12;i++){
			final TableRow tr = new TableRow(this);
			tr.setGravity(Gravity.CENTER_HORIZONTAL);
			final LinearLayout lin_Lay = new LinearLayout(this);
			lin_Lay.setGravity(Gravity.CENTER_HORIZONTAL);
			lin_Lay.setOrientation(LinearLayout.HORIZONTAL);
			final TextView tv = new TextView(this);
			tv.setText(topnewstype[i]);
			tv.setTextSize(20);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.LEFT);
			final ToggleButton t = new ToggleButton(this);
			t.setTag(i);
			t.setOnClickListener(toggleButtonClicked);
			t.setGravity(Gravity.CENTER_HORIZONTAL);
			// A category never saved reads as enabled, so all toggles start checked on first use.
			t.setChecked(prefs.getBoolean(topnewstype[i], true));
			t.setTextOn("");
			t.setTextOff("");
			t.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			t.setButtonDrawable(R.drawable.toggle_background);
			toggle[i]=t;
			// The label width is the screen width from homepage minus 100 pixels, leaving room for
			// the 68-pixel toggle beside it.
			lin_Lay.addView(tv, homepage.actualWidth-100,50);
			lin_Lay.addView(t, 68,30);
			tr.addView(lin_Lay,LayoutParams.FILL_PARENT);
			
			final LinearLayout line = new LinearLayout(this);
			line.setBackgroundColor(Color.BLACK);
			// A 5-pixel black bar under each row acts as a divider.
			line.setLayoutParams(new LayoutParams(homepage.actualWidth,5));
			tr.addView(line,LayoutParams.FILL_PARENT);
			layout.addView(tr,LayoutParams.FILL_PARENT);
		}
		
		done = (ImageView) findViewById(R.id.btn_customise_done);
		done.setOnClickListener(this);
		prefs=getSharedPreferences("divumprefs", MODE_PRIVATE);
		// With no stored count the default 5 selects option_5.
		no_of_items = prefs.getInt("no_of_items",5);
		
		group = (RadioGroup)findViewById(R.id.radio_news_group);
		RadioButton radio = null;
		switch(no_of_items){
		case 1:
			radio = (RadioButton) findViewById(R.id.option_1);
			break;
		case 2:
			radio = (RadioButton) findViewById(R.id.option_2);
			break;
		case 3:
			radio = (RadioButton) findViewById(R.id.option_3);
			break;
		case 4:
			radio = (RadioButton) findViewById(R.id.option_4);
			break;
		case 5:
			radio = (RadioButton) findViewById(R.id.option_5);
			break;
		}
		
		radio.setChecked(true);
			
		
		
		group.setOnCheckedChangeListener(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
		if (keyCode==KeyEvent.KEYCODE_BACK){
			setResult(404);
	    	finish();}	
		// The event still reaches the superclass after finish(), so its default back handling also
		// runs.
		return super.onKeyDown(keyCode, event);
	}
	public void onClick(View v) {
		setResult(404);
		finish();	
	}
	
	
	private OnClickListener toggleButtonClicked = new OnClickListener(){

		public void onClick(View v) {
			// The tag set when the row was built gives the category index, which picks both the
			// toggle and the preference key.
			int togglechoice = Integer.parseInt(v.getTag().toString());
			if(toggle[togglechoice].isChecked()){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(topnewstype[togglechoice], true);
				// The count defaults to 12 when absent, so the first toggle switched off on a new
				// install stores 11, and switching it back on stores 12.
				editor.putInt("totalcategory", prefs.getInt("totalcategory",12)+1);
				editor.commit();
			}else{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(topnewstype[togglechoice], false);
				editor.putInt("totalcategory", prefs.getInt("totalcategory",12)-1);
				editor.commit();
			}

		}
	};
	

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.option_1:
			no_of_items = 1;
			break;
		case R.id.option_2:
			no_of_items = 2;
			break;
		case R.id.option_3:
			no_of_items = 3;
			break;
		case R.id.option_4:
			no_of_items = 4;
			break;
		case R.id.option_5:
			no_of_items = 5;
			break;
		}
		prefs = getSharedPreferences("divumprefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("no_of_items", no_of_items);
		editor.commit();
	}
}
