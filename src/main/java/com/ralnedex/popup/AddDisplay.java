package com.ralnedex.popup;

import com.ralnedex.ibn.homepage;
import com.ralnedex.mainparser.FeedParserFactory;
import com.ralnedex.mainparser.Message;
import com.ralnedex.mainparser.ParserType;

import java.util.List;

/**
 * Fetches the ad for a section. The ad parser keeps clickurl in headline and admediaurl in
 * thumbnail, so the first message gives homepage.clickUrl and homepage.mediaUrl.
 */
public class AddDisplay {

	public void display(String section) {
		// Callers show the banner only when mediaUrl is longer than two characters, so "" means no ad.
		homepage.mediaUrl = "";
		try {
			FeedParserFactory factory = new FeedParserFactory("http://ads.example/xml/app/ads.xml?section="
					+ CustomDialog.URLencode(section));
			List<Message> messages = factory.getParser(ParserType.XML_PULL_ADD).parse();
			Message msg = messages.get(0);
			homepage.clickUrl = msg.getheadline();
			homepage.mediaUrl = msg.getthumbnail();
		} catch (Exception e) {
			// No ad: mediaUrl is still the "" set above.
		}
	}
}
