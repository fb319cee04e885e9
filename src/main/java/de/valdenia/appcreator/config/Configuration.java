/*
 * Builds the app's configuration from a parsed JSON object: an optional ad key, the required style
 * object, and one Content per entry of the required contents array, kept in array order.
 */
package de.valdenia.appcreator.config;

import de.valdenia.appcreator.style.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's configuration, as read from configuration.json
 */
public class Configuration {

	private ArrayList<Content> contents = new ArrayList<Content>();
	private Style style;
	String admobKey;

	Configuration(JSONObject json) throws JSONException {
		// An absent key gives null, not an empty string.
		admobKey = json.optString("admobKey", null);
		style = new Style(json.getJSONObject("style"));

		JSONArray array = json.getJSONArray("contents");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Content content = new Content();
			content.name = item.getString("name");
			// The type string must match an enum name exactly, e.g. "RSS"; any other string makes
			// valueOf throw IllegalArgumentException rather than JSONException.
			content.type = Content.Type.valueOf(item.getString("type"));
			content.url = item.getString("url");
			contents.add(content);
		}
	}

	public ArrayList<Content> getContents() {
		return contents;
	}

	public Style getStyle() {
		return style;
	}
}
