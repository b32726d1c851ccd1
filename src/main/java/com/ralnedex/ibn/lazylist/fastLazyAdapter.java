package com.ralnedex.ibn.lazylist;

import android.app.Activity;

/**
 * LazyAdapter with every row an item row: photos, videos and live TV pass thumbnails only, with no
 * full image for a large first row.
 */
public class fastLazyAdapter extends LazyAdapter {

	public fastLazyAdapter(Activity a, String[] thumbnailString, String[] titleString) {
		super(a, thumbnailString, titleString, false, new ImageLoader(a
				.getApplicationContext()));
	}

}
