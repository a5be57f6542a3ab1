package me.jalvalio.redstar.model;

import java.util.List;

import unnamed.JsonField;

/**
 * Payload of "/matches": every match of the season.
 */
public class Matches {
	/**
	 * With no JsonKey, the JSON key is the field name, "matches".
	 */
	@JsonField
	private List<Match> matches;

	public List<Match> getMatches() {
		return matches;
	}
}
