package com.ralnedex.photoparser;

public class FeedParserFactory {
	/**
	 * This is static, so each new factory replaces the URL used by every factory instance.
	 */
	static String feedUrl = "";

	public FeedParserFactory(String url) {
		feedUrl = url;
	}

	public FeedParser getParser(ParserType type) {
		FeedParser parser = null;

		switch (type) {

		case XML_PULL:
			parser = new XmlPullFeedParser(feedUrl, BaseFeedParser.flipbook);
			break;

		case XML_PULLGALLERY:
			parser = new XmlPullFeedParser(feedUrl, BaseFeedParser.photo);
			break;

		default:
			break;
		}

		return (parser);
	}
}
