package me.jalvalio.redstar.model;

import android.content.Intent;

import org.json.JSONObject;

import unnamed.JsonParser;

public class PushMessage {
	/** Toutes les notifications classiques */
	public static final String TYPE_NOTIFICATION = "notification";

	/** Notification type "live" */
	public static final String ACTIONTYPE_LIVE = "live";

	public String Title;
	public String Message;
	public String ImageUrl;
	public long Date;
	public String Type;
	public JSONObject Datas;

	public PushMessage(Intent intent) {
		this.Title = intent.getStringExtra("title");
		this.Message = intent.getStringExtra("message");
		this.ImageUrl = intent.getStringExtra("image");

		// Takes the "from" extra as a long and falls back to the current time when it is absent.
		this.Date = intent.getLongExtra("from", System.currentTimeMillis());

		this.Type = intent.getStringExtra("type");
		// The "data" extra holds a JSON string. Datas carries whatever JsonParser.parseJsonObject returns
		// for it.
		this.Datas = JsonParser.parseJsonObject(intent.getStringExtra("data"));
	}
}
