/*
 * Robolectric tests drive the sections screen (mainpage) and the screens reached from its tabs.
 * They cover tab switching by arrows, strip labels and the options menu, the category buttons of
 * the News, cities, cricket and More tabs, the news list with refresh and offline handling, and
 * AboutUs. Screens pass data through static fields such as homepage.mytab, homepage.title and
 * mainpage.url, so each test sets these before opening a screen and checks them after a click.
 */
package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedex.ibn.tabs.AboutUs;
import com.ralnedex.ibn.tabs.More;
import com.ralnedex.ibn.tabs.News;
import com.ralnedex.ibn.tabs.cities;
import com.ralnedex.ibn.tabs.cricket;
import com.ralnedex.ibn.tabs.cricketNewsList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SectionsTest extends ScreenTestBase {
	static final String LIST = "mobi-news.example/xml/app/category/politics.xml";

	/** A list feed of nodes headed prefix 1..n, story ids 200.. */
	static String nodes(String prefix, int n) {
		// Builds the inner part of a list feed, which the caller wraps in an xml element. For
		// nodes("Vote", 3) the headlines are Vote 1 to Vote 3 with story ids 200, 201 and 202, so
		// a click on row 1 ("Vote 2") must select story 201.
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			s.append("<node><headline>").append(prefix).append(' ').append(i)
					.append("</headline><story_id>").append(199 + i)
					.append("</story_id><thumbnail>http://img.example/t.png</thumbnail>")
					.append("<fullimage>http://img.example/f.png</fullimage></node>");
		}
		return s.toString();
	}

	/**
	 * Walks the tree depth first and adds buttons in layout order, so index 0 is the first button
	 * drawn. It returns the list it was given, so a caller can pass a new list inline.
	 */
	static List<Button> buttons(View view, List<Button> out) {
		if (view instanceof Button) {
			out.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				buttons(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	static Button button(Activity screen, String label) {
		// Only the citytableview container is searched, and the whole label must match, case
		// included; a missing label fails the test and names the label.
		for (Button b : buttons(screen.findViewById(R.id.citytableview), new ArrayList<Button>())) {
			if (b.getText().toString().equals(label)) {
				return b;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static ListView loaded(Activity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// The adapter is set only once the feed has been read, so rows can't be read before this
		// wait ends.
		await(() -> list.getAdapter() != null);
		return list;
	}

	static String row(ListView list, int position, int textId) {
		// A new row is built each time (null convert view). Row 0 is read through headlisttext and
		// later rows through text.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	static void assertTab(mainpage sections, String tag, String label) {
		// The tag and the label can differ, as blog and BLOGS. Only the strip label equal to label
		// must be white and all others black, and each assertion's message is the label's text.
		assertEquals(tag, sections.tabhost.getCurrentTabTag());
		ViewGroup strip = (ViewGroup) sections.findViewById(R.id.lay_tab_scrollmenu_inside);
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView t = (TextView) strip.getChildAt(i);
			assertEquals(t.getText().toString(), t.getText().toString().equals(label) ? Color.WHITE
					: Color.BLACK, t.getCurrentTextColor());
		}
	}

	/** Keeps the result code held when finish is called, the one Android sends the caller. */
	public static class SentSections extends mainpage {
		Integer sent;

		@Override
		public void finish() {
			// The code is read before super.finish, which leaves it where setResult put it; sent
			// stays null if finish is never called.
			sent = shadowOf(this).getResultCode();
			super.finish();
		}
	}

	@Test
	public void sectionsOpenOnStoredTabAndArrowsLabelsAndMenuSwitchTabs() throws Exception {
		// This is the stored tab the screen opens on; menu item 5 later writes it back.
		homepage.mytab = "cricket";
		assertTrue(open(new Intent("com.ralnedex.ibn.mainpage")) instanceof mainpage);
		SentSections sections = open(SentSections.class);
		assertTab(sections, "cricket", "CRICKET");
		// From cricket, one right gives photos and two lefts give cities, so the strip runs
		// cities, cricket, photos; strip child 5 is BLOGS.
		sections.findViewById(R.id.tab_rightarrow).performClick();
		assertTab(sections, "photos", "PHOTOS");
		sections.findViewById(R.id.tab_leftarrow).performClick();
		sections.findViewById(R.id.tab_leftarrow).performClick();
		assertTab(sections, "cities", "CITIES");
		ViewGroup strip = (ViewGroup) sections.findViewById(R.id.lay_tab_scrollmenu_inside);
		strip.getChildAt(5).performClick();
		assertTab(sections, "blog", "BLOGS");
		menu(sections, 5);
		assertTab(sections, "cricket", "CRICKET");
		assertEquals("cricket", homepage.mytab);
		// Menu item 0 and the main-menu button both finish with result 256. A new screen is opened
		// for the button because the first one is already finishing.
		menu(sections, 0);
		assertTrue(sections.isFinishing());
		assertEquals(Integer.valueOf(256), sections.sent);
		sections = open(SentSections.class);
		sections.findViewById(R.id.btn_newsmainmenu).performClick();
		assertEquals(Integer.valueOf(256), sections.sent);
	}

	@Test
	public void arrowsStopAtFirstAndLastTabAndHideThemselves() throws Exception {
		mainpage sections = open(mainpage.class);
		// A left click on the first tab leaves the screen on news and hides the left arrow. With
		// mytab set to more, a right click stays on the last tab and hides the right arrow.
		sections.findViewById(R.id.tab_leftarrow).performClick();
		assertTab(sections, "news", "NEWS");
		assertEquals(View.INVISIBLE, sections.findViewById(R.id.tab_leftarrow).getVisibility());
		homepage.mytab = "more";
		sections = open(mainpage.class);
		sections.findViewById(R.id.tab_rightarrow).performClick();
		assertTab(sections, "more", "MORE");
		assertEquals(View.INVISIBLE, sections.findViewById(R.id.tab_rightarrow).getVisibility());
	}

	@Test
	public void newsTabListsTenCategoriesAndOpensTheChosenList() throws Exception {
		News news = open(News.class);
		List<Button> shown = buttons(news.findViewById(R.id.citytableview), new ArrayList<Button>());
		assertEquals(10, shown.size());
		assertEquals("INDIA", shown.get(0).getText().toString());
		button(news, "POLITICS").performClick();
		// The stored title is in title case, although the button reads POLITICS.
		assertEquals("Politics", homepage.title);
		assertEquals("http://" + LIST, mainpage.url);
		assertEquals(newsListActivity.class.getName(), target(started()));
	}

	@Test
	public void citiesTabOpensCityListWhichStopsAtClosingCityTag() throws Exception {
		cities tab = open(cities.class);
		assertEquals(25, buttons(tab.findViewById(R.id.citytableview), new ArrayList<Button>()).size());
		button(tab, "PUNE").performClick();
		// Unlike News, the city title keeps the button's capitals.
		assertEquals("PUNE", homepage.title);
		assertEquals("http://mobi-ibn.in.com/xml/app/city/pune.xml", mainpage.url);
		// Two Pune nodes sit inside the city element and one Other node follows it; a count of 2
		// shows that parsing stops at the closing city tag.
		feed("mobi-ibn.in.com/xml/app/city/pune.xml",
				"<xml><city>" + nodes("Pune", 2) + "</city>" + nodes("Other", 1) + "</xml>");
		Activity list = open(started());
		assertEquals(newsListActivity.class, list.getClass());
		assertEquals(2, loaded(list).getAdapter().getCount());
		assertTrue(texts(list).contains("Pune 2"));
	}

	@Test
	public void newsListShowsHeadRowOpensStoriesAndRefreshes() throws Exception {
		homepage.title = "Politics";
		mainpage.url = "http://" + LIST;
		feed(LIST, "<xml>" + nodes("Vote", 3) + "</xml>");
		// This activity is created and destroyed at once, and it must still set its adapter when
		// the load ends.
		newsListActivity early = Robolectric.buildActivity(newsListActivity.class).create().destroy().get();
		await(() -> early.adapter != null);
		newsListActivity screen = open(newsListActivity.class);
		ListView list = loaded(screen);
		assertEquals("POLITICS", ((TextView) screen.findViewById(R.id.text_newslisttitle)).getText());
		assertEquals("Vote 1", row(list, 0, R.id.headlisttext));
		assertEquals("Vote 2", row(list, 1, R.id.text));
		// Row 1 is the second node: story id 201, position 1, choice 2 for this list, and a list
		// length of 3.
		list.performItemClick(null, 1, 1);
		Intent story = started();
		assertEquals(newsdetail.class.getName(), target(story));
		assertEquals(201, (int) homepage.newsStoryID);
		assertEquals(1, (int) homepage.position);
		assertEquals(2, (int) homepage.choice);
		assertEquals(3, (int) homepage.story_id_length);
		// Result 55 from the story makes the list start the next story.
		shadowOf(screen).receiveResult(story, 55, null);
		assertEquals(newsdetail.class.getName(), target(started()));
		feed(LIST, "<xml>" + nodes("Poll", 2) + "</xml>");
		// The refresh toast appears while the progress dialog is still up. The dialog closes once
		// the list is reloaded, now with two rows.
		screen.findViewById(R.id.btn_newsrefresh).performClick();
		assertEquals("Refresh Completed..", toast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ListView again = loaded(screen);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, again.getAdapter().getCount());
		assertEquals("Poll 1", row(again, 0, R.id.headlisttext));
	}

	@Test
	public void newsListOfflineShowsAlertAndEmptyFeedShowsErrorRow() throws Exception {
		homepage.title = "Politics";
		mainpage.url = "http://" + LIST;
		// With no feed, the offline alert appears and its positive button finishes the screen. An
		// empty feed instead gives a single row whose head-row view carries the error text.
		unfeed(LIST);
		newsListActivity screen = open(newsListActivity.class);
		String offline = "Please connect to the Internet to continue";
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && offline.equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(screen::isFinishing);
		feed(LIST, "<xml></xml>");
		ListView list = loaded(open(newsListActivity.class));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Error in Retriving Data...Please Try Again Later....",
				row(list, 0, R.id.headlisttext));
	}

	@Test
	public void cricketScoresOpenWebPageAndNewsRowsOpenCricketStories() throws Exception {
		cricket tab = open(cricket.class);
		String[] pages = {"recent", "live", "upcoming"};
		int[] ids = {R.id.recentresults, R.id.livescore, R.id.upcominggames};
		Intent web = null;
		// Each score button stores its page in the static cricketurl and starts cricketweb; only
		// the last intent, for upcoming, is opened.
		for (int i = 0; i < 3; i++) {
			tab.findViewById(ids[i]).performClick();
			assertEquals("http://cricketnext.in.com/scorecard/iphone/" + pages[i] + ".php", cricket.cricketurl);
			web = started();
			assertEquals(com.ralnedex.ibn.tabs.cricketweb.class.getName(), target(web));
		}
		Activity scores = open(web);
		String loaded = shadowOf((WebView) scores.findViewById(R.id.webview)).getLastLoadedUrl();
		// A query is appended to the loaded URL, so only its start is compared.
		assertTrue(loaded, loaded.startsWith("http://cricketnext.in.com/scorecard/iphone/upcoming.php?"));
		assertTrue(texts(scores).contains("CRICKET"));
		tab.findViewById(R.id.cricketnews).performClick();
		Intent news = started();
		assertEquals(cricketNewsList.class.getName(), target(news));
		// This feed uses story elements with content_id instead of node and story_id, and the
		// second story has no fullimage.
		feed("feeds.example/xml/app/crictopnews.xml", "<xml><story><content_id>7001</content_id>"
				+ "<headline>Test drawn</headline><thumbnail>http://img.example/t.png</thumbnail>"
				+ "<fullimage>http://img.example/f.png</fullimage></story><story>"
				+ "<content_id>7002</content_id><headline>Series won</headline>"
				+ "<thumbnail>http://img.example/t.png</thumbnail></story></xml>");
		ListView list = loaded(open(news));
		assertEquals("Test drawn", row(list, 0, R.id.headlisttext));
		assertEquals("Series won", row(list, 1, R.id.text));
		list.performItemClick(null, 1, 1);
		Intent story = started();
		// Cricket stories are choice 5 and use the content_id, here 7002, as the story id.
		assertEquals(5, (int) homepage.choice);
		assertEquals(7002, (int) homepage.newsStoryID);
		feed("cricket.example/xml/app/story/7002.xml",
				"<xml><node><headline>Series won by six wickets</headline><body>Report</body></node></xml>");
		Activity detail = open(story);
		await(() -> texts(detail).contains("Series won by six wickets"));
		SentWeb page = open(SentWeb.class);
		page.findViewById(R.id.btn_newsmainmenu).performClick();
		assertTrue(page.isFinishing());
		assertEquals(Integer.valueOf(202), page.sent);
		// Offline, with the error alert dismissed by Back, refresh loads again.
		unfeed("feeds.example/xml/app/crictopnews.xml");
		Activity offline = open(cricketNewsList.class);
		String message = "Please connect to the Internet to continue";
		// The one-element array lets the await lambda store the dialog it found, since a local
		// captured by a lambda must be effectively final.
		AlertDialog[] alert = {null};
		for (int i = 0; i < 2; i++) {
			AlertDialog before = alert[0];
			// Each pass waits for an alert other than the one seen before. The second pass
			// therefore shows that refresh raised a new alert after the first was cancelled, as by
			// Back.
			await(() -> (alert[0] = ShadowAlertDialog.getLatestAlertDialog()) != before
					&& message.equals(String.valueOf(shadowOf(alert[0]).getMessage())));
			alert[0].cancel();
			offline.findViewById(R.id.btn_newsrefresh).performClick();
		}
	}

	/** Keeps the result code held when finish is called, the one Android sends the caller. */
	public static class SentWeb extends com.ralnedex.ibn.tabs.cricketweb {
		Integer sent;

		@Override
		public void finish() {
			sent = shadowOf(this).getResultCode();
			super.finish();
		}
	}

	@Test
	public void moreTabOpensTopListsAndAboutUs() throws Exception {
		More more = open(More.class);
		// More reuses the cricket tab's view ids. The buttons show the list names in capitals, the
		// stored title keeps mixed case, and the URL is top/ plus the file name.
		int[] ids = {R.id.recentresults, R.id.livescore, R.id.upcominggames};
		String[][] lists = {{"Most Read", "most_read"}, {"Most Shared", "most_share"},
				{"Most Commented", "most_commented"}};
		for (int i = 0; i < 3; i++) {
			Button b = (Button) more.findViewById(ids[i]);
			assertEquals(lists[i][0].toUpperCase(), b.getText().toString());
			b.performClick();
			assertEquals(lists[i][0], homepage.title);
			assertEquals("http://mobi-news.example/xml/app/top/" + lists[i][1] + ".xml", mainpage.url);
			assertEquals(newsListActivity.class.getName(), target(started()));
		}
		more.findViewById(R.id.cricketnews).performClick();
		assertEquals(AboutUs.class.getName(), target(started()));
	}

	@Test
	public void aboutUsCutsTheWrapperAndShowsOfflineTextWithoutFeed() throws Exception {
		String font = "<font color= \"white\" size= \"4\" style=\"line-height:1.5;\">";
		// The CDATA holds a newline, a percent sign and a hash. After URL-decoding, the about and
		// xml wrappers are gone, the newline is a br tag and the text sits inside the font
		// element. The offline text below is compared as handed over, without decoding.
		feed("mobi-news.example/xml/app/android/aboutus.xml",
				"<xml><about><![CDATA[We report.\nWe explain 100% of it, #1.]]></about></xml>\n");
		AboutUs about = open(AboutUs.class);
		WebView body = (WebView) about.findViewById(R.id.txt_aboutusbody);
		assertEquals(font + "We report.<br />We explain 100% of it, #1.</font>",
				java.net.URLDecoder.decode(shadowOf(body).getLastLoadData().data, "UTF-8"));
		unfeed("mobi-news.example/xml/app/android/aboutus.xml");
		about = open(AboutUs.class);
		body = (WebView) about.findViewById(R.id.txt_aboutusbody);
		assertEquals(font + " Please connect to the Internet to continue </font>",
				shadowOf(body).getLastLoadData().data);
	}
}
