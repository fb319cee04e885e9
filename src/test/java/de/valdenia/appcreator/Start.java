/*
 * Drives the real start-up path under Robolectric. launch builds whatever activity the manifest
 * marks as launcher, waitForNextActivity lets it run until it starts another, and startMain builds
 * ActMain from that intent. Other tests reuse these helpers; the start test prints the tabs and
 * the type and URL of the current page.
 */
package de.valdenia.appcreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import de.valdenia.appcreator.gui.ActMain;
import de.valdenia.appcreator.gui.FragTabs;
import de.valdenia.appcreator.gui.TabItem;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone's launcher does, with Robolectric as its host: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the manifest's launcher activity */
	public static ActivityController<? extends Activity> launch() throws Exception {
		// The launch intent comes from the package manager, so the activity built is the one the
		// manifest declares as launcher.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("de.valdenia.appcreator");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	/** Runs the UI thread, and lets background tasks run, until done */
	public static void await(BooleanSupplier done) throws Exception {
		// This runs at most 100 rounds, each advancing the main looper by 100 ms of virtual time,
		// about 10 s in all. Each round also sleeps 20 ms of real time so background threads can
		// progress.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		if (!done.getAsBoolean())
			throw new AssertionError("timed out");
	}

	public static Intent waitForNextActivity(Activity activity) throws Exception {
		// peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it
		// off.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	public static ActMain startMain() throws Exception {
		Intent next = waitForNextActivity(launch().get());
		return Robolectric.buildActivity(ActMain.class, next).setup().get();
	}

	@Test
	public void start() throws Exception {
		ActMain main = startMain();
		ViewPager pager = main.findViewById(R.id.pager);
		System.out.println("ActMain shows these tabs:");
		for (TabItem tabItem : FragTabs.tabItems) {
			// A leading star marks the selected tab.
			System.out.println((tabItem.isSelected() ? " * " : "   ") + tabItem.getText());
		}
		Fragment page = ((ActMain.MyAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		System.out.println("and the page of tab " + (pager.getCurrentItem() + 1) + ", a " + page.getClass().getSimpleName()
				+ (page.getView() instanceof WebView ? " loading " + shadowOf((WebView) page.getView()).getLastLoadedUrl() : ""));
	}
}
