/*
 * Hosts the main swipe screen: on creation it reads the configured content list into a static
 * list, builds one pager page per entry, shows an optional header image, and puts an ad banner at
 * the top whose visibility follows the ad callbacks. Page changes are passed on to the tab strip
 * through FragTabs.tabItems, and tab selections come back through onItemSelected to move the
 * pager. Both sides use the same page index, which is the position in contents. WebViewHtml
 * reports page-load progress through setProgressBarProgress and setProgressVisible, so both depend
 * on onCreate having set progressBar.
 */
package de.valdenia.appcreator.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bitzio.wrapper.BPAdView;
import com.bitzio.wrapper.PromoWrapper;

import de.valdenia.appcreator.R;
import de.valdenia.appcreator.config.ConfigurationHelper;
import de.valdenia.appcreator.config.Content;
import de.valdenia.appcreator.style.StyleHelper;

import java.util.ArrayList;

public class ActMain extends FragmentActivity implements TabItem.OnItemSelectedListener, BPAdView.BPAdViewListener {

	static final int NUM_ITEMS = 10;
	private MyAdapter mAdapter;
	private ViewPager mPager;

	/**
	 * Static so that the static MyAdapter can read it; onCreate must assign it before MyAdapter is
	 * constructed.
	 */
	private static ArrayList<Content> contents;
	private ConfigurationHelper configurationHelper;

	
	private ProgressBar progressBar;

	private LinearLayout adView;

	public void setProgressBarProgress(int i){
		progressBar.setProgress(i);
	}
	
	public void setProgressVisible(boolean b){
		if ( b ) progressBar.setVisibility(View.VISIBLE);
		else progressBar.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState gives the framework no saved state to
		// restore, so the pages are rebuilt from the configuration on every creation.
		super.onCreate(null);
		
		setContentView(R.layout.act_main);

		progressBar = (ProgressBar) findViewById(R.id.main_progressbar);
		
		PromoWrapper.appDidLaunch(findViewById(R.id.main_rl));
		adView = (LinearLayout) findViewById(R.id.main_ll_adview);
		BPAdView bpAdView = PromoWrapper.showAdAtTopOfView(adView);
		bpAdView.setBPAdViewListener(this);

		configurationHelper = new ConfigurationHelper(this);

		contents = new ConfigurationHelper(getApplicationContext()).getConfiguration().getContents();

		// Adapter for swipe function and setting up swipe function
		mAdapter = new MyAdapter(getSupportFragmentManager(), getApplicationContext());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		// Select the matching tab when the page changes
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Assumes FragTabs.tabItems holds one entry per page, in the same order as
				// contents; null is passed because no real view was tapped.
				FragTabs.tabItems.get(position).onClick(null);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		Drawable drawableHeader = configurationHelper.getConfiguration().getStyle().getHeader(getApplicationContext());
		if (drawableHeader != null) {
			ImageView ivHeader = (ImageView) findViewById(R.id.main_iv_header);

			ivHeader.setImageDrawable(drawableHeader);
			ivHeader.setBackgroundColor(StyleHelper.listItemBackgroundColor);
		}
	}

	/**
	 * Maps each Content to a fragment by type: PDF, MOVIE and AUDIO share FragMedia, RSS gets
	 * FragRss, and any other type falls back to FragWebView. All fragments are created up front
	 * and kept in the list, so getItem returns the same instance for a position each time.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> fragments;

		public MyAdapter(FragmentManager fm, Context applicationContext) {
			super(fm);

			fragments = new ArrayList<Fragment>();

			for ( Content c: contents ) {
				switch ( c.type ){
				case PDF:
				case MOVIE:
				case AUDIO:
					fragments.add(new FragMedia(c));
					break;
				case RSS:
					fragments.add(new FragRss(c));
					break;
				default:
					fragments.add(new FragWebView(c));
					break;
				}
			}
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	@Override
	public void onBackPressed() {
		// The page shown handles the back key first
		Fragment fragment = mAdapter.getItem(mPager.getCurrentItem());
		// Only an RSS page can consume the back key: FragRss.backPressed returns true when it has
		// closed its open drawer, and the activity then stays open.
		if (fragment instanceof FragRss && ((FragRss) fragment).backPressed())
			return;

		super.onBackPressed();
	}

	public void onItemSelected(Content content) {
		if ( contents == null || content == null || mPager == null || FragTabs.tabItems == null ) { return; }
		// The index of content in contents is also its pager position, because MyAdapter builds
		// the pages in the order of contents.
		mPager.setCurrentItem(contents.indexOf(content), true);
		FragTabs.scrollToSelected(contents.indexOf(content));
	}

	@Override
	public void BPAdViewDidDisplayAd(BPAdView bpAdView) {
		bpAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void BPAdViewFailedToDisplayAd(BPAdView bpAdView, Boolean otherAd) {
		// When another ad will follow, the banner is left as it is; it is hidden only when none
		// will.
		if ( otherAd == false )
			bpAdView.setVisibility(View.GONE);
	}

	@Override
	public String BPAdViewGetAdmobKey(BPAdView bpAdView) {
		Log.i("ActMain", "BPAdViewGetAdmobKey " + configurationHelper.getAdmobKey());
		return configurationHelper.getAdmobKey();
	}

}
