package com.ralnedex.photoparser;

/**
 * One slideshow (flipbook_id, flipbook_title, image_thumb) or one photo (caption, image_src).
 * Every field starts as "".
 */
public class Message {
	private String flipbook_id = "";
	private String flipbook_title = "";
	private String image_thumb = "";
	private String caption = "";
	private String image_src = "";

	public String getflipbook_id() {
		return flipbook_id;
	}

	public String getflipbook_title() {
		return flipbook_title;
	}

	public String getimage_thumb() {
		return image_thumb;
	}

	public String getcaption() {
		return caption;
	}

	public String getimage_src() {
		return image_src;
	}

	public void setflipbook_id(String flipbook_id) {
		this.flipbook_id = flipbook_id;
	}

	public void setflipbook_title(String flipbook_title) {
		this.flipbook_title = flipbook_title;
	}

	public void setimage_thumb(String image_thumb) {
		this.image_thumb = image_thumb;
	}

	public void setcaption(String caption) {
		this.caption = caption;
	}

	public void setimage_src(String image_src) {
		this.image_src = image_src;
	}

}
