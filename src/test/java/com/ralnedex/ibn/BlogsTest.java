package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnedex.ibn.tabs.blog;
import com.ralnedex.ibn.tabs.blogsdetail;
import com.ralnedex.ibn.tabs.blogslist;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class BlogsTest extends ScreenTestBase {

	@Test
	public void authorOpensBlogListThenPostWithCommentsAndShare() throws Exception {
		Activity authors = open(blog.class);
		assertEquals(7, texts(authors).size());
		assertEquals("PRIYA NAIR", texts(authors).get(1));
		authors.findViewById(1).performClick();
		Intent next = started();
		assertEquals(blogslist.class.getName(), target(next));
		Activity list = open(next);
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		await(() -> rows.getAdapter() != null);
		assertTrue(texts(list).containsAll(Arrays.asList("BLOGS", "Monsoon diary", "12 June 2011", "Letters home")));
		ImageView head = (ImageView) list.findViewById(R.id.blogheadimg);
		assertEquals(View.VISIBLE, head.getVisibility());
		assertTrue(head.getDrawable() != null);
		shadowOf(rows).performItemClick(0);
		next = started();
		assertEquals(blogsdetail.class.getName(), target(next));
		Activity post = open(next);
		await(() -> texts(post).contains("Monsoon diary"));
		assertTrue(texts(post).containsAll(Arrays.asList("BLOGS", "12 June 2011")));
		WebView body = (WebView) post.findViewById(R.id.blogsdetails);
		assertTrue(shadowOf(body).getLastLoadData().data.contains("It%20rained%20all%20day."));
		facebook(post);
		assertEquals(webview.class.getName(), target(started()));
		assertTrue(homepage.facebookString.contains(
				"u=http%3A%2F%2Fnews-portal.example%2Fblogs%2Fauthor%2F223%2Fauthortwo.html&t=Monsoon%20diary"));
		feed("mobile-news.example/xml/app/blogs/comment/5001.xml",
				"<xml><comments><username>Ravi</username><posttime>today</posttime><message>Nice</message></comments></xml>");
		post.findViewById(R.id.btnnewscomment).performClick();
		Activity comments = open(started());
		await(() -> texts(comments).contains("from Ravi"));
	}

	@Test
	public void blogFeedsMissingShowConnectMessageAndNothingToShare() throws Exception {
		blog.ContentID = 0;
		blogslist list = open(blogslist.class);
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Please connect to the Internet to continue",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		homepage.newsStoryID = 9;
		Activity post = open(blogsdetail.class);
		WebView body = (WebView) post.findViewById(R.id.blogsdetails);
		await(() -> shadowOf(body).getLastLoadData() != null);
		assertTrue(shadowOf(body).getLastLoadData().data.contains("Please%20connect%20to%20the%20Internet"));
		assertEquals(View.GONE, post.findViewById(R.id.blogdetailimage).getVisibility());
		facebook(post);
		assertEquals("Sorry!! No Data To Share", toast());
	}

	@Test
	public void blogListLeftOrRefreshedBeforeItsFeedArrivesStaysUp() throws Exception {
		blog.ContentID = 1;
		// The main thread's queue is not run, so the loaded feed has not reached the list yet.
		ActivityController<blogslist> early = Robolectric.buildActivity(blogslist.class).create().start().resume();
		early.get().findViewById(R.id.btn_newsrefresh).performClick();
		early.pause().stop().destroy();
	}

	/** Share, then Facebook, from the post's options menu. */
	private static void facebook(Activity post) {
		RoboMenu options = new RoboMenu(post);
		post.onCreateOptionsMenu(options);
		post.onOptionsItemSelected(options.findItem(4).getSubMenu().findItem(5));
	}
}
