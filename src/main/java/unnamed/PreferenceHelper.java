/*
 * Stores and reads boolean flags in the private "preferences" file.
 */
package unnamed;

import android.content.Context;

public final class PreferenceHelper {
	
	public static void setBooleanPreference(Context context, String key, boolean value) {
		context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
	
	public static boolean getBooleanPreference(Context context, String key) {
		// A key that was never set reads as true.
		return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean(key, true);
	}
	
}
