package me.jalvalio.redstar.model;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * One event of a live match; content is HTML, a title paragraph then the text.
 */
public class Event implements Serializable {
	/**
	 * Serializable because Match writes its event list to a Parcel through Java serialization.
	 */
	@JsonField
	private String time;
	@JsonField
	private String category;
	@JsonField
	private String content;

	public String getTime() {
		return time;
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}
}
