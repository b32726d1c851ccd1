/*
 * Shows a splash image on a dark red background, and tapping the image opens the video list for
 * result. onActivityResult maps the code returned from that list: 256 sets homepage.mytab to
 * "videos" and returns 256, 273 is passed straight up, and 222 finishes this screen, sets mytab to
 * "cricket" and opens the main page.
 */
package com.ralnedex.ibn.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.homepage;

public class VideoSplashScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intermediatepage);
		LinearLayout lay = (LinearLayout) findViewById(R.id.background_intermediatescreen);
		lay.setBackgroundColor(Color.rgb(107, 16, 0));
		ImageView imgview = (ImageView) findViewById(R.id.img_inter);
		imgview.setImageResource(R.drawable.video_background);
		imgview.setClickable(true);
		imgview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent videointent = new Intent();
				videointent.setClassName("com.ralnedex.ibn", "com.ralnedex.ibn.tabs.videos");
				startActivityForResult(videointent, 256);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 256) {
			homepage.mytab = "videos";
			setResult(256);
			finish();
		} else if (resultCode == 273) {
			setResult(273);
			finish();
		} else if (resultCode == 222) {
			finish();
			homepage.mytab = "cricket";
			// This intent is resolved by its action string rather than by class name.
			startActivityForResult(new Intent("com.ralnedex.ibn.mainpage"), 256);
		}

	}
}
