/*
 * Detail screen for one Post taken from the detail:item extra and shown by a PostDetailFragment.
 * The toolbar starts from theme_primary passed through withAlpha with 0f, and the title starts at
 * alpha 0. Through ScrollCallback, onColorChanged sets the toolbar background and onAlphaChanged
 * changes the title's alpha.
 */
package me.jalvalio.redstar.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.Window;

import com.redstar.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import me.jalvalio.redstar.model.Post;
import me.jalvalio.redstar.ui.widget.AlphaForegroundColorSpan;

import unnamed.ColorUtils;
import unnamed.PostDetailFragment;
import unnamed.ScrollCallback;

public class PostActivity extends ActionBarActivity implements ScrollCallback {

	/** Barre d'actions principale */
	private Toolbar toolbar;

	/** Variables liées au titre dans la barre d'action */
	private SpannableString title;
	/**
	 * Span whose alpha field updateTitleAlpha sets before attaching the span to title again.
	 */
	private AlphaForegroundColorSpan titleSpan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
		}

		// Initialise le post grâce aux paramètre d'appelle
		Post post = (Post) getIntent().getParcelableExtra("detail:item");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(ColorUtils.withAlpha(0f, getResources().getColor(R.color.theme_primary)));
		setSupportActionBar(toolbar);

		// Affiche le bouton de retour
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Crée les variables nécessaires pour afficher un animation transparente sur le titre
		title = new SpannableString(post.getTitle());
		titleSpan = new AlphaForegroundColorSpan();
		// The title begins at alpha 0 until a scroll callback reports another value.
		updateTitleAlpha(0f);

		// Ajoute le fragment root
		if (savedInstanceState == null) {
			// Skipped on recreation, when the fragment manager restores the existing fragment.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, PostDetailFragment.newInstance(post)).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				// From API 21, finishAfterTransition lets any activity transition play in reverse;
				// older versions navigate to the declared parent instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					finishAfterTransition();
				} else {
					NavUtils.navigateUpFromSameTask(this);
				}
				handled = true;
				break;
		}

		return handled;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Sets the span's alpha, spans the whole title again and hands the title back to the action
	 * bar so the new alpha is drawn. For example, onAlphaChanged(0.5f) leaves the span's alpha at
	 * 0.5 across every character of the title.
	 */
	private void updateTitleAlpha(float alpha) {
		titleSpan.alpha = alpha;
		title.setSpan(titleSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Scroll callback: the color goes straight onto the toolbar background.
	 */
	@Override
	public final void onColorChanged(int color) {
		toolbar.setBackgroundColor(color);
	}

	@Override
	public final void onAlphaChanged(float alpha) {
		updateTitleAlpha(alpha);
	}
}
