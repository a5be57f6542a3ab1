/*
 * Shows incoming push messages as one notification under a fixed id, keeping every message since
 * the last clear in a shared static map keyed by match id. A lone pending message gets a big-text
 * notification that opens that match. Two or more get an inbox summary that opens the home
 * activity. clearNotifications empties the map and cancels that same notification, so the next
 * push starts again from the single-message layout.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.redstar.R;

import java.util.HashMap;

import me.jalvalio.redstar.model.PushMessage;
import me.jalvalio.redstar.ui.activity.HomeActivity;

import org.json.JSONException;

public class NotificationHelper  {
	private static final String tag = NotificationHelper.class.getSimpleName();
	
	/**
	 * Keyed by match_id, so a second push for the same match replaces the earlier entry instead of
	 * adding a line.
	 */
	public static final HashMap<String, PushMessage> pendingMessages = new HashMap<String, PushMessage>();

	public static void showPushMessage(Context context, PushMessage push) {

		try {

			// getString throws JSONException when match_id is missing; the empty catch at the end
			// means such a push is neither stored nor shown.
			String matchId = push.Datas.getString("match_id");
			pendingMessages.put(matchId, push);

			// Counts distinct matches: pushes for matches "7", "7" and "9" give 2, which selects
			// the inbox layout.
			final int numberMessage = pendingMessages.size();
			if (numberMessage > 1) {

				Intent onDeleteIntent = new Intent(context, NotificationDismissReceiver.class);
				PendingIntent onDeletePending = PendingIntent.getBroadcast(context, 0, onDeleteIntent, 0);

				Intent clickIntent = new Intent(context, HomeActivity.class);
				// Marks the home activity launch as coming from this notification.
				clickIntent.putExtra("extra:notif", true);
				PendingIntent clickPending = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.ic_notification)
						.setDefaults(Notification.DEFAULT_ALL)
						.setAutoCancel(true)
						.setPriority(Notification.PRIORITY_HIGH)
						.setContentIntent(clickPending)
						.setDeleteIntent(onDeletePending)
						.setCategory(Notification.CATEGORY_MESSAGE)
						.setVisibility(Notification.VISIBILITY_PUBLIC);

				// The count is passed both as the plural quantity and as the format argument.
				final String content = context.getResources().getQuantityString(R.plurals.notif_multiple_title, numberMessage, numberMessage);
				NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
				inboxStyle.setBigContentTitle(content);
				// HashMap iteration order is unspecified, so the lines need not appear in arrival
				// order.
				for (PushMessage message : pendingMessages.values()) {
					inboxStyle.addLine(Html.fromHtml("<b>" + message.Title + "</b>  " + message.Message));
				}

				// The ticker shows the newest push, while the content text shows the summary
				// count.
				notification.setNumber(numberMessage)
						.setTicker(push.Message)
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(content)
						.setStyle(inboxStyle);

				NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// A fixed id makes each call replace the previous notification rather than stack a
				// new one.
				nmgr.notify(13374242, notification.build());

			} else {

				pendingMessages.put(matchId, push);

				// Tapping the single-message notification opens the live view for this match.
				Intent clickIntent = LiveIntentFactory.createIntent(context, matchId, true);
				PendingIntent clickPending = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Intent onDeleteIntent = new Intent(context, NotificationDismissReceiver.class);
				PendingIntent onDeletePending = PendingIntent.getBroadcast(context, 0, onDeleteIntent, 0);

				NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
				bigStyle.bigText(push.Message);

				NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.ic_notification)
						.setDefaults(Notification.DEFAULT_ALL)
						.setTicker(push.Title)
						.setContentTitle(push.Title)
						.setContentText(push.Message)
						.setAutoCancel(true)
						.setDeleteIntent(onDeletePending)
						.setContentIntent(clickPending)
						.setStyle(bigStyle)
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setCategory(Notification.CATEGORY_SOCIAL)
						.setVisibility(Notification.VISIBILITY_PUBLIC);

				NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nmgr.notify(13374242, notification.build());
			}

		} catch (JSONException e) {}

	}

	public static void clearNotifications(Context context) {
		// Emptying the map first means the next push is counted from one again.
		pendingMessages.clear();
		NotificationManager manage = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manage.cancel(13374242);
	}

}
