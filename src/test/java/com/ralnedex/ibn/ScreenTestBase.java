/*
 * Shared setup for the screen tests. One feed server runs for the whole JVM over a temp directory;
 * before each test that directory is refilled from src/test/feeds and the screens' static fields
 * are reset, and afterwards its files are deleted. Helpers wrap Start to open activities, take the
 * next started intent, wait on the main thread, collect screen texts and run options-menu items.
 */
package com.ralnedex.ibn;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnedex.start.Start;
import com.ralnedex.stubs.FeedServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against the feed stand-in, serving a copy of src/test/feeds that a test may add
 * files to or take files from, with the app installed as the start installs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	/**
	 * Static, so the first test to run creates the server and root and every later test class
	 * reuses them.
	 */
	static FeedServer server;
	static File root;

	@Before
	public void serveAndInstall() throws Exception {
		if (server == null) {
			root = Files.createTempDirectory("feeds").toFile();
			server = Start.serve(root);
		}
		// Called before every test, not only when the server is first made.
		server.useAsProxy();
		// Refilling after the previous test's deletion restores any feed a test rewrote or
		// removed.
		copy(new File("src/test/feeds").toPath(), root.toPath());
		Start.installed();
		// These statics outlive each activity and test, so each test starts from fixed values;
		// ErrorFlag starts true.
		homepage.choice = 0;
		homepage.mytab = "news";
		homepage.title = "";
		homepage.clickUrl = "";
		homepage.mediaUrl = "";
		homepage.ErrorFlag = true;
		homepage.closeFlag = false;
		ibnsplash.errorFlag = true;
		newsdetail.commentsflag = false;
	}

	@After
	public void dropAddedFeeds() throws Exception {
		try (Stream<Path> files = Files.walk(root.toPath())) {
			// Reverse order puts each directory's contents before the directory, so it is empty
			// when deleted; root itself is kept.
			files.sorted((a, b) -> b.compareTo(a)).filter(p -> !p.equals(root.toPath()))
					.forEach(p -> p.toFile().delete());
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// The relative part is resolved as a string, giving the same nested layout under
				// to.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Serves text at http://hostAndPath until the test ends. */
	protected static void feed(String hostAndPath, String text) throws Exception {
		// hostAndPath maps onto a nested path under root, so its parent directories are created
		// first.
		Path file = root.toPath().resolve(hostAndPath);
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Takes http://hostAndPath off the stand-in, so it answers 404. */
	protected static void unfeed(String hostAndPath) {
		// Deleting a file that is already absent only returns false, so unfeed twice is harmless.
		root.toPath().resolve(hostAndPath).toFile().delete();
	}

	/** Creates an activity of this app by its class, as an explicit intent does. */
	protected static <T extends Activity> T open(Class<T> type) throws Exception {
		return type.cast(Start.open(new Intent(RuntimeEnvironment.getApplication(), type)));
	}

	/** Creates the activity that intent names or resolves to. */
	protected static Activity open(Intent intent) throws Exception {
		return Start.open(intent);
	}

	/** The next activity the app started, waiting up to 10 s for it. */
	protected static Intent started() throws Exception {
		Intent next = Start.awaitStarted(10000);
		assertTrue("no activity was started", next != null);
		return next;
	}

	/** The class name that an explicit intent names. */
	protected static String target(Intent intent) {
		// An implicit intent has no component, so its action is returned instead.
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	/** Runs the main thread's queue until done holds, failing after 10 s. */
	protected static void await(BooleanSupplier done) throws Exception {
		assertTrue("timed out", Start.await(done, 10000));
	}

	protected static List<String> texts(Activity screen) {
		return Start.texts(screen.getWindow().getDecorView());
	}

	protected static List<String> texts(View view) {
		return Start.texts(view);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Builds the screen's options menu as Android does, then selects the item with id. */
	protected static boolean menu(Activity screen, int id) {
		// Built fresh each call, so the menu reflects the screen's current state.
		RoboMenu options = new RoboMenu(screen);
		screen.onCreateOptionsMenu(options);
		return screen.onOptionsItemSelected(options.findItem(id));
	}
}
