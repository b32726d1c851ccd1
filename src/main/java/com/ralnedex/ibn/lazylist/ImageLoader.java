package com.ralnedex.ibn.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.ralnedex.ibn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Loads images on one background thread, keeping them in memory and in a file cache named by the
 * URL's hashCode. The file cache is external "Examplesoft/image" when mounted, else the app cache
 * directory: the folder clearcache empties.
 */
public class ImageLoader {

	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private File cacheDir;
	private LinkedList<PhotoToLoad> photosQueue = new LinkedList<PhotoToLoad>();
	private PhotosLoader photoLoaderThread = new PhotosLoader();

	public ImageLoader(Context context) {
		this(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? new File(
				Environment.getExternalStorageDirectory(), "Examplesoft/image")
				: context.getCacheDir());
	}

	protected ImageLoader(File dir) {
		cacheDir = dir;
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		// A loader whose stopThread is never called must not keep the process alive.
		photoLoaderThread.setDaemon(true);
	}

	/**
	 * Shows the stub until the bitmap is loaded; a bitmap already in memory is set at once.
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.stub);
			synchronized (photosQueue) {
				photosQueue.add(new PhotoToLoad(url, activity, imageView));
				photosQueue.notifyAll();
			}
			if (photoLoaderThread.getState() == Thread.State.NEW)
				photoLoaderThread.start();
		}
	}

	// The cached file is used when it decodes; otherwise the image is downloaded into it.
	private Bitmap getBitmap(String url) {
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap b = f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
		if (b != null)
			return b;
		try {
			InputStream is = new URL(url).openStream();
			OutputStream os = new FileOutputStream(f);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = is.read(bytes)) != -1)
				os.write(bytes, 0, count);
			os.close();
			is.close();
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Exception ex) {
			return null;
		}
	}

	private class PhotoToLoad {
		public String url;
		public Activity activity;
		public ImageView imageView;

		public PhotoToLoad(String u, Activity a, ImageView i) {
			url = u;
			activity = a;
			imageView = i;
		}
	}

	public void stopThread() {
		photoLoaderThread.interrupt();
	}

	class PhotosLoader extends Thread {
		public void run() {
			try {
				while (true) {
					PhotoToLoad photoToLoad;
					synchronized (photosQueue) {
						while (photosQueue.size() == 0)
							photosQueue.wait();
						photoToLoad = photosQueue.removeFirst();
					}
					Bitmap bmp = getBitmap(photoToLoad.url);
					if (bmp != null) {
						cache.put(photoToLoad.url, bmp);
						photoToLoad.activity.runOnUiThread(new BitmapDisplayer(bmp,
								photoToLoad));
					}
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {
				// allow thread to exit
			}
		}
	}

	// Runs on the UI thread; a view whose tag now names another URL is left alone.
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		public void run() {
			if (photoToLoad.url.equals(photoToLoad.imageView.getTag()))
				photoToLoad.imageView.setImageBitmap(bitmap);
		}
	}

}
