/*
 * Holds the style part of the configuration: three colours parsed at construction and an optional
 * asset path for the header image, which is loaded as a Drawable on each getHeader call.
 */
package de.valdenia.appcreator.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configured style: colours and the header image in assets
 */
public class Style {

	private String header;
	int listItemBackgroundColor;
	int tabHostBackgroundColor;
	int tabItemIconColor;

	public Style(JSONObject json) throws JSONException {
		header = json.optString("header", null);
		// Color.parseColor takes forms such as "#303030" and throws IllegalArgumentException on
		// unknown ones; a missing key throws JSONException.
		listItemBackgroundColor = Color.parseColor(json.getString("listItemBackgroundColor"));
		tabHostBackgroundColor = Color.parseColor(json.getString("tabHostBackgroundColor"));
		tabItemIconColor = Color.parseColor(json.getString("tabItemIconColor"));
	}

	/**
	 * @return the header image, or null when none is configured
	 */
	public Drawable getHeader(Context context) {
		if (header == null)
			return null;

		try {
			InputStream is = context.getAssets().open(header);
			Drawable drawable = Drawable.createFromStream(is, header);
			is.close();
			return drawable;
		} catch (Exception e) {
			// Any failure to open or decode the asset is logged and reported as null, the same as
			// an absent header.
			Log.e("Style", "getHeader", e);
			return null;
		}
	}
}
