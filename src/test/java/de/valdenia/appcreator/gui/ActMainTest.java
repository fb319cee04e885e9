/*
 * Exercises ActMain as reached through the splash screen, against the bundled configuration. It
 * covers the page type chosen for each content, tab and pager selection in both directions,
 * WebView loading, links, the back key and errors, offline HTML unpacking, media intents and the
 * ad banner. Each test starts the app afresh in setUp.
 */
package de.valdenia.appcreator.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bitzio.wrapper.BPAdView;

import de.valdenia.appcreator.R;
import de.valdenia.appcreator.Start;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {

	private ActMain main;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		main = Start.startMain();
		pager = main.findViewById(R.id.pager);
	}

	/**
	 * The pager is moved first so the page gets created; the returned view is only non-null if
	 * getItem yields the fragment instance the pager holds.
	 */
	private View page(int position) {
		pager.setCurrentItem(position);
		return ((ActMain.MyAdapter) pager.getAdapter()).getItem(position).getView();
	}

	@Test
	public void onePagePerContentByTypeUnderTheHeader() {
		ActMain.MyAdapter adapter = (ActMain.MyAdapter) pager.getAdapter();
		// Index 2 is the RSS content and 5 to 7 are media; the rest are shown in web views.
		Class<?>[] pages = { FragWebView.class, FragWebView.class, FragRss.class, FragWebView.class, FragWebView.class, FragMedia.class,
				FragMedia.class, FragMedia.class };
		assertEquals(pages.length, adapter.getCount());
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i], adapter.getItem(i).getClass());
		}
		assertNotNull(((ImageView) main.findViewById(R.id.main_iv_header)).getDrawable());
	}

	@Test
	public void tabsAndPagesSelectEachOther() {
		// Clicking a tab must move the pager, mark only that tab and scroll the strip; the tab's
		// grandparent is the HorizontalScrollView of FragTabs.
		FragTabs.tabItems.get(6).performClick();
		assertEquals(6, pager.getCurrentItem());
		assertTrue(FragTabs.tabItems.get(6).isSelected());
		assertFalse(FragTabs.tabItems.get(0).isSelected());
		assertEquals("Movie", FragTabs.tabItems.get(6).getText().toString());
		assertTrue(((View) FragTabs.tabItems.get(6).getParent().getParent()).getScrollX() > 0);

		// This is the other direction: changing the page must reselect the matching tab.
		pager.setCurrentItem(3);
		assertTrue(FragTabs.tabItems.get(3).isSelected());
		assertFalse(FragTabs.tabItems.get(6).isSelected());
	}

	@Test
	public void webPageLoadsUrlShowsProgressAndHandlesLinksAndBack() {
		WebViewHtml web = (WebViewHtml) page(0);
		assertEquals("https://www.example.com/", shadowOf(web).getLastLoadedUrl());

		ProgressBar progressBar = main.findViewById(R.id.main_progressbar);
		// The chrome client's progress goes straight to the activity's progress bar, which is
		// shown at page start and hidden at page finish.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, progressBar.getProgress());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, "https://www.example.com/", null);
		assertEquals(View.VISIBLE, progressBar.getVisibility());
		client.onPageFinished(web, "https://www.example.com/");
		assertEquals(View.GONE, progressBar.getVisibility());

		assertTrue(client.shouldOverrideUrlLoading(web, "ext://example.org/a"));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.org/a", intent.getDataString());

		// An ordinary link is also reported as handled, but it loads in the same WebView and no
		// intent is started.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/b"));
		assertEquals("https://example.org/b", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(web).pushEntryToHistory("https://www.example.com/");
		shadowOf(web).pushEntryToHistory("https://example.org/b");
		// With two history entries one back press goes back; after that only one entry is left, so
		// the next press is not consumed.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));

		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host not found", "https://example.org/c");
		assertEquals("host not found", ShadowToast.getTextOfLatestToast());

		assertEquals("silly_that_i_have_to_do_this", ((WebViewHtml) page(4)).getSettings().getUserAgentString());
	}

	@Test
	public void offlineHtmlIsUnzippedFromItsShippedZip() {
		// The shipped offline.zip has been unpacked into a folder named after it, and page 1 loads
		// that folder's index.html as a file URL.
		File index = new File(main.getExternalFilesDir(null), "contents/OfflineHTML/offline/index.html");
		assertTrue(index.exists());
		assertEquals("file://" + index.getPath(), shadowOf((WebViewHtml) page(1)).getLastLoadedUrl());
	}

	@Test
	public void mediaButtonOpensContentWithTheSystem() {
		String[] mimeTypes = { "application/pdf", "video/*", "audio/*" };
		// Child 1 of a media page is its open button; pages 5 to 7 expect the PDF, video and audio
		// types in that order.
		for (int i = 0; i < 3; i++) {
			((ViewGroup) page(5 + i)).getChildAt(1).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(mimeTypes[i], intent.getType());
			assertTrue(intent.getDataString().startsWith("https://www.example.com/"));
		}
	}

	@Test
	public void adBannerShownWithKeyAndGoneWhenFailedWithoutOtherAd() {
		// The banner is the first child of the ad container; with an AdMob key configured it is
		// visible and shows its text.
		BPAdView ad = (BPAdView) ((LinearLayout) main.findViewById(R.id.main_ll_adview)).getChildAt(0);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("Ad", ad.getText().toString());

		// A failure while another ad can be shown keeps the banner; a failure without one hides
		// it.
		main.BPAdViewFailedToDisplayAd(ad, true);
		assertEquals(View.VISIBLE, ad.getVisibility());
		main.BPAdViewFailedToDisplayAd(ad, false);
		assertEquals(View.GONE, ad.getVisibility());
	}
}
