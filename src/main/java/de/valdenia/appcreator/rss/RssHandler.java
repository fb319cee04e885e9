/*
 * Collects messages while a SAX parser walks a feed. A Message is opened at each item start tag,
 * filled from the text of its title and link end tags, and added at the item end tag.
 */
package de.valdenia.appcreator.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for RSS 2.0 feeds: one Message per item, in feed order
 */
public class RssHandler extends DefaultHandler {

	private List<Message> messages = new ArrayList<Message>();
	private Message message;
	private StringBuilder text = new StringBuilder();

	public List<Message> getMessages() {
		return messages;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at every start tag leaves only the text since the latest tag, e.g. "Hello" for
		// <title>Hello</title>.
		text.setLength(0);
		if (qName.equals("item"))
			message = new Message();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The channel-level title and link, which lie outside any item, are skipped here.
		if (message == null)
			return;

		if (qName.equals("title")) {
			message.title = text.toString().trim();
		} else if (qName.equals("link")) {
			message.link = text.toString().trim();
		} else if (qName.equals("item")) {
			messages.add(message);
			message = null;
		}
	}
}
