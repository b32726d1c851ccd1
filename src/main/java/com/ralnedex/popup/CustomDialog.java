package com.ralnedex.popup;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnedex.ibn.R;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks for a Twitter user name and password and posts "headline url" as a status update.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
	String url, headline;
	EditText username, password;

	public CustomDialog(Context context, String url, String headline) {
		super(context);
		this.url = url;
		this.headline = headline;
		setContentView(R.layout.sharedialog);
		setTitle("Twitter");
		username = (EditText) findViewById(R.id.username_edit);
		password = (EditText) findViewById(R.id.password_edit);
		findViewById(R.id.dialog_ok).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:
			if (postTweet(username.getText().toString(), password.getText().toString()))
				Toast.makeText(getContext(), "Tweet posted", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getContext(), "Tweet failed", Toast.LENGTH_SHORT).show();
			dismiss();
			break;
		case R.id.dialog_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Sends the status update. Basic credentials go along only when a user name was entered; true
	 * only on HTTP 200.
	 */
	private boolean postTweet(String user, String pass) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://twitter.com/statuses/update.xml").openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (user.length() > 0)
				conn.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString((user + ":" + pass).getBytes("UTF-8"), Base64.NO_WRAP));
			OutputStream out = conn.getOutputStream();
			out.write(("status=" + URLencode(headline + " " + url)).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Percent-encodes text as UTF-8. A space becomes %20 rather than +, since the result is used
	 * both in WebView.loadData bodies and in query values.
	 */
	public static String URLencode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
