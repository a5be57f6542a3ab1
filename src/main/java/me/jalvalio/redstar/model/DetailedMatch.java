package me.jalvalio.redstar.model;

import unnamed.JsonField;

/**
 * Payload of "/match/<id>": one match with its events and line-ups.
 */
public class DetailedMatch {
	/**
	 * With no JsonKey, the JSON key is the field name, "match"; the events and line-ups are inside
	 * this Match.
	 */
	@JsonField
	private Match match;

	public Match getMatch() {
		return match;
	}
}
