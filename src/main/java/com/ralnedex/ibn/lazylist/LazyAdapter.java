package com.ralnedex.ibn.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;

/**
 * The thumbnail and headline arrays are indexed in parallel; the count comes from the headlines.
 * Row 0 is the large headitem row, its image sized homepage.width x homepage.height; the others
 * are item rows.
 */
public class LazyAdapter extends BaseAdapter {

	protected Activity activity;
	private String[] data;
	private String[] headline;
	private boolean headRow;

	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity a, String[] thumbnailString, String[] headlineString) {
		this(a, thumbnailString, headlineString, true, new ImageLoader(a
				.getApplicationContext()));
	}

	/**
	 * headRow false makes every row an item row.
	 */
	protected LazyAdapter(Activity a, String[] thumbnailString,
			String[] headlineString, boolean head, ImageLoader loader) {
		activity = a;
		data = thumbnailString;
		headline = headlineString;
		headRow = head;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = loader;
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

	// Type 0 is the headitem row, type 1 an item row, so a recycled view keeps its layout.
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		if (headRow && position == 0)
			return 0;
		return 1;
	}

	public static class ViewHolder {
		public TextView text;
		public ImageView image;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				vi = inflater.inflate(R.layout.headitem, null);
				holder.text = (TextView) vi.findViewById(R.id.headlisttext);
				holder.image = (ImageView) vi.findViewById(R.id.headlistimage);
				ViewGroup.LayoutParams params = holder.image.getLayoutParams();
				params.width = homepage.width;
				params.height = homepage.height;
				holder.image.setLayoutParams(params);
			} else {
				vi = inflater.inflate(R.layout.item, null);
				holder.text = (TextView) vi.findViewById(R.id.text);
				holder.image = (ImageView) vi.findViewById(R.id.image);
			}
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.text.setText(headline[position]);
		// The loader sets the bitmap only while the tag still names this URL.
		holder.image.setTag(data[position]);
		imageLoader.DisplayImage(data[position], activity, holder.image);
		return vi;
	}

}
