/*
 * Each public call runs its GCM work on a new thread and then posts the action and the URL-encoded
 * registration id as form data to the configured push URL, logging the reply. registerIfNeeded
 * subscribes only when GcmRegistrar returns an empty id. unsubscribe reads the stored id before
 * unregistering and skips the server call when that id was empty.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Subscribes this device to the club's push notifications, or unsubscribes it, off the main
 * thread.
 */
public final class PushSubscriber {
	private static final String TAG = PushSubscriber.class.getSimpleName();

	/**
	 * Subscribes only when no registration is stored yet.
	 */
	public static void registerIfNeeded(Context context) {
		if (GcmRegistrar.getRegistrationId(context).isEmpty()) {
			subscribe(context);
		}
	}

	public static void subscribe(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String registrationId = GcmRegistrar.register(context, AppConfig.instance.gcmSenderId);
				post("subscribe", registrationId);
			}
		}).start();
	}

	public static void unsubscribe(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String registrationId = GcmRegistrar.getRegistrationId(context);
				GcmRegistrar.unregister(context);
				// An empty id means no registration was stored, so there is nothing to tell the
				// server.
				if (!registrationId.isEmpty()) {
					post("unsubscribe", registrationId);
				}
			}
		}).start();
	}

	private static void post(String action, String registrationId) {
		String data = "action=" + action + "&registration_id=" + URLEncoder.encode(registrationId);
		String result = JsonParser.postRequest(AppConfig.instance.pushUrl, data, new ArrayList<NameValuePair>());
		Log.d(TAG, action + ": " + result);
	}
}
