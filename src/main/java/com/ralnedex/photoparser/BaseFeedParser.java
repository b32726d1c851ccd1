package com.ralnedex.photoparser;

import com.ralnedex.ibn.homepage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shares URL building and stream opening for the photo parsers. The query string is fixed when the
 * parser is built, so homepage.DeviceID is read once per parser.
 */
public abstract class BaseFeedParser implements FeedParser {

	private final URL feedUrl;
	static final String flipbook = "flipbook";
	static final String flipbook_id = "flipbook_id";
	static final String flipbook_title = "flipbook_title";
	static final String image_thumb = "image_thumb";
	static final String photo = "photo";
	static final String caption = "caption";
	static final String image_src = "image_src";
	static final String xml = "xml";

	protected BaseFeedParser(String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl
					+ "?&t_app=SampleApp&t_device=Android&t_uid="
					+ homepage.DeviceID);

		} catch (MalformedURLException e) {

			throw new RuntimeException("BasefeedParser wrong url /n" + e);
		}
	}

	/**
	 * Opens a new connection on every call. I/O failures become RuntimeException, which each parse
	 * thread catches and reports as an error.
	 */
	protected InputStream getInputStream() {
		try {
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException("connection failed IO exp " + e);
		}
	}
}
