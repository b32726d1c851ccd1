/*
 * Binds an array of image URLs to a gallery-style view, one item per URL, reusing each item's
 * inflated view through a ViewHolder kept in its tag. Each bind records its position in
 * photoImageSwitcher.pos and passes the URL and ImageView to the adapter's ImageLoader, which
 * fills the image.
 */
package com.ralnedex.ibn.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.tabs.photoImageSwitcher;

public class GalleryLazyAdapter extends BaseAdapter {

	private Activity activity;
	private String[] url;

	/**
	 * Static, so every new adapter replaces the inflater that all instances use.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	public int previousPosition = -1;
	public long previousTime;
	public static boolean imageJustViewed = false;

	public GalleryLazyAdapter(Activity act, String[] thumbnailString) {
		activity = act;
		url = thumbnailString;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return url.length;
	}

	/**
	 * Returns the position itself, not the URL at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public ImageView image;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		
		// Holds the position most recently bound. Each item fills the gallery's width, so the
		// gallery binds only the one on screen.
		photoImageSwitcher.pos = position;
		View vi = convertView;
		ViewHolder holder;

		// Only a fresh view is inflated and configured here; FIT_XY stretches the image to the
		// view's bounds whatever its aspect ratio.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.galleryitems, null);

			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.galleryImageitem);
			holder.image.setHorizontalFadingEdgeEnabled(true);
			holder.image.setVerticalFadingEdgeEnabled(true);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			vi.setTag(holder);

		} else
			holder = (ViewHolder) vi.getTag();

		// Tag and id are set on every bind, not only on creation, because a recycled view still
		// carries the previous item's values.
		holder.image.setTag(url[position]);
		holder.image.setId(position);

		imageLoader.DisplayImage(url[position], activity, holder.image);

		return vi;
	}

}
