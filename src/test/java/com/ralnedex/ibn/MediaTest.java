package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MediaTest extends ScreenTestBase {

	static final String PHOTO = "<photo><caption>%s</caption><image_src>http://img.example/f.png</image_src></photo>";

	@Test
	public void photosListSlideshowsAndGalleryStepsThroughCaptions() throws Exception {
		open(PhotoSplashScreen.class).findViewById(R.id.img_inter).performClick();
		Intent next = started();
		assertEquals(photos.class.getName(), target(next));
		Activity list = open(next);
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		await(() -> rows.getAdapter() != null);
		assertTrue(texts(list).containsAll(Arrays.asList("PHOTOS", "Monsoon in Mumbai", "Cup final")));
		shadowOf(rows).performItemClick(0);
		Activity gallery = gallery(started());
		assertEquals("1 of 3", text(gallery, R.id.text_photogallery_title));
		Gallery switcher = (Gallery) gallery.findViewById(R.id.switcher);
		View popup = gallery.findViewById(R.id.popup_window);
		switcher.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("Rain at dawn", text(gallery, R.id.popup_description));
		switcher.performItemClick(null, 0, 0);
		assertEquals(View.GONE, popup.getVisibility());
		View left = gallery.findViewById(R.id.btn_photo_left), right = gallery.findViewById(R.id.btn_photo_right);
		String[] captions = {"Rain at dawn", "Flooded street", "Umbrellas"};
		for (int shown = 1; shown < 3; shown++) {
			right.performClick();
			assertShown(gallery, shown, captions[shown]);
		}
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
		right.performClick();
		assertEquals(View.VISIBLE, left.getVisibility());
		// Left on photo 2, the next slideshow still opens on its first.
		feed("feeds.example/xml/app/photos/details/102.xml", "<xml>" + String.format(PHOTO, "One")
				+ String.format(PHOTO, "Two") + String.format(PHOTO, "Dropped") + "</xml>");
		shadowOf(rows).performItemClick(1);
		assertEquals("1 of 2", text(gallery(started()), R.id.text_photogallery_title));
	}

	/** The gallery of three photos shows photo index shown, its "n of 3" counter and its caption. */
	private static void assertShown(Activity gallery, int shown, String caption) {
		assertEquals(shown, ((Gallery) gallery.findViewById(R.id.switcher)).getSelectedItemPosition());
		assertEquals((shown + 1) + " of 3", text(gallery, R.id.text_photogallery_title));
		assertEquals(caption, text(gallery, R.id.popup_description));
	}

	@Test
	public void photoFeedsBrokenOffOrMissingShowConnectMessage() throws Exception {
		feed("feeds.example/xml/app/photos/slideshow_home.xml",
				"<xml><flipbook><flipbook_id>1</flipbook_id><flipbook_title>Half</flipbook_title></flipbook><flipbook><flip");
		assertConnectAlertAndEmptyList(open(photos.class));
		unfeed("feeds.example/xml/app/photos/slideshow_home.xml");
		assertConnectAlertAndEmptyList(open(photos.class));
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
		shadowOf(rows).performItemClick(1);
		Intent play = started();
		assertEquals(IBNVideoView.class.getName(), target(play));
		VideoView video = (VideoView) open(play).findViewById(R.id.videosurface_view);
		assertEquals("http://video.example/match.mp4", shadowOf(video).getVideoPath());
	}

	@Test
	public void videosOfflineOrBrokenFeedShowsConnectAlertAndOkCloses() throws Exception {
		feed("feeds.example/xml/app/android/video.xml", "<xml><story><headline>Cut</headline></story><sto");
		assertConnectAlertAndEmptyList(open(videos.class));
		unfeed("feeds.example/xml/app/android/video.xml");
		Activity list = open(videos.class);
		assertConnectAlertAndEmptyList(list);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> list.isFinishing());
	}

	@Test
	public void liveTvListsChannelsAndReadyChannelLoadsItsStream() throws Exception {
		PlayWeb live = open(PlayWeb.class);
		tapLiveTvImage(live);
		assertTrue(texts(live).containsAll(Arrays.asList("Channel A", "Channel B", "Channel C")));
		shadowOf((ListView) live.findViewById(android.R.id.list)).performItemClick(0);
		assertEquals("http://stream.example/a", homepage.urlLiveTV);
		assertEquals("true", PlayWeb.ready);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown instanceof ProgressDialog);
	}

	@Test
	public void liveTvChannelNotReadyShowsItsTextOrGenericAlert() throws Exception {
		PlayWeb live = open(PlayWeb.class);
		tapLiveTvImage(live);
		ListView rows = (ListView) live.findViewById(android.R.id.list);
		shadowOf(rows).performItemClick(1);
		assertEquals("Back at 9 pm", alertMessage());
		shadowOf(rows).performItemClick(2);
		assertEquals("Live TV is not available right now We apologise for the inconvenience", alertMessage());
	}

	@Test
	public void liveTvOfflineShowsConnectMessage() throws Exception {
		unfeed("feeds.example/xml/livetv/livetv-streaming.php");
		PlayWeb live = open(PlayWeb.class);
		tapLiveTvImage(live);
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
		ViewGroup content = (ViewGroup) live.findViewById(R.id.lay_add_content);
		((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
	}

	private static void assertConnectAlertAndEmptyList(Activity list) throws Exception {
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
