package com.ralnedex.photoparser;

/**
 * The parsers return at once and deliver their results through the callback from a background
 * thread.
 */
public interface FeedParser {
	void parse(ParserCallback callback);
}
