/*
 * Parses the video feed on a background thread, turning each story element into a Message whose
 * fullimage field holds the video_url. The first story takes its fullimage text as its thumbnail,
 * and every later story takes its thumbnail tag. Reading ends at the document end or at a closing
 * xml tag. The callback then fires once with the list and the error flag.
 */
package com.ralnedex.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParserVideo extends BaseFeedParser {
	ParserCallback callback;

	public XmlPullFeedParserVideo(String feedUrl) {
		super(feedUrl);

	}

	public void parse(ParserCallback callback) {
		this.callback = callback;
		(new Thread() {
			public void run() {
				boolean keepGoing = true;
				// false until the first story is read; the first story uses its full image as thumbnail
				boolean featuredFlag = false;
				// featuredFlag and ErrorFlag are local to run(), so each call to parse starts
				// fresh.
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
								if (name.equalsIgnoreCase("story")) {
									currentMessage = new Message();
								} else if (currentMessage != null) {
									if (name.equalsIgnoreCase(headline))
										currentMessage.setheadline(parser.nextText());
									else if (name.equalsIgnoreCase(thumbnail)) {
										// A tag that is skipped here has its text left unread, and
										// the loop then passes over that text as an ordinary
										// event.
										if (featuredFlag)
											currentMessage
													.setthumbnail(parser.nextText());
									} else if (name
											.equalsIgnoreCase(fullimage)) {
										if (!featuredFlag)
											currentMessage
													.setthumbnail(parser.nextText());
									} else if (name
											.equalsIgnoreCase("video_url"))
										currentMessage.setfullimage(parser.nextText());
								}
								break;

							case XmlPullParser.END_TAG:
								 name = parser.getName();
								 
								if (name.equalsIgnoreCase("story")
										&& currentMessage != null) {
									messages.add(currentMessage);
									// Set only after a story is added, so a story that never
									// closes leaves the first-story rule in force.
									featuredFlag = true;
								} else if (name.equalsIgnoreCase(xml)) {
									donereading = true;
								}
								break;
							}
							
							eventType = parser.next();
						}
					} catch (Exception e) {

						// messages is null if the failure came before START_DOCUMENT, or a partial
						// list after it.
						ErrorFlag = false;
					}

					callback.parseDidFinish(messages, ErrorFlag);
					keepGoing=false;
				}

			}

		}).start();

	}
}
