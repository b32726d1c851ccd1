/*
 * Parses the cricket feed on a background thread, turning each story element into a Message.
 * content_id is stored as story_id, alongside headline, thumbnail and fullimage. Reading stops at
 * the document end or at a closing xml tag. The callback then fires once with the list and the
 * error flag.
 */
package com.ralnedex.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullParserCricket extends BaseFeedParser {
	ParserCallback callback;

	public XmlPullParserCricket(String feedUrl) {
		super(feedUrl);
	}

	@SuppressWarnings("unused")
	public void parse(ParserCallback callback) {

		this.callback = callback;

		(new Thread() {
			public void run() {
				boolean keepGoing = true;
				boolean ErrorFlag = true;
				while (keepGoing) {

					List<Message> messages = null;
					XmlPullParser parser = Xml.newPullParser();
					// The stream closes automatically after parsing ends, whether it ended
					// normally or by an exception.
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
						
								// Each story tag replaces currentMessage with a new record, and
								// fields before the first story are ignored.
								if (name.equalsIgnoreCase("story")) {
									currentMessage = new Message();
								} else if (currentMessage != null) {
									if (name.equalsIgnoreCase("content_id"))
										currentMessage
												.setstory_id(parser.nextText());

									else if (name.equalsIgnoreCase(headline))
										currentMessage
												.setheadline(parser.nextText());

									else if (name.equalsIgnoreCase(thumbnail))
										currentMessage
												.setthumbnail(parser.nextText());

									else if (name.equalsIgnoreCase(fullimage))
										currentMessage
												.setfullimage(parser.nextText());
								}
								break;

							case XmlPullParser.END_TAG:
								 name = parser.getName();
								
								if (name.equalsIgnoreCase("story")
										&& currentMessage != null) {
									// Stories are added in document order as each one closes.
									messages.add(currentMessage);
								} else if (name.equalsIgnoreCase(xml)) {
									donereading = true;
								}
								break;
							}
							eventType = parser.next();
						}
					} catch (Exception e) {
						// messages stays null if the failure came before START_DOCUMENT. Otherwise
						// it holds the stories completed so far.
						ErrorFlag = false;
					}
					callback.parseDidFinish(messages, ErrorFlag);
					keepGoing = false;
				}

			}

		}).start();

	}
}
