/*
 * Sets up app-wide services once per process start: crash reporting first, then the AppComponents
 * instance and a fresh AppConfig, then push registration only when the stored subscription
 * preference is true.
 */
package me.jalvalio.redstar;

import android.app.Application;

import unnamed.AppComponents;
import unnamed.AppConfig;
import unnamed.CrashReporter;
import unnamed.PreferenceHelper;
import unnamed.PushSubscriber;

public class RedStarApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		CrashReporter.init(this);
		AppComponents.getInstance(getApplicationContext());
		
		AppConfig.instance = new AppConfig();

		// Register notification if needed
		if (PreferenceHelper.getBooleanPreference(this, "pref:push:subscription")) {
			PushSubscriber.registerIfNeeded(this);
		}
	}
}
