package me.jalvalio.redstar.model;

import java.util.List;

import unnamed.JsonField;

/**
 * Payload of "/posts": the latest news.
 */
public class PostsList {
	/**
	 * With no JsonKey, the JSON key is the field name, "posts".
	 */
	@JsonField
	private List<Post> posts;

	public List<Post> getPosts() {
		return posts;
	}
}
