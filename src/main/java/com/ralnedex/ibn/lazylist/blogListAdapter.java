package com.ralnedex.ibn.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnedex.ibn.R;

/**
 * One bloglistitem row per headline with its date; the count comes from the headlines.
 */
public class blogListAdapter extends BaseAdapter {
	private Activity activity;
	private String[] headline, date;

	private static LayoutInflater inflater = null;

	public blogListAdapter(Activity a, String[] headlineString, String[] dateString) {
		activity = a;
		headline = headlineString;
		date = dateString;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return headline.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView date;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.bloglistitem, null);

			holder = new ViewHolder();
			holder.title = (TextView) vi.findViewById(R.id.listTitle);
			holder.date = (TextView) vi.findViewById(R.id.listdate);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.title.setText(headline[position]);
		holder.date.setText(date[position]);

		return vi;
	}

}
