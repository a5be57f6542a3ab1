package me.jalvalio.redstar.model;

import java.util.List;

import unnamed.JsonField;

/**
 * Payload of "/ranking": the league table.
 */
public class Ranking {
	/**
	 * With no JsonKey, the JSON key is the field name, "ranks".
	 */
	@JsonField
	private List<Rank> ranks;

	public List<Rank> getRanks() {
		return ranks;
	}
}
