/*
 * Shows a full-screen introduction image on black and, when the image is tapped, opens the
 * splashnews activity with the headline and thumbnail strings copied from the intent that started
 * this screen. The screen then finishes, so going back from splashnews does not return here.
 */
package com.ralnedex.ibn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Introduction extends Activity{
	Bundle Data;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intermediatepage);
		// The launching intent is expected to carry extras; the tap handler reads headline and
		// thumbnail from them.
		Data = this.getIntent().getExtras();
		final LinearLayout Background = (LinearLayout) findViewById(R.id.background_intermediatescreen); 
		Background.setBackgroundColor(Color.BLACK);
		final ImageView imgview = (ImageView)findViewById(R.id.img_inter);
		imgview.setImageResource(R.drawable.introduction_background);
		imgview.setClickable(true);
		imgview.setOnClickListener(new OnClickListener() {
					
			public void onClick(View v) {
				Bundle dataBundle = new Bundle();
				dataBundle.putString("headline",Data.getString("headline"));
				dataBundle.putString("thumbnail", Data.getString("thumbnail"));
				Intent intent=new Intent();
				intent.putExtras(dataBundle);
				intent.setClassName("com.ralnedex.ibn","com.ralnedex.ibn.splashnews");
				startActivity(intent);
				finish();
			}
			
		});
		
		
	}
}
