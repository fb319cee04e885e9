/*
 * Parses configuration.json from the app's assets into one static Configuration, the first time
 * any instance is built. Later instances share that parsed object, so a change to its contents is
 * seen by all of them. Every construction also copies each offline-HTML zip from assets to
 * external storage if it is not there yet. The class lock makes concurrent first constructions
 * parse the file only once.
 */
package de.valdenia.appcreator.config;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Reads the configuration shipped in assets once per process; every instance hands out the same objects
 */
public class ConfigurationHelper {

	private final static String OFFLINEHTML_PATH = "contents/OfflineHTML/";

	private static Configuration configuration;

	public ConfigurationHelper(Context context) {
		synchronized (ConfigurationHelper.class) {
			if (configuration == null) {
				try {
					InputStream is = context.getAssets().open("configuration.json");
					// The \A delimiter makes next() return the whole stream as one token; an empty
					// file makes next() throw, which surfaces as the RuntimeException below.
					String json = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
					is.close();
					configuration = new Configuration(new JSONObject(json));
				} catch (Exception e) {
					throw new RuntimeException("configuration.json can't be read", e);
				}
			}
		}
		copyOfflineHtml(context);
	}

	/**
	 * Puts the offline html zips shipped in assets where WebViewHtml unzips them, unless they are unzipped there already
	 */
	private void copyOfflineHtml(Context context) {
		for (Content content : configuration.getContents()) {
			File file = new File(context.getExternalFilesDir(null), OFFLINEHTML_PATH + content.url);
			// For a url of "offline.zip" this skips when offline.zip is already copied or when an
			// "offline" directory already exists beside it.
			if (content.type != Content.Type.OFFLINEHTML || file.exists() || new File(file.getPath().replace(".zip", "")).exists())
				continue;

			try {
				file.getParentFile().mkdirs();
				InputStream is = context.getAssets().open(OFFLINEHTML_PATH + content.url);
				OutputStream os = new FileOutputStream(file);
				int size;
				byte[] buffer = new byte[4096];
				while ((size = is.read(buffer)) != -1) {
					os.write(buffer, 0, size);
				}
				os.close();
				is.close();
			} catch (Exception e) {
				// A failed copy is only logged, and the loop goes on with the next content.
				Log.e("ConfigurationHelper", "copyOfflineHtml", e);
			}
		}
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public String getAdmobKey() {
		return configuration.admobKey;
	}
}
