/*
 * Stand-in for Google's push registration (GCM), which is not rebuilt here: it issues a
 * registration id of its own, keeps it until it is unregistered, and talks to no server.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public final class GcmRegistrar {
    private static final String PREFS = "gcm";
    private static final String KEY = "registration_id";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Issues a new registration id for this device and keeps it. */
    public static String register(Context context, String senderId) {
        // Returned at once; the real GCM registrar delivers the id later by broadcast.
        String id = senderId + ":" + UUID.randomUUID();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, id).commit();
        return id;
    }

    /** The kept registration id, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    /** Forgets the registration id. */
    public static void unregister(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).commit();
    }
}
