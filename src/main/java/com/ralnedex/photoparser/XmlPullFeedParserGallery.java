package com.ralnedex.photoparser;

import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParserGallery extends BaseFeedParser {
	ParserCallback callback;

	public XmlPullFeedParserGallery(String feedUrl) {
		super(feedUrl);

	}

	/**
	 * Reads one slideshow's photos: one photo element per photo. Fetches and parses on a new thread; the callback runs on that thread.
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
					try {
						parser.setInput(getInputStream(), null);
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

								// Field tags count only after the first photo element has opened.
								if (name.equalsIgnoreCase(photo)) {
									currentMessage = new Message();
								} else if (currentMessage != null) {
									if (name.equalsIgnoreCase(caption))
										currentMessage.setcaption(parser.nextText());

									else if (name.equalsIgnoreCase(image_src))
										currentMessage.setimage_src(parser.nextText());
								}
								break;

							case XmlPullParser.END_TAG:
								name = parser.getName();

								// A closing xml tag stops reading before END_DOCUMENT.
								if (name.equalsIgnoreCase(photo)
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
