/*
 * Shows one comment per row from three parallel arrays of name, date and body, all read at the
 * same position. The row count comes from the name array, so the date and body arrays need at
 * least as many entries. Each body is passed through CustomDialog.URLencode and rendered as HTML
 * in the row's WebView.
 */
package com.ralnedex.ibn.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnedex.ibn.R;
import com.ralnedex.popup.CustomDialog;

public class commentsListAdapter extends BaseAdapter {
	private Activity activity;
	private String[] name, date, body;

	/**
	 * Static and reassigned by each constructor, so all instances share the last one created.
	 */
	private static LayoutInflater inflater = null;

	public commentsListAdapter(Activity a, String[] nameString,
			String[] dateString, String[] bodyString) {
		activity = a;
		name = nameString;
		date = dateString;
		body = bodyString;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return name.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView username;
		public TextView postdate;

		WebView body;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.commentslistitems, null);

			holder = new ViewHolder();

			holder.username = (TextView) vi.findViewById(R.id.commentlistUsername);
			holder.postdate = (TextView) vi.findViewById(R.id.commentspostdate);

			holder.body = (WebView) vi.findViewById(R.id.commentlistBody);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// Names longer than one character get labels: name "ab" with date "today" shows "from ab"
		// and " at today"; a name of zero or one character and its date are shown as they are.
		if (name[position].length() > 1) {
			holder.username.setText("from " + name[position]);
			holder.postdate.setText(" at " + date[position]);

		} else {
			holder.username.setText(name[position]);
			holder.postdate.setText(date[position]);
		}

		// The body is wrapped in a font tag setting size 4 and a 1.5 line height, and loaded as
		// text/html in UTF-8.
		holder.body.loadData("<font size=4 style=\"line-height:1.5;\">"
				+ CustomDialog.URLencode(body[position]) + "<br/>", "text/html", "UTF-8");

		return vi;
	}

}
