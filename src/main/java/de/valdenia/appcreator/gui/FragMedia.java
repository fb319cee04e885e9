/*
 * Shows a media content as its name above an open button, coloured from the static StyleHelper
 * values. On click it hands the content's url to whatever app handles an ACTION_VIEW intent of a
 * matching MIME type. The colours are read when the view is built, so StyleHelper must have been
 * constructed first, or they are 0.
 */
package de.valdenia.appcreator.gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.valdenia.appcreator.R;
import de.valdenia.appcreator.config.Content;
import de.valdenia.appcreator.style.StyleHelper;

/**
 * A page for a PDF, movie or audio content, opened with the system
 */
public class FragMedia extends Fragment implements View.OnClickListener {

	private Content content;

	public FragMedia(Content content) {
		this.content = content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(StyleHelper.listItemBackgroundColor);

		TextView tvName = new TextView(getActivity());
		tvName.setText(content.name);
		tvName.setTextColor(StyleHelper.tabHostBackgroundColor);
		// The name is child 0 and the button child 1, an order the tests rely on.
		layout.addView(tvName);

		Button btnOpen = new Button(getActivity());
		btnOpen.setText(R.string.str_open);
		btnOpen.setOnClickListener(this);
		layout.addView(btnOpen);

		return layout;
	}

	public void onClick(View v) {
		String mimeType;
		switch (content.type) {
		case PDF:
			mimeType = "application/pdf";
			break;
		case MOVIE:
			mimeType = "video/*";
			break;
		default:
			mimeType = "audio/*";
			break;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(content.url), mimeType);
		startActivity(intent);
	}
}
