/*
 * Copies the configured colours into static fields that views read when they build themselves, so
 * it must be constructed before those views; until then each colour is 0.
 */
package de.valdenia.appcreator.style;

import android.content.Context;

import de.valdenia.appcreator.config.ConfigurationHelper;

/**
 * Sets the app's colours from the configured style
 */
public class StyleHelper {

	public static int listItemBackgroundColor;
	public static int tabHostBackgroundColor;
	public static int tabItemIconColor;

	public StyleHelper(Context context) {
		Style style = new ConfigurationHelper(context).getConfiguration().getStyle();
		listItemBackgroundColor = style.listItemBackgroundColor;
		tabHostBackgroundColor = style.tabHostBackgroundColor;
		tabItemIconColor = style.tabItemIconColor;
	}
}
