/*
 * Lists news saved in a local SQLite table. LoadList reads the story id, title and image address
 * of every row into parallel arrays, then posts updateUIwithData. updateUIwithData binds the
 * arrays to a SavedNewsLazyAdapter and, on a tap, stores the chosen row index in the static
 * storednewsposition before opening the detail screen. The refresh icon and result 505 rebuild the
 * list in place. Other result codes are relayed to the caller and close the screen.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedex.divumsql.RalnedexSQLite;
import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;
import com.ralnedex.ibn.lazylist.SavedNewsLazyAdapter;

import java.util.ArrayList;
import java.util.List;

public class SavedNews extends Activity implements View.OnClickListener {

	String[] headlineString;
	String[] thumbnailString;

	/**
	 * Filled by LoadList in query order, so index i matches list row i and storednewsposition can
	 * index into it.
	 */
	public static Integer[] story_idInteger;
	public static Integer storednewsposition = 0;
	String[] agencyString;
	String[] bodyString;
	String[] timestampString;
	String[] storyUrlString;

	ImageView refresh, backto;
	ImageView menu;

	ListView list;
	SavedNewsLazyAdapter adapter;
	RalnedexSQLite db;

	final Handler mHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUIwithData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homepage.ErrorFlag = true;
		homepage.newsCloseFlag = false;
		setContentView(R.layout.newslay);
		TextView mytitle = (TextView)findViewById(R.id.text_newslisttitle);
		mytitle.setTextSize(13);
		mytitle.setText("SAVED NEWS");
		menu = (ImageView) findViewById(R.id.btn_newsmainmenu);
		backto = (ImageView) findViewById(R.id.btn_newsback);
		refresh = (ImageView) findViewById(R.id.btn_newsrefresh);

		backto.setOnClickListener(this);
		refresh.setOnClickListener(this);
		menu.setOnClickListener(this);

		LoadList();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newsmainmenu:
			// With choice 1 it returns 202, closes, and starts mainpage explicitly. Otherwise it
			// only returns 202 and leaves the next step to the caller.
			if (homepage.choice == 1) {
				setResult(202);
				finish();
				Intent intent = new Intent();
				intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.mainpage");
				startActivityForResult(intent, 256);
			} else {
				setResult(202);
				finish();
			}

			break;

		case R.id.btn_newsback:
			finish();
			break;

		case R.id.btn_newsrefresh: {
			refresh.setVisibility(View.GONE);

			// Clearing the adapter drops the old rows before LoadList rebuilds the arrays and
			// posts a new adapter.
			list.setAdapter(null);

			LoadList();
			Toast.makeText(this, "Refresh Completed..", Toast.LENGTH_SHORT)
					.show();

			refresh.setVisibility(View.VISIBLE);

			break;
		}
		}
	}

	private void LoadList() {
		try {
			db = new RalnedexSQLite(this);
			db.open();
			Cursor sqlResult = db
					.multiValueQuery("select story_id,feedtitle,imageurl from ibnlive");

			db.close();

			List<String> headline = new ArrayList<String>();
			List<String> thumbnail = new ArrayList<String>();
			List<Integer> story_id = new ArrayList<Integer>();

			// moveToFirst returns false for an empty table, which leaves the lists empty. The
			// arrays then have length zero and the adapter gets no rows. A story_id that is not
			// numeric makes parseInt throw, and the catch below finishes the screen.
			if (sqlResult.moveToFirst()) {
				do {
					story_id.add(Integer.parseInt(sqlResult.getString(0)));
					headline.add(sqlResult.getString(1));
					thumbnail.add(sqlResult.getString(2));
				} while (sqlResult.moveToNext());
			}
			sqlResult.close();

			if (sqlResult != null) {
				int size = story_id.size();
				headlineString = new String[size];
				thumbnailString = new String[size];
				story_idInteger = new Integer[size];
				for (int i = 0; i < size; i++) {
					story_idInteger[i] = story_id.get(i);
					headlineString[i] = headline.get(i);
					thumbnailString[i] = thumbnail.get(i);
				}
			}

			// updateUIwithData runs later on the UI thread, after the current onCreate or click
			// handling returns.
			mHandler.post(mUpdateResults);

		} catch (Exception e) {
			// Any failure while reading closes the screen without a message.
			this.finish();
		}
	}

	public void updateUIwithData() {
		try {
			list = (ListView) findViewById(android.R.id.list);

			adapter = new SavedNewsLazyAdapter(this, thumbnailString,
					headlineString);
			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					storednewsposition = position;

					Intent i = new Intent();
					i.setClassName("com.ralnedex.ibn",
							"com.ralnedex.ibn.tabs.SavedNewsDetails");
					startActivityForResult(i, 256);
				}
			});

		} catch (Throwable t) {

			// If finding the list or building the adapter throws, the whole layout is replaced by
			// a text screen saying there is no saved news.
			setContentView(R.layout.loading);
			TextView temp = (TextView) findViewById(R.id.loadingtext);
			temp.setText("No Saved News. Please press Back !");

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 256, 202 and 273 are passed to the caller and end this screen. 505 reloads the list and
		// keeps the screen open.
		if (resultCode == 256) {
			setResult(256);
			finish();
		} else if (resultCode == 202) {
			setResult(202);
			finish();
		} else if (resultCode == 273) {
			setResult(273);
			finish();
		} else if(resultCode == 505) {
			list.setAdapter(null);

			LoadList();
			Toast.makeText(this, "Refreshing", Toast.LENGTH_SHORT)
					.show();
			
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 4 are the values onOptionsItemSelected switches on.
		menu.add(0, 1, 4, "Home").setIcon(R.drawable.menuhome);
		menu.add(0, 2, 5, "Live TV").setIcon(R.drawable.menulivetv);
		menu.add(0, 3, 6, "Video").setIcon(R.drawable.menuvideos);
		menu.add(0, 4, 7, "Exit").setIcon(R.drawable.ic_menu_close);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {

		case 1:
			setResult(256);
			finish();
			break;

		// Live TV and Video start the child and then finish at once, so results from those
		// children are not delivered here.
		case 2:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
			startActivityForResult(intent, 256);
			finish();
			break;

		case 3:
			intent = new Intent();
			intent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
			startActivityForResult(intent, 256);
			finish();
			break;

		case 4:
			// Sets the static closeFlag and returns 273, which the other screens pass upward
			// unchanged.
			homepage.closeFlag = true;
			setResult(273);
			finish();
			break;
		}
		return true;
	}

}
