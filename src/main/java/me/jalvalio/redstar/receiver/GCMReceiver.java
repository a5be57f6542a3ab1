package me.jalvalio.redstar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import me.jalvalio.redstar.model.PushMessage;

import unnamed.GcmRegistrar;
import unnamed.NotificationHelper;

/**
 * Broadcast receiver pour les messages Google Cloud (GCM)
 */
public class GCMReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		GcmRegistrar.init(context);

		// Récupère le type de message
		String msgType = null;
		String action = intent.getAction();

		// Only the RECEIVE action sets a type. A RECEIVE message without "message_type" counts as
		// a regular "gcm" data message.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			msgType = intent.getStringExtra("message_type");
			if (msgType == null) {
				msgType = "gcm";
			}
		}

		// Any other action leaves msgType null, so nothing is shown for it.
		if (!bundle.isEmpty() && "gcm".equals(msgType)) {
			// Affiche une notification
			PushMessage pushMsg = new PushMessage(intent);

			// A message without a type matches no case, since a switch on a null String throws.
			switch (pushMsg.Type == null ? "" : pushMsg.Type) {
				case PushMessage.TYPE_NOTIFICATION:
					// Notifications without a data payload are dropped. Every action type,
					// including "live", currently shows the same notification.
					if (pushMsg.Datas != null) {
						String actionType = pushMsg.Datas.optString("a", "");

						switch (actionType) {
							case PushMessage.ACTIONTYPE_LIVE:
								NotificationHelper.showPushMessage(context, pushMsg);
								break;
							default:
								NotificationHelper.showPushMessage(context, pushMsg);
								break;
						}
					}
					break;
			}
		}
	}
}
