/*
 * Adapts a list of RSS messages to plain TextView rows, each showing a title in the configured
 * colours.
 */
package de.valdenia.appcreator.rss;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.valdenia.appcreator.style.StyleHelper;

import java.util.List;

/**
 * One row per message, showing its title
 */
public class ListAdapterRss extends ArrayAdapter<Message> {

	public ListAdapterRss(Context context, List<Message> messages) {
		// Resource id 0 is passed because getView builds its rows itself and never inflates a
		// layout.
		super(context, 0, messages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only creates TextViews; a recycled row keeps its
		// padding and colours, so only its text is set.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(getContext());
			textView.setPadding(24, 24, 24, 24);
			textView.setBackgroundColor(StyleHelper.listItemBackgroundColor);
			textView.setTextColor(StyleHelper.tabHostBackgroundColor);
		}
		textView.setText(getItem(position).getTitle());
		return textView;
	}
}
