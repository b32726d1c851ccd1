/*
 * Covers photo slideshows, videos and live TV: lists load from served feeds, refresh rebuilds
 * them, and rows open a gallery, a player or a stream. Cut-off or missing feeds must raise the
 * connect alert instead. Gallery stepping is checked through the left and right buttons and
 * through a real fling, which needs settle() to move the clock while the main looper runs. Screens
 * hand on choices through static fields of homepage, videos and PlayWeb, which tests set or read
 * directly.
 */
package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralnedex.ibn.player.IBNVideoView;
import com.ralnedex.ibn.player.PlayWeb;
import com.ralnedex.ibn.tabs.PhotoSplashScreen;
import com.ralnedex.ibn.tabs.VideoSplashScreen;
import com.ralnedex.ibn.tabs.photoImageSwitcher;
import com.ralnedex.ibn.tabs.photos;
import com.ralnedex.ibn.tabs.videos;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

public class MediaTest extends ScreenTestBase {

	/**
	 * One photo node; the caption is filled in with String.format, and every photo shares one
	 * image URL.
	 */
	static final String PHOTO = "<photo><caption>%s</caption><image_src>http://img.example/f.png</image_src></photo>";

	@Test
	public void photosListSlideshowsAndGalleryStepsThroughCaptions() throws Exception {
		// Tapping the splash image starts the photo list.
		open(PhotoSplashScreen.class).findViewById(R.id.img_inter).performClick();
		Intent next = started();
		assertEquals(photos.class.getName(), target(next));
		Activity list = open(next);
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		await(() -> rows.getAdapter() != null);
		assertTrue(texts(list).containsAll(Arrays.asList("PHOTOS", "Monsoon in Mumbai", "Cup final")));
		list.findViewById(R.id.btn_newsrefresh).performClick();
		await(() -> rows.getAdapter() != null);
		// After refresh the list holds the two slideshows from the feed.
		assertEquals(2, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		Activity gallery = gallery(started());
		assertEquals("1 of 3", text(gallery, R.id.text_photogallery_title));
		Gallery switcher = (Gallery) gallery.findViewById(R.id.switcher);
		View popup = gallery.findViewById(R.id.popup_window);
		// The first tap on a photo shows its caption popup, and a second tap hides it again.
		switcher.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("Rain at dawn", text(gallery, R.id.popup_description));
		switcher.performItemClick(null, 0, 0);
		assertEquals(View.GONE, popup.getVisibility());
		View left = gallery.findViewById(R.id.btn_photo_left), right = gallery.findViewById(R.id.btn_photo_right);
		String[] captions = {"Rain at dawn", "Flooded street", "Umbrellas"};
		// Steps right from photo 0 to photo 2, checking counter and caption at each.
		for (int shown = 1; shown < 3; shown++) {
			right.performClick();
			assertShown(gallery, shown, captions[shown]);
		}
		// Past the last photo, right only toasts and hides itself; left then mirrors this at the
		// first photo.
		right.performClick();
		assertEquals("Last Image", toast());
		assertEquals(View.INVISIBLE, right.getVisibility());
		for (int shown = 1; shown >= 0; shown--) {
			left.performClick();
			assertShown(gallery, shown, captions[shown]);
		}
		left.performClick();
		assertEquals("First Image", toast());
		assertEquals(View.INVISIBLE, left.getVisibility());
		// One step right from the first photo brings the hidden left button back.
		right.performClick();
		assertEquals(View.VISIBLE, left.getVisibility());
		// A swipe to the last photo moves the counter with it, and previous steps back from there.
		settle();
		swipe(switcher, switcher.getWidth() * 0.8f, switcher.getWidth() * 0.2f);
		// The swipe runs leftward, from 80% to 20% of the width, and must carry the gallery to its
		// last photo once the fling settles.
		settle();
		assertEquals(2, switcher.getSelectedItemPosition());
		assertEquals("3 of 3", text(gallery, R.id.text_photogallery_title));
		left.performClick();
		assertShown(gallery, 1, captions[1]);
		// Left on photo 2, the next slideshow still opens on its first.
		feed("feeds.example/xml/app/photos/details/102.xml", "<xml>" + String.format(PHOTO, "One")
				+ String.format(PHOTO, "Two") + String.format(PHOTO, "Dropped") + "</xml>");
		// Row 1's feed here has three photo nodes, yet the counter reads "1 of 2", and it opens on
		// the first photo although the previous gallery was left on photo 2.
		shadowOf(rows).performItemClick(1);
		assertEquals("1 of 2", text(gallery(started()), R.id.text_photogallery_title));
		// A slideshow without photos opens an empty gallery.
		feed("feeds.example/xml/app/photos/details/103.xml", "<xml></xml>");
		// The gallery takes its slideshow id from homepage.newsStoryID, so it is set before
		// opening directly.
		homepage.newsStoryID = 103;
		Activity none = gallery(new Intent(list, photoImageSwitcher.class));
		assertEquals(0, ((Gallery) none.findViewById(R.id.switcher)).getCount());
	}

	/** Drags a finger across the gallery from x to x in 60 ms, fast enough to fling it. */
	private static void swipe(Gallery gallery, float from, float to) {
		// All events share down time t; moves come at t+10 to t+50, each a fifth of the way. For a
		// 500-wide gallery, 400 to 100 passes 340, 280, 220, 160 and 100, then lifts at t+60.
		long t = SystemClock.uptimeMillis();
		float y = gallery.getHeight() / 2f;
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 5, y, 0));
		}
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
	}

	/**
	 * Runs the main thread's tasks one at a time, moving the clock 20 ms before each, so that a
	 * gallery's fling, which posts itself until its time is up, comes to rest.
	 */
	private static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The 500-task bound, at most 10 s of clock, stops the loop if a task keeps reposting
		// itself.
		for (int i = 0; i < 500 && !main.isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			main.runOneTask();
		}
	}

	/** The gallery of three photos shows photo index shown, its "n of 3" counter and its caption. */
	private static void assertShown(Activity gallery, int shown, String caption) {
		assertEquals(shown, ((Gallery) gallery.findViewById(R.id.switcher)).getSelectedItemPosition());
		// The counter is one-based: index 1 reads "2 of 3".
		assertEquals((shown + 1) + " of 3", text(gallery, R.id.text_photogallery_title));
		assertEquals(caption, text(gallery, R.id.popup_description));
	}

	@Test
	public void photoFeedsBrokenOffOrMissingShowConnectMessage() throws Exception {
		// A flipbook feed cut off mid-tag and then a missing feed must both end in the alert with
		// no list built.
		feed("feeds.example/xml/app/photos/slideshow_home.xml",
				"<xml><flipbook><flipbook_id>1</flipbook_id><flipbook_title>Half</flipbook_title></flipbook><flipbook><flip");
		assertConnectAlertAndEmptyList(open(photos.class));
		unfeed("feeds.example/xml/app/photos/slideshow_home.xml");
		assertConnectAlertAndEmptyList(open(photos.class));
		// The gallery for slideshow 8 must show the connect message in its loading text.
		homepage.newsStoryID = 8;
		Activity gallery = open(photoImageSwitcher.class);
		await(() -> gallery.findViewById(R.id.loadingtext) != null);
		assertEquals("Please connect to the Internet to continue", text(gallery, R.id.loadingtext));
	}

	@Test
	public void videosListStoriesAndRowPlaysItsVideoUrl() throws Exception {
		open(VideoSplashScreen.class).findViewById(R.id.img_inter).performClick();
		Intent next = started();
		assertEquals(videos.class.getName(), target(next));
		Activity list = open(next);
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		await(() -> rows.getAdapter() != null);
		assertTrue(texts(list).containsAll(Arrays.asList("VIDEO", "Budget explained", "Match highlights")));
		// Row 1 must hand the player its video URL, checked on the VideoView's path.
		shadowOf(rows).performItemClick(1);
		Intent play = started();
		assertEquals(IBNVideoView.class.getName(), target(play));
		VideoView video = (VideoView) open(play).findViewById(R.id.videosurface_view);
		assertEquals("http://video.example/match.mp4", shadowOf(video).getVideoPath());
		feed("feeds.example/xml/app/android/video.xml", "<xml><story><headline>Late bulletin</headline>"
				+ "<thumbnail>http://img.example/t.png</thumbnail>"
				+ "<fullimage>http://img.example/f.png</fullimage>"
				+ "<video_url>http://video.example/late.mp4</video_url></story></xml>");
		list.findViewById(R.id.btn_newsrefresh).performClick();
		await(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		assertEquals(IBNVideoView.class.getName(), target(started()));
		// The chosen row's URL is kept in the static videos.videoUrl for the player.
		assertEquals("http://video.example/late.mp4", videos.videoUrl);
		// Closed before its feed arrives, the screen still completes its teardown (Activity's own
		// onDestroy tells the application); then its late load lands.
		List<Object> destroyed = new ArrayList<>();
		// The proxy records the activity passed to each onActivityDestroyed and returns null for
		// other callbacks; for these void methods the returned value is ignored.
		Object calls = Proxy.newProxyInstance(MediaTest.class.getClassLoader(),
				new Class<?>[] {ActivityLifecycleCallbacks.class}, (proxy, method, args) ->
						method.getName().equals("onActivityDestroyed") ? destroyed.add(args[0]) : null);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) calls);
		videos gone = Robolectric.buildActivity(videos.class).create().destroy().get();
		assertTrue(destroyed.contains(gone));
		// The destroyed screen's load still finishes later and sets its list's adapter.
		await(() -> ((ListView) gone.findViewById(android.R.id.list)).getAdapter() != null);
	}

	@Test
	public void videosOfflineOrBrokenFeedShowsConnectAlertAndOkCloses() throws Exception {
		// A story feed cut off mid-tag must be treated like a missing one.
		feed("feeds.example/xml/app/android/video.xml", "<xml><story><headline>Cut</headline></story><sto");
		assertConnectAlertAndEmptyList(open(videos.class));
		unfeed("feeds.example/xml/app/android/video.xml");
		Activity list = open(videos.class);
		assertConnectAlertAndEmptyList(list);
		// OK on the alert closes the list screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> list.isFinishing());
	}

	@Test
	public void liveTvListsChannelsAndReadyChannelLoadsItsStream() throws Exception {
		PlayWeb live = open(PlayWeb.class);
		tapLiveTvImage(live);
		assertTrue(texts(live).containsAll(Arrays.asList("Channel A", "Channel B", "Channel C")));
		shadowOf((ListView) live.findViewById(android.R.id.list)).performItemClick(0);
		// A ready channel stores its stream URL in homepage.urlLiveTV, sets PlayWeb.ready to
		// "true" and shows a progress dialog while loading.
		assertEquals("http://stream.example/a", homepage.urlLiveTV);
		assertEquals("true", PlayWeb.ready);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown instanceof ProgressDialog);
		// SentLive records the result code at finish; menu item 0 closes the screen with 256.
		SentLive home = open(SentLive.class);
		menu(home, 0);
		assertTrue(home.isFinishing());
		assertEquals(Integer.valueOf(256), home.sent);
	}

	/** Keeps the result code held when finish is called, the one Android sends the caller. */
	public static class SentLive extends PlayWeb {
		/**
		 * Null until finish runs.
		 */
		Integer sent;

		@Override
		public void finish() {
			// Read before super.finish, while the activity still holds the code it will send.
			sent = shadowOf(this).getResultCode();
			super.finish();
		}
	}

	@Test
	public void liveTvChannelNotReadyShowsItsTextOrGenericAlert() throws Exception {
		PlayWeb live = open(PlayWeb.class);
		tapLiveTvImage(live);
		ListView rows = (ListView) live.findViewById(android.R.id.list);
		shadowOf(rows).performItemClick(1);
		// Channel 1 is not ready and shows its own text; channel 2 has none, so the generic
		// apology appears.
		assertEquals("Back at 9 pm", alertMessage());
		shadowOf(rows).performItemClick(2);
		assertEquals("Live TV is not available right now We apologise for the inconvenience", alertMessage());
	}

	@Test
	public void liveTvOfflineShowsConnectMessage() throws Exception {
		unfeed("feeds.example/xml/livetv/livetv-streaming.php");
		PlayWeb live = open(PlayWeb.class);
		tapLiveTvImage(live);
		// The area holding the live TV image stays visible beside the alert.
		assertEquals("Please connect to the Internet to continue", alertMessage());
		assertEquals(View.VISIBLE, live.findViewById(R.id.lay_add_content).getVisibility());
		// After home's feed failed (homepage.ErrorFlag false) the empty view carries the message.
		homepage.ErrorFlag = false;
		PlayWeb again = open(PlayWeb.class);
		tapLiveTvImage(again);
		assertEquals("Please connect to the Internet to continue", text(again, android.R.id.empty));
	}

	private static Activity gallery(Intent intent) throws Exception {
		Activity gallery = open(intent);
		await(() -> gallery.findViewById(R.id.text_photogallery_title) != null);
		return gallery;
	}

	private static void tapLiveTvImage(Activity live) {
		// Relies on the layout order: the live TV image is the first child of the last child of
		// lay_add_content.
		ViewGroup content = (ViewGroup) live.findViewById(R.id.lay_add_content);
		((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
	}

	private static void assertConnectAlertAndEmptyList(Activity list) throws Exception {
		// Waits until the latest dialog is no longer the loading progress dialog, then reads it as
		// the alert.
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Please connect to the Internet to continue", alertMessage());
		assertNull(((ListView) list.findViewById(android.R.id.list)).getAdapter());
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
