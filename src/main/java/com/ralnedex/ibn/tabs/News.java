/*
 * Builds a ten-row table of category buttons from the news array and routes their clicks to list
 * screens. Each category button gets its array index as a tag, and onClick parses that tag. Tags 0
 * to 9 select a title and feed address, which are written to homepage.title and mainpage.url
 * before the list activity is started. Any other tag falls back to the view id, which handles the
 * home, live TV and video icons. Result codes from child activities are relayed the same way as in
 * the other tab screens.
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

public class News extends Activity implements View.OnClickListener {

	/**
	 * Order matters: entry i must match branch i in onClick, which holds that button's title and
	 * feed address. The button text is only the upper-cased entry.
	 */
	String[] news = { "india", "politics", "movies", "masand's verdict",
			"tech", "business", "world", "football", "sports", "trends" };
	/**
	 * Screen width in pixels, used as each row's width so the rows span the display.
	 */
	int actualWidth = 0;

	private static LayoutInflater inflater = null;
	ImageView btnhome, livetv, video;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citieslay);

		btnhome = (ImageView) findViewById(R.id.btn_newslist_home);
		livetv = (ImageView) findViewById(R.id.btn_newslist_livetv);
		video = (ImageView) findViewById(R.id.btn_newslist_video);

		// the tags double as click identifiers in onClick
		btnhome.setTag(R.id.btn_newslist_home);
		// Because these tags are resource ids, they reach the view-id switch in onClick only when
		// they fall outside 0 to 9, which generated resource ids do.
		livetv.setTag(R.id.btn_newslist_livetv);
		video.setTag(R.id.btn_newslist_video);

		livetv.setOnClickListener(this);
		video.setOnClickListener(this);
		btnhome.setOnClickListener(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		actualWidth = d.getWidth();

		TableLayout tl = (TableLayout) findViewById(R.id.citytableview);
		tl.setGravity(Gravity.CENTER_VERTICAL);

		// An empty layout 5 pixels high, added first as spacing above the rows.
		LinearLayout newLineText = new LinearLayout(this);
		newLineText.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, 5));
		tl.addView(newLineText, LayoutParams.FILL_PARENT);

		// t runs from 0 to 9 while i runs from 1 to 10. t indexes news and becomes the tag, so the
		// loop count must equal news.length or news[t] throws.
		int t = 0;
		for (int i = 1; i <= 10; i++) {

			TableRow tr = new TableRow(this);
			View vi;

			ViewHolder holder;

			holder = new ViewHolder();

			// The item is inflated with a null parent, so its root layout params are dropped and
			// the TableRow params given below apply instead.
			vi = inflater.inflate(R.layout.btn_news_items, null);
			holder.b = (Button) vi.findViewById(R.id.btn_newslist);

			holder.b.setTag(t);
			holder.b.setText(news[t++].toUpperCase());
			
			holder.b.setCompoundDrawablePadding(25);
			holder.b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.world, 0, 0, 0);
			
			
			holder.b.setOnClickListener(this);

			tr.addView(vi, new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tl.addView(tr, new TableLayout.LayoutParams(actualWidth,
					LayoutParams.WRAP_CONTENT));

		}

	}

	/**
	 * Holds only the button. A new holder is made for each row and is not stored anywhere.
	 */
	class ViewHolder {
		public Button b;
	}

	/**
	 * Relays result codes like the other tab screens, setting the tab to "news" for 256. Other
	 * codes leave this screen showing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 256) {
			homepage.mytab = "news";
			setResult(256);
			finish();
		} else if (resultCode == 273) {
			setResult(273);
			finish();
		} else if (resultCode == 222) {
			finish();
			homepage.mytab = "cricket";
			Intent cricketTab = new Intent(
					"com.ralnedex.ibn.mainpage");
			startActivityForResult(cricketTab, 256);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		// Every view routed here must have a tag; all seven listeners set in onCreate do. toString
		// and parseInt work for both the index tags and the id tags.
		int tag = Integer.parseInt(v.getTag().toString());

		if (tag == 0) {
			homepage.title = "India";
			mainpage.url = "http://mobi-news.example/xml/app/category/india.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);

		} else if (tag == 1) {
			homepage.title = "Politics";
			mainpage.url = "http://mobi-news.example/xml/app/category/politics.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);

		} else if (tag == 2) {
			homepage.title = "Movies";
			mainpage.url = "http://mobi-news.example/xml/app/category/moviesnews.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);

		} else if (tag == 3) {
			homepage.title = "Masand's Verdict";
			mainpage.url = "http://mobi-news.example/xml/app/masand.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);

		} else if (tag == 4) {
			homepage.title = "Tech";
			mainpage.url = "http://mobi-news.example/xml/app/category/tech.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);
		} else if (tag == 5) {
			homepage.title = "Business";
			mainpage.url = "http://mobi-news.example/xml/app/category/business.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);
		} else if (tag == 6) {
			homepage.title = "World";
			mainpage.url = "http://mobi-news.example/xml/app/category/world.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);
		} else if (tag == 7) {
			homepage.title = "FootBall";
			mainpage.url = "http://mobi-news.example/xml/app/football.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);
		} else if (tag == 8) {
			homepage.title = "Sports";
			mainpage.url = "http://mobi-news.example/xml/app/category/sports.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);
		} else if (tag == 9) {
			homepage.title = "Trends";
			mainpage.url = "http://mobi-news.example/xml/app/category/trends.xml";
			i = new Intent();
			i.setClassName("com.ralnedex.ibn",
					"com.ralnedex.ibn.newsListActivity");
			startActivityForResult(i, 256);
		} else {
			// Reached by the three icons. Home finishes without setting a result, so the caller
			// gets the canceled result rather than 256.
			switch (v.getId()) {
			case R.id.btn_newslist_home:
				System.out.println("Home Clicked");
				finish();
				break;
			case R.id.btn_newslist_livetv:
				i = new Intent();
				i.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.player.PlayWeb");
				startActivityForResult(i, 256);
				break;
			case R.id.btn_newslist_video:
				Intent intent2 = new Intent();
				intent2.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
				startActivityForResult(intent2, 256);
				break;
			}
		}

	}
}
