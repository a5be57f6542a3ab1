/*
 * One row of the league table as read from JSON, with team_name and team_logo mapped by JsonKey
 * onto camelCase fields. The class only holds values and exposes getters.
 */
package me.jalvalio.redstar.model;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * One row of the league table. The counts other than rank and points are shown as given.
 */
public class Rank {
	/**
	 * Only rank and points are ints, so only they can be compared or sorted numerically without
	 * parsing.
	 */
	@JsonField
	private int rank;
	@JsonField
	@JsonKey(value="team_name")
	private String teamName;
	@JsonField
	@JsonKey(value="team_logo")
	private String teamLogo;
	@JsonField
	private int points;
	/**
	 * These counts stay as the JSON strings, so any arithmetic on them needs parsing first.
	 */
	@JsonField
	private String played;
	@JsonField
	private String victories;
	@JsonField
	private String draws;
	@JsonField
	private String loses;
	@JsonField
	private String bp;
	@JsonField
	private String bc;
	@JsonField
	private String diff;

	public int getRank() {
		return rank;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getTeamLogo() {
		return teamLogo;
	}

	public int getPoints() {
		return points;
	}

	public String getPlayed() {
		return played;
	}

	public String getVictories() {
		return victories;
	}

	public String getDraws() {
		return draws;
	}

	public String getLoses() {
		return loses;
	}

	public String getBp() {
		return bp;
	}

	public String getBc() {
		return bc;
	}

	public String getDiff() {
		return diff;
	}
}
