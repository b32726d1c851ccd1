package com.ralnedex.ibn.lazylist;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * An ImageLoader whose files live in external "Ralnedex/savedimage" when mounted, else the app
 * cache directory: the folder SavedNewsDetails deletes a saved story's image from.
 */
public class DetailNewsImageLoader extends ImageLoader {

	public DetailNewsImageLoader(Context context) {
		super(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? new File(
				Environment.getExternalStorageDirectory(), "Ralnedex/savedimage")
				: context.getCacheDir());
	}

}
