/*
 * Plain data holder for the home screen's JSON response: a code and a message, plus one Post and
 * two Match objects. Every field carries @JsonField, and the three object fields also name their
 * keys with @JsonKey (big_post, next_match, last_match). Getters and setters only copy references.
 */
package me.jalvalio.redstar.model;

import unnamed.JsonField;
import unnamed.JsonKey;

public class Home {
	@JsonField
	private String code;
	@JsonField
	private String message;
	@JsonField
	@JsonKey(value="big_post")
	private Post bigPost;
	@JsonField
	@JsonKey(value="next_match")
	private Match nextMatch;
	@JsonField
	@JsonKey(value="last_match")
	private Match lastMatch;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public Post getBigPost() {
		return bigPost;
	}

	public void setBigPost(Post bigPost) {
		this.bigPost = bigPost;
	}

	public Match getNextMatch() {
		return nextMatch;
	}

	public void setNextMatch(Match nextMatch) {
		this.nextMatch = nextMatch;
	}

	public Match getLastMatch() {
		return lastMatch;
	}

	public void setLastMatch(Match lastMatch) {
		this.lastMatch = lastMatch;
	}
}
