package com.ralnedex.ibn.mainlazylist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.lazylist.ImageLoader;
import com.ralnedex.ibn.lazylist.LazyAdapter;

/**
 * The home list: row 0 is the large row, and the first row of each later category group (every
 * no_of_items rows) shows its category's name above an item row.
 */
public class mainLazyAdapter extends LazyAdapter {

	/**
	 * In the order of homepage's topnewstype; categories[position] indexes it.
	 */
	static String[] topnewstype = { "Top Stories", "India", "Politics", "Movies",
			"Masand's Verdict", "Business", "Cricket", "FootBall", "Sports", "World", "Tech",
			"Trends" };

	private String[] headline;
	private Integer[] category;
	private int no_of_items;

	public mainLazyAdapter(Activity a, String[] thumbnailString, String[] headlineString,
			Integer[] categoryString, int items) {
		super(a, thumbnailString, headlineString, true, new ImageLoader(a
				.getApplicationContext()));
		headline = headlineString;
		category = categoryString;
		no_of_items = items;
	}

	/**
	 * homepage sizes the arrays for every category and fills them from the front, so the rows are
	 * the entries before the first null.
	 */
	public int getCount() {
		int count = 0;
		while (count < headline.length && headline[count] != null)
			count++;
		return count;
	}

	// Type 2 is a title row, built fresh each time.
	public int getViewTypeCount() {
		return 3;
	}

	public int getItemViewType(int position) {
		if (position > 0 && position % no_of_items == 0)
			return 2;
		return super.getItemViewType(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) != 2)
			return super.getView(position, convertView, parent);

		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		activity.getLayoutInflater().inflate(R.layout.homepagetitle, row);
		TextView title = (TextView) row.findViewById(R.id.text_headlisttitle);
		title.setText(topnewstype[category[position]]);
		row.addView(super.getView(position, null, row), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

}
