/*
 * Base for the feed parsers. At construction it builds the feed URL once, appending fixed app and
 * device query parameters and the device id read from homepage. Each parse then opens a connection
 * stream from that URL. Subclasses match XML elements against the shared tag-name constants.
 */
package com.ralnedex.parser;

import com.ralnedex.ibn.homepage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseFeedParser implements FeedParser {

	private final URL feedUrl;
	static final String story_id = "story_id";
	static final String thumbnail = "thumbnail";
	static final String body = "body";
	static final String fullimage = "fullimage";
	static final String headline = "headline";
	static final String xml = "xml";
	static final String story_type = "story_type";
	static final String node = "node";

	protected BaseFeedParser(String feedUrl) {
		try {
			// The query begins with '?&', so the URL passed in is expected to carry no query of
			// its own.
			this.feedUrl = new URL(feedUrl
					+ "?&t_app=IBNLive&t_device=Android&t_uid="
					+ homepage.DeviceID);

		} catch (MalformedURLException e) {

			throw new RuntimeException("BasefeedParser wrong url /n" + e);
		}
	}

	/**
	 * Each call opens a new connection. An I/O failure is rethrown unchecked, and the subclasses'
	 * catch blocks turn it into a false error flag.
	 */
	protected InputStream getInputStream() {
		try {
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException("connection failed IO exp " + e);
		}
	}
}
