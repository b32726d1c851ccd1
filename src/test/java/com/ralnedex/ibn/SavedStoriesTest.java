/*
 * Checks saving a story from its detail menu. The image is copied to a saved-images folder that
 * outlives a cache clear, and the saved list reopens the story. Removing it returns result code
 * 505, which makes the list refresh. A second test builds two menus while the story is unsaved,
 * then shows that a second save and removing an unsaved story are refused with toasts.
 */
package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnedex.ibn.tabs.SavedNews;
import com.ralnedex.ibn.tabs.SavedNewsDetails;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

public class SavedStoriesTest extends ScreenTestBase {

	@Test
	public void savedStoryKeepsItsImageThroughCacheClearAndRemoveReloadsTheList() throws Exception {
		// Image files are written to external storage, so it must be mounted for this test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		feed("news.example/xml/app/story/101.xml", "<xml><node><headline>Kept story</headline><byline>Staff</byline>"
				+ "<agency>PTI</agency><creation_date>May 5, 2011</creation_date><body>First line\nSecond line, 5% up on #1"
				+ "</body><fullimage>http://img.example/f.png</fullimage></node></xml>");
		newsdetail s = StoryTest.fromHome(1, 100, 101, 102);
		menu(s, 7);
		assertEquals("Saved Successfully", toast());
		// Both copies are named after the String hashCode of the image URL.
		String name = String.valueOf("http://img.example/f.png".hashCode());
		File saved = new File(Environment.getExternalStorageDirectory(), "Ralnedex/savedimage/" + name);
		File cached = new File(Environment.getExternalStorageDirectory(), "Examplesoft/image/" + name);
		// The copies are written in the background, so this waits until both files have bytes.
		await(() -> saved.length() > 0 && cached.length() > 0);
		new clearcache(s).clearCache();
		assertTrue(saved.exists());
		assertFalse(cached.exists());

		SavedNews list = open(SavedNews.class);
		assertTrue(texts(list).contains("Kept story"));
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
		Intent detail = started();
		SavedNewsDetails d = (SavedNewsDetails) open(detail);
		assertTrue(texts(d).containsAll(Arrays.asList("SAVED NEWS", "Kept story", "Staff, PTI, ", "May 5, 2011")));
		// Newlines in the body become "<br />", while "%" and "#" pass through unchanged.
		assertTrue(StoryTest.body(d).contains("First line<br />Second line, 5% up on #1</font>"));
		StoryTest.awaitImage((ImageView) d.findViewById(R.id.newsimage));
		// Only one story is saved, so both previous and next hit an end and toast, and next then
		// hides.
		d.findViewById(R.id.btn_previousnews).performClick();
		assertEquals("First News", toast());
		d.findViewById(R.id.btn_nextnews).performClick();
		assertEquals("Last News", toast());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_nextnews).getVisibility());

		// Item 8 removes the story, deleting its image and finishing with 505; handing 505 to the
		// list toasts and reloads it without the story.
		menu(d, 8);
		assertEquals(505, shadowOf(d).getResultCode());
		assertTrue(d.isFinishing());
		assertFalse(saved.exists());
		shadowOf(list).receiveResult(detail, 505, null);
		assertEquals("Refreshing", toast());
		await(() -> !texts(list).contains("Kept story"));
	}

	@Test
	public void saveTwiceSaysAlreadySavedAndRemovingAnUnsavedStorySaysNoNewsExist() throws Exception {
		StoryTest.story(101, "Kept story");
		newsdetail a = StoryTest.fromHome(1, 100, 101, 102);
		newsdetail b = StoryTest.fromHome(1, 100, 101, 102);
		RoboMenu menuA = options(a), menuB = options(b);
		// Each menu was built while unsaved, so both offer item 7 and item 8 at first.
		a.onOptionsItemSelected(menuA.findItem(7));
		assertEquals("Saved Successfully", toast());
		b.onOptionsItemSelected(menuB.findItem(7));
		assertEquals("Already Saved", toast());
		a.onOptionsItemSelected(menuA.findItem(8));
		assertEquals("Removed Successfully", toast());
		b.onOptionsItemSelected(menuB.findItem(8));
		assertEquals("No News Exist", toast());
		// Selecting items does not rebuild menuB: it still has item 7, and item 8 is absent.
		assertTrue(menuB.findItem(7) != null && menuB.findItem(8) == null);
	}

	/** Two screens' menus, both built while the story is unsaved, as two open screens show them. */
	private static RoboMenu options(newsdetail screen) {
		// Unlike the base menu(), this only builds the menu, so one menu can serve several
		// selections.
		RoboMenu options = new RoboMenu(screen);
		screen.onCreateOptionsMenu(options);
		return options;
	}
}
