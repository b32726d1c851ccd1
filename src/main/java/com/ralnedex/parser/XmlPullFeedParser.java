/*
 * Downloads and parses the news feed on a new background thread, turning each node element into a
 * Message. Child tags of a node are matched case-insensitively and copied into Message fields, and
 * byline and agency are joined into blog_name. Reading stops at the document end or at a closing
 * xml or city tag. The callback then runs once, on the background thread, with the list and the
 * error flag.
 */
package com.ralnedex.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParser extends BaseFeedParser {
	ParserCallback callback;

	public XmlPullFeedParser(String feedUrl) {
		super(feedUrl);

	}

	/**
	 * Returns at once; the results arrive later through callback.parseDidFinish.
	 */
	public void parse(ParserCallback callback) {
		this.callback = callback;
		(new Thread() {
			public void run() {
				boolean keepGoing = true;
				boolean ErrorFlag=true;
				// The body runs once, because keepGoing is cleared right after the callback.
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
								// The list exists only from START_DOCUMENT onward. If opening the
								// stream fails, messages stays null.
								messages = new ArrayList<Message>();
								break;

							case XmlPullParser.START_TAG:
								String name = parser.getName();

								
								if (name.equalsIgnoreCase(node)) {
									currentMessage = new Message();
								} else if (currentMessage != null) {
									if (name.equalsIgnoreCase(headline))
										currentMessage.setheadline(parser.nextText());

									else if (name.equalsIgnoreCase(story_id))
										currentMessage.setstory_id(parser.nextText());

									else if (name.equalsIgnoreCase(story_type))
										currentMessage.setstory_type(parser.nextText());

									else if (name.equalsIgnoreCase(thumbnail))
										currentMessage.setthumbnail(parser.nextText());

									else if (name.equalsIgnoreCase(fullimage))
										currentMessage.setfullimage(parser.nextText());

									else if (name.equalsIgnoreCase("creation_date"))
										currentMessage
												.setcreation_date(parser.nextText());
									else if (name.equalsIgnoreCase("byline")) {
										String tempByLine = parser.nextText();
										// A byline longer than one character gets a trailing ", "
										// so that agency text can follow. For example, byline "ab"
										// and agency "cd" give "ab, cd, ".
										if (tempByLine.length() > 1)
											currentMessage
													.setblog_name(tempByLine
															+ ", ");
										else
											currentMessage
													.setblog_name(tempByLine);
									}

									else if (name.equalsIgnoreCase("agency")) {
										// Agency text is appended to blog_name rather than
										// replacing it, so it joins a byline read earlier. A
										// byline read afterwards overwrites it.
										String tempByLine = parser.nextText();

										if (tempByLine.length() > 1)
											currentMessage
													.setblog_name(currentMessage
															.getblog_name()
															+ (tempByLine + ", "));
										else
											currentMessage
													.setblog_name(currentMessage
															.getblog_name()
															+ (tempByLine));

									}

									else if (name.equalsIgnoreCase(body))
										currentMessage.setbody(parser.nextText());

									else if (name.equalsIgnoreCase("story_url"))
										currentMessage.setstoryurl(parser.nextText());

								}
								break;
								
							case XmlPullParser.END_TAG:
								 name = parser.getName();
								 
								if (name.equalsIgnoreCase(node)
										&& currentMessage != null) {
									messages.add(currentMessage);
								} else if (name.equalsIgnoreCase(xml)) {
									// A closing xml or city tag ends the read, even if more
									// content follows.
									donereading = true;
								} else if (name.equalsIgnoreCase("city")) {
									donereading = true;
								}
								break;

							}

							eventType = parser.next();
						}
					} catch (Exception e) {
						// Any exception lands here, including the RuntimeException from
						// getInputStream. messages keeps whatever was collected before the
						// failure.
						ErrorFlag=false;

					}

					callback.parseDidFinish(messages,ErrorFlag);
					keepGoing = false;
				}

			}

		}).start();

	}
}
