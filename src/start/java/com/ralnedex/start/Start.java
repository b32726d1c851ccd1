package com.ralnedex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedex.ibn.R;
import com.ralnedex.stubs.FeedServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in its host, Robolectric, as Android would. The feed stand-in serves
 * stubs/feeds, the manifest's permissions are granted as an install grants them, the launcher
 * activity is resolved from the manifest and launched, and each activity that the app starts is
 * resolved and created in turn. It prints each screen and its texts, and stops once home lists its
 * stories. Run it with the README's start command; the tests use its helpers too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		FeedServer server = serve(new File("stubs/feeds"));
		try {
			installed();
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			while (intent != null) {
				Activity screen = open(intent);
				String name = screen.getClass().getSimpleName();
				if (name.equals("homepage")) {
					final ListView list = (ListView) screen.findViewById(android.R.id.list);
					await(() -> list.getAdapter() != null || screen.isFinishing(), 30000);
					print(screen);
					break;
				}
				if (name.equals("Introduction")) {
					print(screen);
					System.out.println("(tapping the introduction image)");
					screen.findViewById(R.id.img_inter).performClick();
				}
				intent = awaitStarted(30000);
				if (!name.equals("Introduction")) {
					print(screen);
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Starts the feed stand-in on root and points the JVM's HTTP proxy setting at it. */
	public static FeedServer serve(File root) throws Exception {
		FeedServer server = new FeedServer(root);
		server.start();
		server.useAsProxy();
		return server;
	}

	/** Grants the permissions that the manifest asks for, as an install of this target does. */
	public static void installed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(asked);
	}

	/** Resolves intent through the manifest, as Android does, and creates that activity. */
	public static Activity open(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = intent.getComponent();
		if (component == null) {
			ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
			component = new ComponentName(info.packageName, info.name);
			intent = new Intent(intent).setComponent(component);
		}
		Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Waits, running the main thread's queue, for the next activity the app starts. */
	public static Intent awaitStarted(long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	/** Runs the main thread's queue and sleeps between tries until done holds or time runs out. */
	public static boolean await(BooleanSupplier done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a screen shows, a list's rows included, in view order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, list), out);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
	}
}
