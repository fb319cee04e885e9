/*
 * Builds a horizontally scrolling strip with one TabItem per configured content, in configuration
 * order, and selects the first. The tab list and scroll view are static, so TabItem.onClick and
 * scrollToSelected can reach them without a fragment reference; each onCreateView replaces both.
 * The hosting activity must implement TabItem.OnItemSelectedListener, or the cast throws
 * ClassCastException.
 */
package de.valdenia.appcreator.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import de.valdenia.appcreator.config.ConfigurationHelper;
import de.valdenia.appcreator.config.Content;
import de.valdenia.appcreator.style.StyleHelper;

import java.util.ArrayList;

/**
 * A horizontal strip of tabs, one TabItem per configured content
 */
public class FragTabs extends Fragment {

	public static ArrayList<TabItem> tabItems;
	private static HorizontalScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		scrollView = new HorizontalScrollView(getActivity());
		scrollView.setBackgroundColor(StyleHelper.tabHostBackgroundColor);
		LinearLayout strip = new LinearLayout(getActivity());
		scrollView.addView(strip);

		tabItems = new ArrayList<TabItem>();
		for (Content content : new ConfigurationHelper(getActivity()).getConfiguration().getContents()) {
			TabItem tabItem = new TabItem(getActivity(), content, (TabItem.OnItemSelectedListener) getActivity());
			tabItems.add(tabItem);
			strip.addView(tabItem);
		}
		// The pager starts on the first page
		if (!tabItems.isEmpty())
			tabItems.get(0).setSelected(true);

		return scrollView;
	}

	/**
	 * Needs onCreateView to have run and position to be a valid tab index; it scrolls the tab's
	 * left edge towards the strip's start, as far as the scroll range allows.
	 */
	public static void scrollToSelected(int position) {
		scrollView.smoothScrollTo(tabItems.get(position).getLeft(), 0);
	}
}
