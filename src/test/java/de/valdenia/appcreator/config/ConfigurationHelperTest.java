/*
 * Checks against the bundled configuration.json that contents, ad key and style are parsed as
 * expected and handed out only once, and that a style without a header yields no header image.
 */
package de.valdenia.appcreator.config;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;

import de.valdenia.appcreator.style.Style;
import de.valdenia.appcreator.style.StyleHelper;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationHelperTest {

	@Test
	public void readsContentsStyleAndKeyOnce() {
		Context context = RuntimeEnvironment.getApplication();
		ConfigurationHelper helper = new ConfigurationHelper(context);
		ArrayList<Content> contents = helper.getConfiguration().getContents();

		assertEquals(8, contents.size());
		assertEquals("News", contents.get(2).name);
		assertEquals(Content.Type.RSS, contents.get(2).type);
		assertEquals("offline.zip", contents.get(1).url);
		assertEquals("ca-app-pub-0000000000000000/0000000000", helper.getAdmobKey());
		// assertSame holds because the second helper reuses the static Configuration parsed by the
		// first instead of reading the file again.
		assertSame(contents.get(0), new ConfigurationHelper(context).getConfiguration().getContents().get(0));

		// Constructing StyleHelper is what fills its static colour fields.
		new StyleHelper(context);
		assertEquals(Color.WHITE, StyleHelper.listItemBackgroundColor);
		assertEquals(Color.parseColor("#303030"), StyleHelper.tabHostBackgroundColor);
		assertEquals(Color.WHITE, StyleHelper.tabItemIconColor);
		assertNotNull(helper.getConfiguration().getStyle().getHeader(context));
	}

	@Test
	public void styleWithoutHeaderHasNone() throws Exception {
		// The JSON omits header, so optString gives null and getHeader returns null without
		// opening any asset.
		Style style = new Style(new JSONObject("{listItemBackgroundColor: '#FFFFFF', tabHostBackgroundColor: '#000000', tabItemIconColor: '#FFFFFF'}"));
		assertNull(style.getHeader(RuntimeEnvironment.getApplication()));
	}
}
