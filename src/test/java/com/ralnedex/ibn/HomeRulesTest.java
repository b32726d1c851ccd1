/*
 * Checks how home copes when its top-stories feed is cut off or missing, and when the ad feed
 * answers without an ad. It also checks that destroying home empties the app's cache directory.
 * Feeds are parsed directly through the parser factory, then home is opened to see the result.
 * Both steps rely on homepage's static fields, which ScreenTestBase resets before every test.
 */
package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ralnedex.mainparser.FeedParserFactory;
import com.ralnedex.mainparser.Message;
import com.ralnedex.mainparser.ParserType;
import com.ralnedex.popup.AddDisplay;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

public class HomeRulesTest extends ScreenTestBase {
	static final String TOP = LaunchAndHomeTest.TOP;
	static final String OFFLINE = "Please connect to the Internet to continue";

	/**
	 * Runs a parser of the given type on url; the first test shows a cut-off feed yields the items
	 * read so far, and a missing one yields null.
	 */
	static List<Message> parse(ParserType type, String url) {
		return new FeedParserFactory(url).getParser(type).parse();
	}

	/** Home fails to load and shows the offline message instead of its list. */
	static homepage assertHomeOffline() throws Exception {
		homepage home = open(homepage.class);
		// Loading is asynchronous, so this waits for the empty view's text; a null adapter then
		// shows no list was ever built.
		await(() -> OFFLINE.equals(((TextView) home.findViewById(android.R.id.empty)).getText().toString()));
		assertNull(LaunchAndHomeTest.list(home).getAdapter());
		return home;
	}

	@Test
	public void homeFeedBrokenOffOrMissingGivesItemsSoFarFlagsErrorAndShowsOfflineMessage() throws Exception {
		feed(TOP, "<xml><category><node><headline>Read</headline><story_id>1</story_id></node>"
				+ "<node><headline>Cut off");
		List<Message> got = parse(ParserType.XML_PULL, "http://" + TOP);
		assertEquals(1, got.size());
		assertEquals("Read", got.get(0).getheadline());
		assertEquals(0, got.get(0).getcategory());
		// The base sets ErrorFlag true before each test, so false here shows the cut-off parse
		// cleared it.
		assertFalse(homepage.ErrorFlag);
		assertHomeOffline();

		unfeed(TOP);
		// Set back to true so the next check shows that a missing feed clears it too.
		homepage.ErrorFlag = true;
		assertNull(parse(ParserType.XML_PULL, "http://" + TOP));
		assertFalse(homepage.ErrorFlag);
		homepage home = assertHomeOffline();
		menu(home, 5);
		Intent customise = started();
		// The real feed is restored before home receives result code 404, which makes home rebuild
		// its list, so 60 rows appear.
		feed(TOP, new String(Files.readAllBytes(Paths.get("src/test/feeds", TOP)), "UTF-8"));
		shadowOf(home).receiveResult(customise, 404, null);
		assertEquals(60, LaunchAndHomeTest.list(home).getAdapter().getCount());
	}

	@Test
	public void adWithoutResponseGivesNoAdAndHomeUsesNoAdLayout() throws Exception {
		feed(LaunchAndHomeTest.ADS, "<xml><error>no ad</error></xml>");
		assertTrue(parse(ParserType.XML_PULL_ADD, "http://" + LaunchAndHomeTest.ADS).isEmpty());
		// Pre-set so that an empty mediaUrl afterwards proves display cleared it when the ad parse
		// found nothing.
		homepage.mediaUrl = "http://img.example/t.png";
		new AddDisplay().display("home");
		assertEquals("", homepage.mediaUrl);

		homepage home = LaunchAndHomeTest.home();
		assertNull(home.findViewById(R.id.statusbarhome_add));
		assertTrue(texts(home).contains("Top Stories story 1"));
	}

	@Test
	public void leavingHomeClearsImageCache() throws Exception {
		Robolectric.buildActivity(homepage.class).create().destroy();
		// With external storage unmounted, the cached file below lives in the app's internal cache
		// directory, and destroying the controller must delete it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ActivityController<homepage> controller = Robolectric.buildActivity(homepage.class).setup();
		homepage home = controller.get();
		await(() -> LaunchAndHomeTest.list(home).getAdapter() != null);
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "12345");
		assertTrue(cached.createNewFile());
		controller.destroy();
		assertFalse(cached.exists());
	}
}
