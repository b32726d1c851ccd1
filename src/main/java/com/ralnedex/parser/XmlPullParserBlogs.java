/*
 * Parses a blog feed on a background thread, turning each blogs element into a Message. content_id
 * is stored as story_id and link as storyurl, next to headline, creation_date and body. Reading
 * stops at the document end or at a closing xml tag. The callback then fires once with the list
 * and the error flag.
 */
package com.ralnedex.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullParserBlogs extends BaseFeedParser {
	ParserCallback callback;

	/**
	 * Protected, so only code in this package or a subclass can build it, for example through
	 * FeedParserFactory.
	 */
	protected XmlPullParserBlogs(String feedUrl) {
		super(feedUrl);

	}

	public void parse(ParserCallback callback) {
		this.callback = callback;
		(new Thread() {
			public void run() {
				boolean keepGoing = true;
				boolean ErrorFlag = true;
				while (keepGoing) {
					List<Message> messages = null;

					XmlPullParser parser = Xml.newPullParser();
					try (InputStream in = getInputStream()) {
						parser.setInput(in, null);

						boolean donereading = false;
						int eventType = parser.getEventType();
						Message currentMessage = null;

						while (eventType != XmlPullParser.END_DOCUMENT
								&& !donereading) {
							switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								messages = new ArrayList<Message>();
								break;

							case XmlPullParser.START_TAG:
								String name = parser.getName();
								// An element named blogs starts a new entry, and child tags
								// outside any entry are ignored.
								if (name.equalsIgnoreCase("blogs")) {
									currentMessage = new Message();
								} else if (currentMessage != null) {
									if (name.equalsIgnoreCase(headline))
										currentMessage
												.setheadline(parser.nextText());
									else if (name.equalsIgnoreCase("content_id"))
										currentMessage
												.setstory_id(parser.nextText());
									else if (name
											.equalsIgnoreCase("creation_date"))
										currentMessage
												.setcreation_date(parser.nextText());
									else if (name.equalsIgnoreCase(body))
										currentMessage
												.setbody(parser.nextText());
									else if (name.equalsIgnoreCase("link"))
										currentMessage
												.setstoryurl(parser.nextText());
								}
								break;

							case XmlPullParser.END_TAG:
								name = parser.getName();
								if (name.equalsIgnoreCase("blogs")
										&& currentMessage != null) {
									// The entry is added when its closing blogs tag arrives, so an
									// entry cut off by an error is dropped.
									messages.add(currentMessage);
								} else if (name.equalsIgnoreCase(xml)) {
									donereading = true;
								}
								break;
							}
							eventType = parser.next();
						}
					} catch (Exception e) {

						// The callback below still fires after a failure, with a null list or a
						// partial one.
						ErrorFlag = false;
					}
					callback.parseDidFinish(messages, ErrorFlag);
					keepGoing = false;
				}

			}

		}).start();

	}
}
