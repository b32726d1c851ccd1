/*
 * Shows a list of city buttons built at run time from the city array, plus three toolbar images
 * for home, live TV and video. Every button goes to the single onClick, which tells them apart by
 * an integer tag: 0 to 24 are array indices and 101 to 103 are the toolbar. A city tap writes its
 * name into homepage.title and its feed address into mainpage.url, which are static fields shared
 * with other classes, and then starts newsListActivity for a result. onActivityResult passes
 * result codes 256 and 273 back up by finishing with the same code, so one of those codes unwinds
 * each activity opened this way.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.mainpage;

public class cities extends Activity implements View.OnClickListener {
	/**
	 * The display order of the list. A button's tag is its index here, so the cases 0 to 24 in
	 * onClick must stay aligned with this order. Adding a city needs both an entry here and a
	 * matching case. The array must also stay under 50 entries, or the extra tags would skip the
	 * title step in onClick.
	 */
	String[] city = { "MUMBAI", "NEW DELHI", "KOLKATA", "CHENNAI",
			"HYDERABAD", "BANGALORE", "SRINAGAR", "CHANDIGARH", "LUCKNOW",
			"KANPUR", "JAIPUR", "GUWAHATI", "SHIMLA", "PUNE", "RANCHI",
			"RAIPUR", "BHUBANESWAR", "SURAT", "INDORE", "BHOPAL",
			"TRIVANDRUM", "AHMEDABAD", "NAGPUR", "PATNA", "ALLAHABAD" };
	ImageView btnhome, livetv, video;

	/**
	 * The screen width in pixels, read once in onCreate and then used as the width of every row.
	 */
	int actualWidth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.citieslay);
		
		btnhome = ((ImageView) findViewById(R.id.btn_newslist_home));
		livetv = ((ImageView) findViewById(R.id.btn_newslist_livetv));
		video = ((ImageView) findViewById(R.id.btn_newslist_video));
		// These tags sit above the city range, so onClick skips the title step for them and
		// reaches only the toolbar cases.
		btnhome.setTag(101);
		livetv.setTag(102);
		video.setTag(103);
		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		btnhome.setOnClickListener(this);

		TableLayout tb = (TableLayout) findViewById(R.id.citytableview);
		// This inflater must be assigned before the loop below uses it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		actualWidth = display.getWidth();
		tb.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout lv = new LinearLayout(this);
		// An empty full-width strip, 5 pixels high, added before the city rows so it sits above
		// the first one.
		lv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 5));
		tb.addView(lv, LayoutParams.FILL_PARENT);
		// Each city gets its own TableRow holding one inflated button item. All rows are built
		// once here with no recycling, so ViewHolder only groups the button reference.
		for (int i = 0; i < city.length; i++) {
			TableRow tr = new TableRow(this);
			View convertView;
			ViewHolder holder;
			convertView = inflater.inflate(R.layout.btn_news_items, null);
			holder = new ViewHolder();
			holder.b = (Button) convertView.findViewById(R.id.btn_newslist);
			// The tag is the array index, boxed as an Integer, and onClick reads it back through
			// toString and parseInt. For example, the sixth row gets tag 5 and opens the BANGALORE
			// feed.
			holder.b.setTag(i);
			holder.b.setText(city[i].toUpperCase());
			holder.b.setCompoundDrawablePadding(25);
			holder.b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.city, 0,
					0, 0);
			holder.b.setOnClickListener(this);
			tr .addView(convertView, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			// Each row is given the full display width measured above, in pixels, rather than a
			// match-parent rule.
			tb.addView(tr, new TableLayout.LayoutParams(actualWidth,LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * As a field it is null until onCreate assigns it, even though it is declared after that
	 * method.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Holds the button found in one inflated item. A fresh holder is made for each row and is not
	 * kept afterwards.
	 */
	class ViewHolder {
		public Button b;
	}

	/**
	 * Reacts to the code a child activity finished with. requestCode is not checked, so every
	 * child started here, all with request 256, is handled the same way. Code 256 records this tab
	 * in homepage.mytab and finishes with 256, so the parent sees the same code and can unwind in
	 * turn, while 273 is passed up unchanged. Code 222 finishes this activity, sets the tab to
	 * cricket and starts the mainpage action for a result. Any other code, including the canceled
	 * code from a plain back press, leaves this list open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 256) {
			homepage.mytab = "cities";
			this.setResult(256);
			finish();

		} else if (resultCode == 273) {

			this.setResult(273);

			finish();
		} else if (resultCode == 222) {
			this.finish();
			homepage.mytab = "cricket";
			Intent mynewIntent = new Intent("com.ralnedex.ibn.mainpage");
			startActivityForResult(mynewIntent, 256);
		}
	}

	/**
	 * One handler serves both the city buttons and the toolbar. The tag must be an integer string,
	 * or parseInt throws NumberFormatException, and a tag with no case, such as 50 to 100, does
	 * nothing. Example: tapping the fourteenth row gives tag 13, which sets the title to PUNE,
	 * stores the pune feed address in mainpage.url and starts newsListActivity with request 256.
	 */
	public void onClick(View v) {

		int btnvalue = Integer.parseInt(v.getTag().toString());

		// tags below 50 are city indices
		if (btnvalue < 50)
			homepage.title = city[btnvalue];
		switch (btnvalue) {

		// Each city case sets mainpage.url before starting the list, because the Intent carries no
		// extras and that static field is the only way the feed is passed. Cases 0, 14, 15, 17 and
		// 18 leave homepage.mytab unchanged, while the other city cases set it to cities.
		case 0:
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/mumbai.xml";
			Intent intent10 = new Intent();
			intent10.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent10, 256);

			break;

		case 1:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/new-delhi.xml";
			Intent intent11 = new Intent();
			intent11.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent11, 256);

			break;

		case 2:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/kolkata.xml";
			Intent intent12 = new Intent();
			intent12.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent12, 256);

			break;
		case 3:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/chennai.xml";
			Intent intent13 = new Intent();
			intent13.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent13, 256);

			break;
		case 4:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/hyderabad.xml";
			Intent intent14 = new Intent();
			intent14.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent14, 256);

			break;

		case 5:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/bangalore.xml";
			Intent intent15 = new Intent();
			intent15.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent15, 256);

			break;

		case 6:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/srinagar.xml";
			Intent intent16 = new Intent();
			intent16.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent16, 256);

			break;

		case 7:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/chandigarh.xml";
			Intent intent17 = new Intent();
			intent17.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent17, 256);

			break;

		case 8:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/lucknow.xml";
			Intent intent18 = new Intent();
			intent18.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent18, 256);

			break;

		case 9:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/kanpur.xml";
			Intent intent19 = new Intent();
			intent19.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent19, 256);

			break;

		case 10:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/jaipur.xml";
			Intent intent20 = new Intent();
			intent20.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent20, 256);

			break;
		case 11:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/guwahati.xml";
			Intent intent21 = new Intent();
			intent21.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent21, 256);

			break;
		case 12:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/shimla.xml";
			Intent intent22 = new Intent();
			intent22.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent22, 256);

			break;

		case 13:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/pune.xml";
			Intent intent23 = new Intent();
			intent23.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent23, 256);

			break;

		case 14:
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/ranchi.xml";
			Intent intent24 = new Intent();
			intent24.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent24, 256);

			break;

		case 15:
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/raipur.xml";
			Intent intent25 = new Intent();
			intent25.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent25, 256);

			break;

		case 16:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/bhubaneswar.xml";
			Intent intent26 = new Intent();
			intent26.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent26, 256);

			break;

		case 17:
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/surat.xml";
			Intent intent27 = new Intent();
			intent27.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent27, 256);

			break;
		case 18:
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/indore.xml";
			Intent intent28 = new Intent();
			intent28.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent28, 256);

			break;

		case 19:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/bhopal.xml";
			Intent intent29 = new Intent();
			intent29.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent29, 256);

			break;

		// The label in the array and the name in the feed address differ for this city, so the
		// address cannot be derived from the city string.
		case 20:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/thiruvananthapuram.xml";
			Intent intent30 = new Intent();
			intent30.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent30, 256);

			break;

		case 21:

			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/ahmedabad.xml";
			Intent intent31 = new Intent();
			intent31.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent31, 256);

			break;

		case 22:

			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/nagpur.xml";
			Intent intent32 = new Intent();
			intent32.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent32, 256);

			break;

		case 23:

			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/patna.xml";
			Intent intent33 = new Intent();
			intent33.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent33, 256);

			break;

		case 24:
			homepage.mytab = "cities";
			mainpage.url = "http://mobi-ibn.in.com/xml/app/city/allahabad.xml";
			Intent intent34 = new Intent();
			intent34.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			this.startActivityForResult(intent34, 256);

			break;

		// Home finishes with no result set, so the parent receives the default canceled code
		// rather than 256.
		case 101:
			finish();
			break;

		// Live TV and video also open with request 256. If either of them finishes with 256 or
		// 273, onActivityResult passes that code up and closes this list too.
		case 102:
			Intent intent1 = new Intent();
			intent1.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			this.startActivityForResult(intent1, 256);

			break;

		case 103:
			Intent intent101 = new Intent();
			intent101.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			this.startActivityForResult(intent101, 256);

			break;
		}

	}

}
