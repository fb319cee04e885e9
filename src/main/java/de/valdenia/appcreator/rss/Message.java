package de.valdenia.appcreator.rss;

/**
 * One item of an RSS feed
 */
public class Message {

	String title = "";
	String link = "";

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
