package com.ralnedex.ibn.lazylist;

import android.app.Activity;

/**
 * Item rows for the saved stories; their images come from the saved-image folder through
 * DetailNewsImageLoader.
 */
public class SavedNewsLazyAdapter extends LazyAdapter {

	public SavedNewsLazyAdapter(Activity a, String[] thumbnailString, String[] headlineString) {
		super(a, thumbnailString, headlineString, false, new DetailNewsImageLoader(a
				.getApplicationContext()));
	}

}
