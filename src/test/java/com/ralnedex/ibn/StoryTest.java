/*
 * Robolectric tests of the story screen (newsdetail) and the comments list cover showing a story
 * feed, stepping to neighbouring stories, options and share menus, broken or missing feeds, and
 * story and blog comments. fromHome fills homepage's static list state the way the home list
 * would, then opens newsdetail. loaded waits until the story or the loading layout has text, so
 * every check runs after the feed has been read.
 */
package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnedex.ibn.tabs.SavedNews;
import com.ralnedex.ibn.tabs.blog;
import com.ralnedex.ibn.tabs.blogsdetail;
import com.ralnedex.popup.CustomDialog;

import java.net.URLDecoder;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class StoryTest extends ScreenTestBase {

	/** Serves story id: headline, byline, agency, date, a two-line body, full image, story URL. */
	static void story(int id, String headline) throws Exception {
		// The feed path carries the id, so fromHome(1, 100, 101, 102) needs story(101). The screen
		// shows byline and agency as "Staff, PTI, " and the body's newline as a br tag.
		feed("news.example/xml/app/story/" + id + ".xml", "<xml><node><headline>" + headline
				+ "</headline><byline>Staff</byline><agency>PTI</agency><creation_date>May 5, 2011"
				+ "</creation_date><body>First line\nSecond line</body><fullimage>http://img.example/f.png"
				+ "</fullimage><story_url>http://news.example/s/" + id + ".html</story_url></node></xml>");
	}

	/** Opens newsdetail as home's list does (choice 1, Top Stories) and waits for its load. */
	static newsdetail fromHome(int position, Integer... ids) throws Exception {
		// Choice 1 is Top Stories. The category list gets one 0 per id, so both lists have the
		// same length.
		homepage.choice = 1;
		homepage.newStory_ID_List = ids;
		homepage.newCategoryString_List = new Integer[ids.length];
		Arrays.fill(homepage.newCategoryString_List, 0);
		homepage.position = position;
		homepage.story_id_length = ids.length;
		// The current id is ids[position]: fromHome(1, 100, 101, 102) opens story 101, and
		// previous then steps to 100.
		homepage.newsStoryID = ids[position];
		return loaded(open(newsdetail.class));
	}

	static newsdetail loaded(newsdetail s) throws Exception {
		// A feed without a story shows the loading layout instead of the story.
		await(() -> s.findViewById(R.id.loadingtext) != null ? text(s, R.id.loadingtext).length() > 0 : body(s) != null);
		return s;
	}

	/** The story body as the WebView was handed it, URL-decoded. */
	static String body(android.app.Activity s) {
		WebView web = (WebView) s.findViewById(R.id.newsdetails);
		// This is null while there is no WebView or nothing has been loaded yet, and loaded polls
		// on that.
		return web == null || shadowOf(web).getLastLoadData() == null ? null
				: URLDecoder.decode(shadowOf(web).getLastLoadData().data);
	}

	/** Waits for the view to show img.example/f.png (8 px wide; image files that don't decode are refused). */
	static void awaitImage(ImageView image) throws Exception {
		await(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
	}

	static String text(android.app.Activity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	@Test
	public void storyShowsItsFeedAndPreviousRestartsOnTheNeighbour() throws Exception {
		story(101, "Middle story");
		newsdetail s = fromHome(1, 100, 101, 102);
		assertTrue(texts(s).containsAll(Arrays.asList("TOP STORIES", "Middle story", "Staff, PTI, ", "May 5, 2011")));
		assertTrue(body(s).contains("First line<br />Second line"));
		ImageView image = (ImageView) s.findViewById(R.id.newsimage);
		assertEquals(View.VISIBLE, image.getVisibility());
		awaitImage(image);
		// Previous starts a new newsdetail for the neighbouring id and finishes this one.
		s.findViewById(R.id.btn_previousnews).performClick();
		assertEquals(newsdetail.class.getName(), target(started()));
		assertEquals(Integer.valueOf(100), homepage.newsStoryID);
		assertTrue(s.isFinishing());
	}

	@Test
	public void firstAndLastStoryToastAndListStoriesStepThroughResult55() throws Exception {
		homepage.title = "india";
		mainpage.url = "http://news.example/xml/app/list.xml";
		feed("news.example/xml/app/list.xml", "<xml><node><headline>One</headline><story_id>201</story_id>"
				+ "</node><node><headline>Two</headline><story_id>202</story_id></node></xml>");
		story(201, "One");
		story(202, "Two");
		newsListActivity list = open(newsListActivity.class);
		await(() -> list.list != null && list.list.getAdapter() != null);
		shadowOf(list.list).performItemClick(0);
		newsdetail first = loaded((newsdetail) open(started()));
		// A story opened from a list takes the list title in capitals.
		assertEquals("INDIA", text(first, R.id.text_newsdetailtitle));
		// On the first story, previous only shows a toast and hides itself; on the last, next does
		// the same.
		first.findViewById(R.id.btn_previousnews).performClick();
		assertEquals("First News", toast());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_previousnews).getVisibility());
		// Next on a list story sets result 55. Passing that to the list's onActivityResult makes
		// the list open story 202.
		first.findViewById(R.id.btn_nextnews).performClick();
		assertEquals(55, shadowOf(first).getResultCode());
		list.onActivityResult(256, 55, null);
		newsdetail last = loaded((newsdetail) open(started()));
		assertEquals("Two", text(last, R.id.newstitle));
		last.findViewById(R.id.btn_nextnews).performClick();
		assertEquals("Last News", toast());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.btn_nextnews).getVisibility());
	}

	@Test
	public void optionsOpenCommentsAndSavedStoriesAndReturnHomeOrExit() throws Exception {
		story(101, "Middle story");
		newsdetail s = fromHome(1, 100, 101, 102);
		// Menu item 0 opens comments and item 9 opens saved stories. Item 1 finishes with 256, and
		// item 10 finishes with 273 and sets homepage.closeFlag.
		menu(s, 0);
		assertEquals(commentslist.class.getName(), target(started()));
		menu(s, 9);
		assertEquals(SavedNews.class.getName(), target(started()));
		menu(s, 1);
		assertEquals(256, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
		newsdetail again = fromHome(1, 100, 101, 102);
		menu(again, 10);
		assertEquals(273, shadowOf(again).getResultCode());
		assertTrue(homepage.closeFlag);
	}

	@Test
	public void shareOnFacebookLoadsSharerAndTwitterPostsOnlyWithCredentialsAndUrl() throws Exception {
		story(101, "Middle story");
		newsdetail s = fromHome(1, 100, 101, 102);
		share(s, 5);
		// The sharer URL carries story_url percent-encoded and the headline with %20 for spaces.
		assertEquals("http://m.facebook.com/sharer.php?u=http%3A%2F%2Fnews.example%2Fs%2F101.html"
				+ "&t=Middle%20story&refsrc=http://m.facebook.com/sharer.php", homepage.facebookString);
		webview web = (webview) open(started());
		assertEquals(homepage.facebookString, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// Both tweets use the same password; only an empty username gives the failure toast.
		assertEquals("Tweet posted", tweet(s, "reader"));
		assertEquals("Tweet failed", tweet(s, ""));
		// A story without story_url gives a toast instead of the login dialog.
		feed("news.example/xml/app/story/101.xml", "<xml><node><headline>No link</headline></node></xml>");
		newsdetail noUrl = fromHome(1, 100, 101, 102);
		share(noUrl, 6);
		assertEquals("Sorry!! No Data To Tweet", toast());
	}

	/** Selects Share's submenu item id from a freshly built options menu. */
	private static void share(newsdetail s, int id) {
		RoboMenu options = new RoboMenu(s);
		s.onCreateOptionsMenu(options);
		// Item 4 of the options menu is Share. Its submenu item 5 shares on Facebook and item 6
		// opens the tweet login dialog.
		s.onOptionsItemSelected(options.findItem(4).getSubMenu().findItem(id));
	}

	private static String tweet(newsdetail s, String user) {
		share(s, 6);
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(user);
		((EditText) dialog.findViewById(R.id.password_edit)).setText("secret");
		dialog.findViewById(R.id.dialog_ok).performClick();
		return toast();
	}

	@Test
	public void brokenOrMissingStoryFeedShowsOfflineText() throws Exception {
		String offline = "Please connect to the Internet to continue";
		// The XML stops mid-body, so the title is empty, the body falls back to the offline text
		// and the image is gone; a missing feed gives the same body.
		feed("news.example/xml/app/story/101.xml", "<xml><node><headline>Cut off</headline><body>Half a");
		newsdetail cut = fromHome(1, 100, 101, 102);
		assertEquals("", text(cut, R.id.newstitle));
		assertTrue(body(cut).contains(offline));
		assertEquals(View.GONE, cut.findViewById(R.id.newsimage).getVisibility());
		unfeed("news.example/xml/app/story/101.xml");
		assertTrue(body(fromHome(1, 100, 101, 102)).contains(offline));
	}

	@Test
	public void commentsListNamesDatesAndBodiesAndBlogCommentsComeFromTheBlogPath() throws Exception {
		// With blog.ContentID set, comments come from the blog comment path, keyed by
		// homepage.newsStoryID.
		blog.ContentID = 1;
		homepage.newsStoryID = 5001;
		feed("mobile-news.example/xml/app/blogs/comment/5001.xml",
				"<xml><comments><username>blogger</username><message>Hi</message></comments></xml>");
		blogsdetail post = open(blogsdetail.class);
		await(() -> texts(post).contains("Monsoon diary"));
		post.findViewById(R.id.btnnewscomment).performClick();
		assertTrue(texts(comments((commentslist) open(started()))).contains("from blogger"));
		story(101, "Middle story");
		feed("mobile-news.example/xml/app/story/comment/101.xml", "<xml><comments><username>asha</username>"
				+ "<posttime>10:15</posttime><message>Well said</message></comments>"
				+ "<comments><username>ravi</username><posttime>11:30</posttime><message>No</message></comments></xml>");
		menu(fromHome(1, 100, 101, 102), 0);
		commentslist c = comments((commentslist) open(started()));
		// Each comment shows "from" plus its user and " at " plus its time. The body reaches a
		// WebView encoded, so a space appears as %20.
		assertTrue(texts(c).containsAll(Arrays.asList("from asha", " at 10:15", "from ravi", " at 11:30")));
		View row = c.list.getAdapter().getView(0, null, c.list);
		assertTrue(shadowOf((WebView) row.findViewById(R.id.commentlistBody)).getLastLoadData().data.contains("Well%20said"));
	}

	@Test
	public void commentsFeedWithNoneOrMissingShowsTheEmptyText() throws Exception {
		homepage.newsStoryID = 101;
		feed("mobile-news.example/xml/app/story/comment/101.xml", "<xml></xml>");
		// The first pass serves an empty comments feed and the second pass none at all; both must
		// show the empty view and hide the list.
		for (int i = 0; i < 2; i++) {
			commentslist c = comments(open(commentslist.class));
			assertEquals(View.VISIBLE, c.findViewById(android.R.id.empty).getVisibility());
			assertEquals(View.GONE, c.findViewById(android.R.id.list).getVisibility());
			unfeed("mobile-news.example/xml/app/story/comment/101.xml");
		}
	}

	private static commentslist comments(commentslist c) throws Exception {
		// The progress dialog closes when loading ends, so after this wait the list or the empty
		// view is final.
		await(() -> !c.progressDialog.isShowing());
		return c;
	}
}
