/*
 * Screen for one Match, which arrives as the detail:item Parcelable extra and is shown by a
 * MatchDetailFragment added once to the container. It also clears notifications when started or
 * re-delivered with extra:notif, and maps the toolbar's home button to up navigation.
 */
package me.jalvalio.redstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import com.redstar.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import me.jalvalio.redstar.model.Match;

import unnamed.ColorUtils;
import unnamed.MatchDetailFragment;
import unnamed.NotificationHelper;

public class LiveActivity extends ActionBarActivity {

	/** Barre d'actions principale */
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);

		// setStatusBarColor exists only from API 21 on, so older devices keep the theme's status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
		}

		// Initialise le match grâce aux paramètre d'appelle
		Match match = (Match) getIntent().getParcelableExtra("detail:item");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar background starts from theme_primary passed through withAlpha with 0f.
		toolbar.setBackgroundColor(ColorUtils.withAlpha(0f, getResources().getColor(R.color.theme_primary)));
		setSupportActionBar(toolbar);

		// Affiche le bouton de retour
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setShowHideAnimationEnabled(true);

		// Ajoute le fragment root
		if (savedInstanceState == null) {
			// On recreation the fragment manager restores the existing fragment, so adding it
			// again would stack a second copy.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, MatchDetailFragment.newInstance(match)).commit();
		}

		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Supprime toutes les notifications
		if (intent.getBooleanExtra("extra:notif", false)) {
			NotificationHelper.clearNotifications(this);
		}
	}

	/**
	 * Only the home item is handled; other items return false without calling super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				// Goes to the parent activity declared for this one in the manifest.
				NavUtils.navigateUpFromSameTask(this);
				handled = true;
				break;
		}

		return handled;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
