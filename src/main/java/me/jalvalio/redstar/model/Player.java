/*
 * One player of a line-up as read from JSON, with first_name and last_name mapped by JsonKey. It
 * implements Serializable so that Match can parcel whole player lists through writeSerializable.
 */
package me.jalvalio.redstar.model;

import java.io.Serializable;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * One player of a match line-up.
 */
public class Player implements Serializable {
	@JsonField
	private String image;
	@JsonField
	private String number;
	@JsonField
	@JsonKey(value="first_name")
	private String firstName;
	@JsonField
	@JsonKey(value="last_name")
	private String lastName;
	/**
	 * The int fields, unlike the Strings, cannot be null; they hold 0 until they are set.
	 */
	@JsonField
	private int age;
	@JsonField
	private int size;
	@JsonField
	private int weight;
	@JsonField
	private String position;

	public String getImage() {
		return image;
	}

	public String getNumber() {
		return number;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public int getAge() {
		return age;
	}

	public int getSize() {
		return size;
	}

	public int getWeight() {
		return weight;
	}

	public String getPosition() {
		return position;
	}
}
