package com.ralnedex.photoparser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParser extends BaseFeedParser {
	ParserCallback callback;
	// The element that holds one entry: flipbook for a slideshow, photo for a photo.
	final String item;

	public XmlPullFeedParser(String feedUrl, String item) {
		super(feedUrl);
		this.item = item;
	}

	/**
	 * Reads one entry per item element, a slideshow's or a photo's fields. Fetches and parses on a
	 * new thread; the callback runs on that thread.
	 */
	public void parse(ParserCallback callback) {
		this.callback = callback;
		(new Thread() {
			public void run() {
				boolean keepGoing = true;
				boolean ErrorFlag = true;
				// This loop runs exactly once, because keepGoing is cleared after the callback.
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

								// Field tags count only after the first item element has opened.
								if (name.equalsIgnoreCase(item)) {
									currentMessage = new Message();
								} else if (currentMessage != null) {
									if (name.equalsIgnoreCase(flipbook_id))
										currentMessage.setflipbook_id(parser.nextText());

									else if (name.equalsIgnoreCase(flipbook_title))
										currentMessage.setflipbook_title(parser.nextText());

									else if (name.equalsIgnoreCase(image_thumb))
										currentMessage.setimage_thumb(parser.nextText());

									else if (name.equalsIgnoreCase(caption))
										currentMessage.setcaption(parser.nextText());

									else if (name.equalsIgnoreCase(image_src))
										currentMessage.setimage_src(parser.nextText());
								}
								break;

							case XmlPullParser.END_TAG:
								name = parser.getName();

								// A closing xml tag stops reading before END_DOCUMENT.
								if (name.equalsIgnoreCase(item)
										&& currentMessage != null) {
									messages.add(currentMessage);
								} else if (name.equalsIgnoreCase(xml)) {
									donereading = true;
								}
								break;

							}

							eventType = parser.next();
						}
					} catch (Exception e) {
						// Messages read before the failure are still passed on, with ErrorFlag
						// false.
						ErrorFlag = false;

					}

					callback.parseDidFinish(messages, ErrorFlag);
					keepGoing = false;
				}

			}

		}).start();

	}
}
