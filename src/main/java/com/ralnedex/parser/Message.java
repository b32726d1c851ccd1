/*
 * Mutable record that the parsers fill one field at a time. Each parser reuses these fields for
 * its own feed. For example, a comment's username goes into headline, and a video's video_url goes
 * into fullimage.
 */
package com.ralnedex.parser;

public class Message {
	/**
	 * Every field starts as an empty string, so a getter returns "" for any tag the feed did not
	 * supply.
	 */
	private String headline = "";
	private String story_id = "";
	private String thumbnail = "";
	private String fullimage = "";
	private String story_type = "";
	private String body = "";
	/**
	 * XmlPullFeedParser puts the joined byline and agency text here, while the other parsers leave
	 * it empty.
	 */
	private String blog_name = "";
	private String storyurl = "";
	private String creation_date = "";

	public String getheadline() {
		return headline;
	}

	public String getbody() {
		return body;
	}

	public String getblog_name() {
		return blog_name;
	}

	public String getcreation_date() {
		return creation_date;
	}

	public String getstory_id() {
		return story_id;
	}

	public String getfullimage() {
		return fullimage;
	}

	public String getstory_type() {
		return story_type;
	}

	public String getthumbnail() {
		return thumbnail;
	}

	public String getstoryurl() {
		return storyurl;
	}

	public void setthumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setbody(String body) {
		this.body = body;
	}

	public void setblog_name(String blog_name) {
		this.blog_name = blog_name;
	}

	public void setfullimage(String fullimage) {
		this.fullimage = fullimage;
	}

	public void setheadline(String headline) {
		this.headline = headline;
	}

	public void setstory_id(String story_id) {
		this.story_id = story_id;

	}

	public void setstory_type(String story_type) {
		this.story_type = story_type;
	}

	public void setcreation_date(String creation_date) {
		this.creation_date = creation_date;
	}

	public void setstoryurl(String storyurl) {
		this.storyurl = storyurl;
	}

}
