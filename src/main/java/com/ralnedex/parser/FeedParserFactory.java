/*
 * Maps a parser type to a new parser built for the URL given to the constructor.
 */
package com.ralnedex.parser;

public class FeedParserFactory {
	/**
	 * Static, so every factory instance builds parsers for the URL of the most recently
	 * constructed factory.
	 */
	static String feedUrl = "";

	public FeedParserFactory(String url) {
		feedUrl = url;
	}

	public FeedParser getParser() {
		return getParser(ParserType.XML_PULL);
	}

	public FeedParser getParser(ParserType type) {
		FeedParser parser = null;

		switch (type) {

		case XML_PULL:
			parser = new XmlPullFeedParser(feedUrl);
			break;

		case XML_PULLVIDEO:
			parser = new XmlPullFeedParserVideo(feedUrl);
			break;

		case XML_PULLCRICKET:
			parser = new XmlPullParserCricket(feedUrl);
			break;

		case XML_PULLBLOGS:
			parser = new XmlPullParserBlogs(feedUrl);
			break;

		case XML_PULLCOMMENTS:
			parser = new XmlPullParserComments(feedUrl);
			break;

		// An unmatched type leaves parser null, and null is returned.
		default:
			break;
		}

		return (parser);
	}
}
