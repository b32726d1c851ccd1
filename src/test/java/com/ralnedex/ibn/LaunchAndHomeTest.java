package com.ralnedex.ibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralnedex.start.Start;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchAndHomeTest extends ScreenTestBase {

	@Test
	public void firstRunShowsIntroductionThenLeadStoryThenHome() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralnedex.ibn");
		open(launch);
		Intent intro = started();
		assertEquals(Introduction.class.getName(), target(intro));
		Activity introduction = open(intro);
		introduction.findViewById(R.id.img_inter).performClick();
		Activity lead = open(started());
		assertTrue(texts(lead).contains("Lead story of the day"));
		Intent home = Start.awaitStarted(5000);
		assertEquals("com.ralnedex.ibn.homepage", home.getAction());
		Activity homeScreen = open(home);
		ListView list = (ListView) homeScreen.findViewById(android.R.id.list);
		await(() -> list.getAdapter() != null);
		List<String> shown = texts(homeScreen);
		assertTrue(shown.contains("Top Stories story 1"));
		assertTrue(shown.indexOf("India") < shown.indexOf("India story 1"));
	}
}
