/*
 * Shows the headline passed in the starting Intent's extras for a fixed time, then opens the
 * homepage action. onCreate sizes the image and text from the screen height and shows
 * ibnsplash.leadImage only when ibnsplash.errorFlag is true, hiding the image and top-story label
 * otherwise. A background thread waits _splashTime, then finishes this screen and starts homepage.
 */
package com.ralnedex.ibn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnedex.ibn.lazylist.LazyAdapter;

public class splashnews extends Activity {
	ListView list;
	LazyAdapter adapter;
	Bundle Data;
	String headlineString = "";
	String thumbnailString = "";
	ProgressDialog progressDialog;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splashnews);
		// A launch without extras makes Data null and the getString calls throw.
		Data = getIntent().getExtras();
		headlineString = Data.getString("headline");
		thumbnailString = Data.getString("thumbnail");
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int Height = display.getHeight();
		progressDialog = ProgressDialog.show(this, "Loading...", "Please wait");
		progressDialog.setCancelable(true);
		 TextView text = (TextView) findViewById(R.id.text_splashnewsheadline);
		ImageView image = (ImageView) findViewById(R.id.image_splashnews);
		// Screens under 260 pixels tall get an image height of Height / 2.5, e.g. 240 gives 96,
		// with size 19 text; taller screens fill the width and use size 24.
		if (Height < 260) {
			image.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Height / 2.5)));
			text.setTextSize(19);
		} else {
			TextView headtext = (TextView) findViewById(R.id.text_topstory);
			headtext.setTextSize(18);
			image.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			text.setTextSize(24);
		}

			text.setText(headlineString);
		progressDialog.dismiss();
		if (ibnsplash.errorFlag) {
			image.setImageBitmap(ibnsplash.leadImage);
		} else {
			image.setVisibility(View.GONE);
			(findViewById(R.id.text_topstory)).setVisibility(View.GONE);
		}
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Waits in 100 ms steps, so the default 1500 takes 15 sleeps.
					while (waited < _splashTime) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {

					progressDialog.dismiss();
				} finally {
					// The finally block also runs after an interrupt, so the homepage opens either
					// way.
					progressDialog.dismiss();
					finish();
					startActivity(new Intent("com.ralnedex.ibn.homepage"));
				}
			}
		};
		splashThread.start();
	}

	protected int _splashTime = 1500;

}
