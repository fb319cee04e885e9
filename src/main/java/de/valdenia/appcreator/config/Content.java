package de.valdenia.appcreator.config;

/**
 * One configured content: the name of its tab, the kind of its page and where it comes from
 */
public class Content {

	public enum Type {
		PDF, MOVIE, AUDIO, RSS, ONLINEWEBSITE, OFFLINEHTML, YOUTUBE, TWITTER
	}

	public String name;
	public Type type;
	public String url;
}
