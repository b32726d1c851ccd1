/*
 * Picks an image cache folder, one on external storage when it is mounted or else the app's
 * internal cache directory, creates it if absent, and deletes the files inside it on request.
 */
package com.ralnedex.ibn;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class clearcache {
	
	private File cacheImage;
	
	public clearcache(Context c) {
	
		if (Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED))
			cacheImage = new File(Environment.getExternalStorageDirectory(),"Examplesoft/image");
		else
			cacheImage = c.getCacheDir();
		if(!cacheImage.exists())
		cacheImage.mkdirs();
	}
	public void clearCache() {
		try
		{// listFiles() returns null when the directory cannot be read
		File[]fileImage=cacheImage.listFiles();
		// Only entries directly in the folder are removed; File.delete() returns false for a
		// non-empty subfolder, and each result is ignored.
		for(File f:fileImage)
		{f.delete();}
		}
		catch(NullPointerException e)
		{
			System.out.println("Cache Null");
		}
		catch(Exception e)
		{
			System.out.println("Error in Clear cache---"+e);
		}
		
	
	}
	
}
