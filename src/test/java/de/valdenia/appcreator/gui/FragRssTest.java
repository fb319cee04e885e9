/*
 * Runs the RSS page of the bundled configuration against local feed files by rewriting that
 * content's url before starting the app. It covers listing items, opening one in the sliding
 * drawer, stepping with wrap-around, closing by button and by back key, and the toasts for an
 * unreadable feed or no network.
 */
package de.valdenia.appcreator.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import de.valdenia.appcreator.R;
import de.valdenia.appcreator.Start;
import de.valdenia.appcreator.config.ConfigurationHelper;
import de.valdenia.appcreator.config.Content;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragRssTest {

	/**
	 * This Content is the shared static configuration object, so a changed url is what every later
	 * ConfigurationHelper hands out; tearDown restores it for other tests in the process.
	 */
	private Content rss = new ConfigurationHelper(RuntimeEnvironment.getApplication()).getConfiguration().getContents().get(2);
	private String configuredUrl = rss.url;
	private ActMain main;

	@After
	public void tearDown() {
		rss.url = configuredUrl;
	}

	/** Starts the app with the RSS content pointed at the feed and shows its page */
	private View showFeed(String url) throws Exception {
		// The url is set before startMain so the page reads the new one when it is built.
		rss.url = url;
		main = Start.startMain();
		ViewPager pager = main.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		return ((ActMain.MyAdapter) pager.getAdapter()).getItem(2).getView();
	}

	@Test
	public void listsItemsOpensThemAndStepsAround() throws Exception {
		View page = showFeed(getClass().getResource("/feed.xml").toString());
		ListView list = page.findViewById(R.id.rss_listview);
		Start.await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("First & foremost", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

		SlidingDrawer drawer = page.findViewById(R.id.rss_slidingDrawer);
		WebViewHtml web = page.findViewById(R.id.rss_webview);
		// Clicking position 1 opens the drawer on the second item's link.
		list.performItemClick(null, 1, 1);
		Start.await(drawer::isOpened);
		assertEquals("https://example.org/2", shadowOf(web).getLastLoadedUrl());

		int[] buttons = { R.id.rss_btn_next, R.id.rss_btn_next, R.id.rss_btn_prev, R.id.rss_btn_prev };
		// From item 2, next gives 3, next wraps to 1, prev wraps back to 3, and prev gives 2.
		String[] links = { "3", "1", "3", "2" };
		for (int i = 0; i < buttons.length; i++) {
			page.findViewById(buttons[i]).performClick();
			assertEquals("https://example.org/" + links[i], shadowOf(web).getLastLoadedUrl());
		}

		page.findViewById(R.id.rss_btn_back).performClick();
		Start.await(() -> !drawer.isOpened());

		list.performItemClick(null, 0, 0);
		Start.await(drawer::isOpened);
		// The first back press only closes the open drawer; the second finishes the activity.
		main.onBackPressed();
		Start.await(() -> !drawer.isOpened());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void emptyFeedListsNothingAndNextStaysPut() throws Exception {
		View page = showFeed(getClass().getResource("/empty-feed.xml").toString());
		ListView list = page.findViewById(R.id.rss_listview);
		Start.await(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		// On an empty list, next must simply not throw.
		page.findViewById(R.id.rss_btn_next).performClick();
	}

	@Test
	public void unreadableFeedOrNoNetworkToasts() throws Exception {
		// A path that doesn't exist makes the feed unreadable.
		View page = showFeed("file:/nonexistent/feed.xml");
		Start.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.str_error_rss), ShadowToast.getTextOfLatestToast());
		// With no messages loaded, prev must not throw either.
		page.findViewById(R.id.rss_btn_prev).performClick();

		// The toast from the first run is cleared so the wait below only sees a new one.
		ShadowToast.reset();
		// With no active network, the expected toast is the no-internet message.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		showFeed("file:/nonexistent/feed.xml");
		Start.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.str_no_internet), ShadowToast.getTextOfLatestToast());
	}
}
