/*
 * A clickable text tab that shows its content's name and swaps its foreground and background
 * colours to mark selection. On click it selects itself among all tabs in FragTabs.tabItems, then
 * tells the listener which content was chosen.
 */
package de.valdenia.appcreator.gui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.valdenia.appcreator.config.Content;
import de.valdenia.appcreator.style.StyleHelper;

/**
 * A tab of FragTabs, showing the name of its content
 */
public class TabItem extends TextView implements View.OnClickListener {

	public interface OnItemSelectedListener {
		void onItemSelected(Content content);
	}

	private Content content;
	private OnItemSelectedListener listener;

	public TabItem(Context context, Content content, OnItemSelectedListener listener) {
		super(context);
		this.content = content;
		this.listener = listener;

		setText(content.name);
		setPadding(24, 16, 24, 16);
		setSelected(false);
		setOnClickListener(this);
	}

	public void onClick(View v) {
		// Every other tab is deselected so only this one stays marked, which needs
		// FragTabs.tabItems to have been filled.
		for (TabItem tabItem : FragTabs.tabItems) {
			tabItem.setSelected(tabItem == this);
		}
		listener.onItemSelected(content);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setBackgroundColor(selected ? StyleHelper.tabItemIconColor : StyleHelper.tabHostBackgroundColor);
		setTextColor(selected ? StyleHelper.tabHostBackgroundColor : StyleHelper.tabItemIconColor);
	}
}
