/*
 * Shows one content as a page by creating a WebViewHtml each time the view is created and handing
 * it the content; what gets loaded, and how, is left to WebViewHtml.loadContent.
 */
package de.valdenia.appcreator.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.valdenia.appcreator.config.Content;

/**
 * A page showing its content in a WebViewHtml
 */
public class FragWebView extends Fragment {

	private Content content;

	public FragWebView(Content content) {
		this.content = content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebViewHtml webView = new WebViewHtml(getActivity());
		webView.loadContent(content);
		return webView;
	}
}
