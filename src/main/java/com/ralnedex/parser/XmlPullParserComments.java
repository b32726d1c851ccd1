/*
 * Parses a comment feed on a background thread, turning each comments element into a Message. The
 * Message fields are reused: username goes into headline, posttime into creation_date, and message
 * into body. Reading ends at the document end or at a closing xml tag. The callback then fires
 * once with the list and the error flag.
 */
package com.ralnedex.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullParserComments extends BaseFeedParser {
	ParserCallback callback;

	/**
	 * Protected, so it is reachable only from this package or a subclass.
	 */
	protected XmlPullParserComments(String feedUrl) {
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
						int eventType = parser.getEventType();
						Message currentMessage = null;
						boolean donereading = false;
						while (eventType != XmlPullParser.END_DOCUMENT
								&& !donereading) {

							switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								messages = new ArrayList<Message>();
								break;
							case XmlPullParser.START_TAG:
								String name = parser.getName();

								if (name.equalsIgnoreCase("comments")) {
									currentMessage = new Message();
								} else if (currentMessage != null) {
									// Tag names are compared case-insensitively, so "UserName"
									// matches as well.
									if (name.equalsIgnoreCase("username"))
										currentMessage
												.setheadline(parser.nextText());

									else if (name
											.equalsIgnoreCase("posttime"))
										currentMessage
												.setcreation_date(parser.nextText());

									else if (name.equalsIgnoreCase("message"))
										currentMessage
												.setbody(parser.nextText());

								}
								break;

							case XmlPullParser.END_TAG:
								name = parser.getName();

								if (name.equalsIgnoreCase("comments")
										&& currentMessage != null) {
									// Added only when its closing comments tag is seen after an
									// entry has started.
									messages.add(currentMessage);
								} else if (name.equalsIgnoreCase(xml)) {
									donereading = true;
								}
								break;
							}
							eventType = parser.next();
						}
					} catch (Exception e) {
						// A failure leaves messages null or partially filled, and it reaches the
						// callback with a false flag.
						ErrorFlag = false;
					}
					callback.parseDidFinish(messages, ErrorFlag);
					keepGoing = false;
				}

			}

		}).start();

	}
}
