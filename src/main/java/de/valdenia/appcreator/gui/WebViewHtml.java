/*
 * WebView that displays one Content item and reports its loading to the hosting ActMain. Both
 * constructors call setup, which enables scripts, storage, file access and zoom and forwards load
 * progress, start and finish to the activity's progress bar. setup also routes navigation: links
 * keep loading in this view, while 'ext' links and one YouTube resource prefix are opened outside
 * the app through ACTION_VIEW. loadContent chooses how to load by content type and unpacks an
 * offline HTML archive from the app's external files directory on first use. Loads go through the
 * overridden loadUrl, which records the URL in mUrl.
 */
package de.valdenia.appcreator.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.valdenia.appcreator.config.Content;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WebViewHtml extends WebView {

	private boolean bLoading;
	private String mUrl;
	private Context context;
	private Content content;

	private void setup() {

		// The view must be inflated or created with an ActMain as its context; any other context
		// makes this cast throw.
		final ActMain activity = (ActMain) context;

		getSettings().setJavaScriptEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);

		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setSupportMultipleWindows(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setAllowFileAccess(true);

		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);

		getSettings().setBuiltInZoomControls(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setSupportZoom(true);

		setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// set the loading progress in the appview
				activity.setProgressBarProgress(progress);
			}

		});

		// Set the webViewClient for pagecontrol
		setWebViewClient(new WebViewClient() {

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
			}

			public void onPageFinished(WebView view, String url) {
				bLoading = false;
				
	            activity.setProgressVisible(false);

				super.onPageFinished(view, url);
			}

			// Page start and page finish switch bLoading and the activity's progress bar on and
			// off together.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				bLoading = true;

				activity.setProgressVisible(true);

				super.onPageStarted(view, url, favicon);
			}

			public void onLoadResource(WebView view, String url) {

				// For resources under this prefix, the docid query value becomes the v parameter
				// of a watch URL, which is opened outside the app instead of being loaded here.
				if (url.startsWith("http://s.youtube.com/")) {
					Uri uri = Uri.parse(url);

					String vid = uri.getQueryParameter("docid");
					Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + vid));
					context.startActivity(youtubeIntent);

				} else
					super.onLoadResource(view, url);
			}

			/**
			 * Configuration for shouldOverride
			 */
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("ext")) {
					// Open external links
					String s = url.replace("ext://", "http://");
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
				} else
					loadUrl(url);

				return true;
			}
		});

	}

	public WebViewHtml(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setup();
	}

	public WebViewHtml(Context context) {
		super(context);
		this.context = context;
		setup();
	}

	/**
	 * Try to load the previous html page
	 * 
	 * @return boolean
	 */
	public boolean goBackIfPossible() {

		boolean returnValue = false;

		if (canGoBack()) {
			goBack();
			returnValue = true;
		}

		return returnValue;
	}

	public void loadContent(Content content) {
		this.content = content;
		switch (content.type) {
		case ONLINEWEBSITE:
			loadUrl(content.url);
			break;
		case OFFLINEHTML:
			String urlIntern = content.url;
			// For a url of 'site.zip', urlIntern is 'site' and the page is root/site/index.html.
			// The url must contain '.zip', since otherwise indexOf returns -1 and substring
			// throws.
			urlIntern = urlIntern.substring(0, urlIntern.indexOf(".zip"));
			String root = context.getExternalFilesDir(null) + "/contents/OfflineHTML/";
			String url = root + urlIntern + "/index.html";

			File file = new File(url);
			// Unpacks root/site.zip only when index.html is missing, so later loads reuse the
			// extracted files.
			if (file.exists() == false){
				unzip(urlIntern, root + urlIntern + "/");
			}
			url = "file://" + url;
			loadUrl(url);
			break;
		case YOUTUBE:
			// index 1 is the youtube id
			Pattern p = Pattern.compile("http.*\\?v=([a-zA-Z0-9_\\-]+)(?:&.)*");
			Matcher m = p.matcher(content.url);
			if (m.matches()) {
				m.group(1);
			}

			mUrl = content.url;
			loadUrl(content.url);

			break;
		case TWITTER:
			// Custom user agent for Twitter
			getSettings().setUserAgentString("silly_that_i_have_to_do_this");
			loadUrl(content.url);
			break;
		default:
			loadUrl(content.url);
			break;
		}

	}

	/**
	 * Extracts the archive into dest entry by entry and then deletes it. Any exception is logged
	 * and ends extraction before the delete, so the archive is kept in that case.
	 */
	private void unzip(String urlIntern, String dest) {

		try {

			File file = new File(context.getExternalFilesDir(null) + "/contents/OfflineHTML/" + urlIntern + ".zip");
			File directory = new File(context.getExternalFilesDir(null) + "/contents/OfflineHTML/" + urlIntern + "/");

			directory.mkdirs();

			// Canonical form plus a trailing separator, so the prefix test below cannot match a
			// sibling directory such as 'site2' for 'site'.
			String destPath = new File(dest).getCanonicalPath() + File.separator;

			BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);

			ZipEntry zipEntry = null;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {

				String zipEntryName = zipEntry.getName();
				File entryFile = new File(dest + zipEntryName);

				// Skips entries whose resolved path leaves dest, such as names containing '../'.
				if (!entryFile.getCanonicalPath().startsWith(destPath)) {
					Log.w("WebViewHtml", "unzip: skipping entry outside of " + destPath + ": " + zipEntryName);
					continue;
				}

				if (zipEntry.isDirectory()) {
					entryFile.mkdirs();
				} else {

					int size;
					byte[] buffer = new byte[4096];

					FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, buffer.length);

					// Copies in 4096-byte chunks; read returns -1 at the end of the current entry,
					// not at the end of the archive.
					while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
						bufferedOutputStream.write(buffer, 0, size);
					}

					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}

			}

			zipInputStream.close();

			file.delete();

		} catch (Exception e) {
			Log.e("WebViewHtml", "unzip", e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebView#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed only when there is history to go back to. Back with no history returns
		// false without passing the key to super, while all other keys go to super.
		boolean bResult = false;

		// Check if backkey is pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// go back if the webpage has a history
			if (goBackIfPossible()) {
				bResult = true;
			}
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}

		return bResult;
	}

	@Override
	public void loadUrl(String url) {
		// Calls that load through this method record the requested URL in mUrl, including loads
		// from shouldOverrideUrlLoading.
		mUrl = url;

		super.loadUrl(url);
	}

}
