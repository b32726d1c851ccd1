/*
 * Builds a column of seven author buttons at runtime inside the table layout, then opens the blog
 * list for whichever button is tapped. Building is posted to a Handler after the progress dialog
 * is shown, and the posted runnable dismisses the dialog when the rows are done. A tap stores the
 * button's index in the static ContentID before starting blogslist for result, and the returned
 * codes are mapped in onActivityResult.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;

public class blog extends Activity implements View.OnClickListener {
	/**
	 * The drawable names here line up by index with authorString, so entry f of each array belongs
	 * to the same button.
	 */
	String[] thumbnail = { "arunmehta", "priya", "vikramdas",
			"meera", "rohankapur", "anilbose", "kavitarao" };
	public String[] authorString = { "Arun Mehta", "Priya Nair",
			"Vikram Das", "Meera Iyer", "Rohan Kapur",
			"Anil Bose", "Kavita Rao" };
	public Integer[] thumbnailString = new Integer[7];
	public String[] blognameString = { "Newsman", "Bloody Mary", "Connect",
			"Head to Iy-er", "Grumble with Rohan", "Foot in the Mouth",
			"Chiti chiti bang bang" };
	Integer[] authorIds = { 1, 223, 326, 218, 260, 2710, 1885 };
	/**
	 * Holds the tapped button's index, from 0 to 6, written in onClick just before blogslist is
	 * started.
	 */
	public static Integer ContentID;
	Boolean flag = false;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citieslay);
		progressDialog = ProgressDialog.show(this, "Loading...", "Please wait");
		progressDialog.setCancelable(true);
		// Posting to the main-thread Handler lets onCreate return first, so the dialog can appear
		// before the rows are built.
		mHandler.post(mUpdateResults);
	}

	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUIwithData();
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 256 sets homepage.mytab to "blog" and returns 256, 273 raises homepage.closeFlag and
		// returns 273, and 222 switches mytab to "cricket" and opens the main page.
		if (resultCode == 256) {
			homepage.mytab = "blog";
			setResult(256);
			finish();
		} else if (resultCode == 273) {
			homepage.closeFlag = true;
			setResult(273);
			finish();
		} else if (resultCode == 222) {
			finish();
			homepage.mytab = "cricket";
			startActivityForResult(new Intent("com.ralnedex.ibn.mainpage"), 256);
		}
	}

	public void onClick(View v) {
		// Each button's id equals its loop index, so tapping the third button stores 2.
		int position = v.getId();
		ContentID = position;
		Intent intent = new Intent();
		intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.blogslist");
		startActivityForResult(intent, 256);
	}

	public void onDestroy() {
		if (!flag) {
			super.onDestroy();
		} else {
			super.onDestroy();
		}
	}

	/**
	 * Adds a 5-pixel spacer, then for each f from 0 to 6 a row holding one button followed by a
	 * 3-pixel spacer. Any Throwable dismisses the dialog and closes the screen.
	 */
	public void updateUIwithData() {
		try {
			TableLayout layout = (TableLayout) findViewById(R.id.citytableview);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout gap = new LinearLayout(this);
			gap.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 5));
			layout.addView(gap, -1);

			for (int f = 0; f < 7; f++) {
				TableRow tr = new TableRow(this);
				Button b = new Button(this);
				b.setTag(f);
				b.setId(f);
				Resources r = getResources();
				// getIdentifier returns 0 when no drawable has that name, and 0 passed as the left
				// drawable below leaves the button without an icon.
				int drawableId = r.getIdentifier(thumbnail[f], "drawable",
						"com.ralnedex.ibn");
				b.setText(authorString[f].toUpperCase());
				b.setGravity(Gravity.LEFT);
				b.setTypeface(null, Typeface.BOLD);
				b.setCompoundDrawablePadding(25);
				b.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
				b.setTextSize(14);
				b.setTypeface(null, Typeface.BOLD);
				b.setTextColor(Color.rgb(255, 255, 255));
				b.setBackgroundResource(R.drawable.newbuttonbackground);
				b.setOnClickListener(this);
				tr.addView(b, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.addView(tr, -1);
				LinearLayout gap1 = new LinearLayout(this);
				gap1.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 3));
				layout.addView(gap1, -1);
			}
		} catch (Throwable e) {
			progressDialog.dismiss();
			finish();

		}
	}

}
