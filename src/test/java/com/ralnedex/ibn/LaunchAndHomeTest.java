/*
 * Drives launch and home end to end: a first run goes introduction, lead story, home, and later
 * runs skip the introduction. Home's refresh, row taps, menu, customise choices and ad bar are
 * covered, as is exit result code 273, which each screen passes to its caller. Tests open screens
 * through the base helpers and read each next started intent with started(). They check the static
 * fields of homepage through which screens hand on the chosen story, title and row position.
 */
package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralnedex.start.Start;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchAndHomeTest extends ScreenTestBase {
	static final String TOP = "news-feed.example/xml/app/top/topnew.xml";
	static final String ADS = "ads.example/xml/app/ads.xml";
	static final String AD = "<xml><response><clickurl>http://ads.example/go</clickurl>"
			+ "<admediaurl>http://img.example/t.png</admediaurl></response></xml>";

	/** Opens home and waits until its list (in whichever layout it settled on) has rows. */
	static homepage home() throws Exception {
		homepage home = open(homepage.class);
		await(() -> list(home).getAdapter() != null);
		return home;
	}

	/**
	 * The ListView under the framework list id, used by home, the news list and the customised
	 * rebuild alike.
	 */
	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	/**
	 * Customise writes section toggles here, keyed by section title such as "India", plus
	 * "no_of_items"; "install" marks a run after the first.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("divumprefs", Context.MODE_PRIVATE);
	}

	/** A news list on an inline two-story feed, titled India. */
	static newsListActivity newsList() throws Exception {
		// Template takes the story number then its story id, so the two nodes below are stories
		// 1/7 and 2/8.
		String node = "<node><headline>Listed story %d</headline><story_id>%d</story_id>"
				+ "<thumbnail>http://img.example/t.png</thumbnail><fullimage>http://img.example/f.png</fullimage></node>";
		feed("ads.example/xml/app/list.xml", "<xml>" + String.format(node, 1, 7) + String.format(node, 2, 8) + "</xml>");
		// The news list reads mainpage.url and homepage.title statically, so both must be set
		// before it opens.
		mainpage.url = "http://ads.example/xml/app/list.xml";
		homepage.title = "India";
		return open(newsListActivity.class);
	}

	@Test
	public void firstRunShowsIntroductionThenLeadStoryThenHome() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralnedex.ibn");
		// With no "install" preference yet, the launcher's next screen is the introduction.
		open(launch);
		Intent intro = started();
		assertEquals(Introduction.class.getName(), target(intro));
		Activity introduction = open(intro);
		introduction.findViewById(R.id.img_inter).performClick();
		Activity lead = open(started());
		assertTrue(texts(lead).contains("Lead story of the day"));
		// Home is started by a later task, not by the tap, so this waits up to 5 s through Start
		// directly.
		Intent home = Start.awaitStarted(5000);
		assertEquals("com.ralnedex.ibn.homepage", home.getAction());
		Activity homeScreen = open(home);
		await(() -> list(homeScreen).getAdapter() != null);
		List<String> shown = texts(homeScreen);
		assertTrue(shown.contains("Top Stories story 1"));
		// The section header "India" must come before its first story in the list.
		assertTrue(shown.indexOf("India") < shown.indexOf("India story 1"));
	}

	@Test
	public void laterRunOpensLeadStoryDirectlyAndOfflineShowsConnectionMessageWithoutImage() throws Exception {
		// Marking the install done makes the launcher skip the introduction and open the lead
		// story screen.
		prefs().edit().putBoolean("install", true).commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralnedex.ibn");
		open(launch);
		Intent next = started();
		assertEquals(splashnews.class.getName(), target(next));
		Activity lead = open(next);
		assertTrue(texts(lead).contains("Lead story of the day"));
		assertEquals(View.VISIBLE, lead.findViewById(R.id.image_splashnews).getVisibility());
		assertEquals("com.ralnedex.ibn.homepage", Start.awaitStarted(5000).getAction());

		// Without the lead feed the same screen shows a connection message as its headline and
		// hides its image and top-story label.
		unfeed("news-feed.example/xml/app/leadnews.xml");
		open(launch);
		Activity offline = open(started());
		assertEquals("Please Check Your Internet Connection",
				((TextView) offline.findViewById(R.id.text_splashnewsheadline)).getText().toString());
		assertEquals(View.GONE, offline.findViewById(R.id.image_splashnews).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.text_topstory).getVisibility());
	}

	@Test
	public void homeRefreshRefetchesListAndRowOpensItsStory() throws Exception {
		homepage home = home();
		ListAdapter before = list(home).getAdapter();
		String top = new String(Files.readAllBytes(Paths.get("src/test/feeds", TOP)), "UTF-8");
		// The trailing "<" limits the match to story 1: "Top Stories story 10<" contains "story 1"
		// followed by "0<", not "1<", so later stories are untouched.
		feed(TOP, top.replace("Top Stories story 1<", "Fresh story<"));
		home.findViewById(R.id.image_refresh).performClick();
		assertEquals("Refresh completed..", toast());
		// A different adapter instance shows refresh rebuilt the list rather than reusing the old
		// one.
		assertNotSame(before, list(home).getAdapter());
		assertEquals(60, list(home).getAdapter().getCount());
		assertTrue(texts(home).contains("Fresh story"));

		// Row 7 must leave story id 107, its section title and position 7 in homepage's statics,
		// the fields newsdetail is opened with (see the exit test).
		list(home).performItemClick(null, 7, 7);
		assertEquals(newsdetail.class.getName(), target(started()));
		assertEquals(Integer.valueOf(107), homepage.newsStoryID);
		assertEquals("India", homepage.title);
		assertEquals(Integer.valueOf(7), homepage.position);
	}

	@Test
	public void homeMenuButtonOpensSectionsOptionsOpenSavedStoriesAndBackAsksToExit() throws Exception {
		homepage home = home();
		home.findViewById(R.id.image_menubutton).performClick();
		assertEquals(mainpage.class.getName(), target(started()));
		// Item 6 starts the saved-stories screen by action name, so target returns that action.
		menu(home, 6);
		assertEquals("com.ralnedex.ibn.tabs.SavedNews", target(started()));

		// Back is consumed and only raises the exit dialog; the screen finishes once the positive
		// button is pressed.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit IBN-Live ?", shadowOf(ask).getMessage().toString());
		assertFalse(home.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(home::isFinishing);
	}

	@Test
	public void customiseSavesChoicesReturns404AndHomeRebuildsFromThem() throws Exception {
		homepage home = home();
		menu(home, 5);
		Intent request = started();
		assertEquals(Customise.class.getName(), target(request));
		Customise custom = open(Customise.class);
		// Toggle tag 1 is the India section (its preference turns false) and option_2 stores 2
		// items per section; done returns 404.
		custom.findViewById(R.id.custom_tableview).findViewWithTag(1).performClick();
		custom.findViewById(R.id.option_2).performClick();
		custom.findViewById(R.id.btn_customise_done).performClick();
		assertEquals(404, shadowOf(custom).getResultCode());
		assertTrue(custom.isFinishing());
		assertFalse(prefs().getBoolean("India", true));
		assertEquals(2, prefs().getInt("no_of_items", 5));

		// A fresh Customise must show the saved choices, and leaving it with back also returns
		// 404.
		Customise again = open(Customise.class);
		assertFalse(((ToggleButton) again.findViewById(R.id.custom_tableview).findViewWithTag(1)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.option_2)).isChecked());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(404, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());

		// Home rebuilds from the preferences: two stories per section, India dropped, 22 rows in
		// all, ending with "Trends story 2".
		shadowOf(home).receiveResult(request, 404, null);
		assertEquals(22, list(home).getAdapter().getCount());
		List<String> rows = texts(list(home));
		assertEquals(Arrays.asList("Top Stories story 1", "Top Stories story 2", "Politics", "Politics story 1",
				"Politics story 2", "Movies", "Movies story 1"), rows.subList(0, 7));
		assertFalse(rows.contains("India") || rows.contains("India story 1"));
		assertEquals("Trends story 2", rows.get(rows.size() - 1));
	}

	@Test
	public void servedAdShowsBarOnHomeAndNewsListAndTapOpensClickUrl() throws Exception {
		// An ad response with a click URL and a media URL makes the ad bar visible, and tapping it
		// views the click URL.
		feed(ADS, AD);
		homepage home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.statusbarhome_add).getVisibility());
		home.findViewById(R.id.btn_home_add).performClick();
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://ads.example/go", view.getDataString());

		newsListActivity news = newsList();
		await(() -> list(news).getAdapter() != null);
		assertTrue(texts(news).contains("Listed story 2"));
		assertEquals(View.VISIBLE, news.findViewById(R.id.statusbarnews_add).getVisibility());

		// A later response with a different media URL still leaves the bar shown on a newly opened
		// home.
		feed(ADS, AD.replace("t.png", "gone.png"));
		assertEquals(View.VISIBLE, home().findViewById(R.id.statusbarhome_add).getVisibility());
	}

	@Test
	public void exitItemsReturn273AndScreensPassItOn() throws Exception {
		homepage home = home();
		// Home's item 8 finishes it with result 273.
		menu(home, 8);
		assertEquals(273, shadowOf(home).getResultCode());
		assertTrue(home.isFinishing());

		mainpage sections = open(mainpage.class);
		menu(sections, 6);
		assertEquals(273, shadowOf(sections).getResultCode());
		assertTrue(sections.isFinishing());
		// Item 4 starts another screen; when that returns 273, this screen sets 273 itself and
		// finishes, carrying the exit upward.
		mainpage below = open(mainpage.class);
		menu(below, 4);
		shadowOf(below).receiveResult(started(), 273, null);
		assertEquals(273, shadowOf(below).getResultCode());
		assertTrue(below.isFinishing());

		// newsdetail reads choice, story id and position from homepage, so they are set before it
		// opens.
		homepage.choice = 2;
		homepage.newsStoryID = 100;
		homepage.position = 0;
		newsdetail story = open(newsdetail.class);
		// Item 10 also sets homepage.closeFlag besides returning 273.
		menu(story, 10);
		assertTrue(homepage.closeFlag);
		assertEquals(273, shadowOf(story).getResultCode());
		assertTrue(story.isFinishing());

		// Cleared so the news list's own handling of 273 is what sets it again.
		homepage.closeFlag = false;
		newsListActivity news = newsList();
		menu(news, 5);
		shadowOf(news).receiveResult(started(), 273, null);
		assertEquals(273, shadowOf(news).getResultCode());
		assertTrue(news.isFinishing());
		assertTrue(homepage.closeFlag);
	}
}
