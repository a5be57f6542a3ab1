/*
 * Main screen: a toolbar with its own title TextView, a navigation drawer hosted by
 * NavigationDrawerFragment, and a container whose content fragment addFragment swaps. onCreate
 * wires up the drawer by filling the fragment's fields directly before it builds the toggle.
 * toolbarTitle holds the title state: addFragment sets it, onCreateOptionsMenu shows it, and it is
 * saved and restored when the activity is recreated.
 */
package me.jalvalio.redstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.redstar.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import me.jalvalio.redstar.ui.fragment.NavigationDrawerFragment;

import unnamed.DrawerSyncRunnable;
import unnamed.FragmentCallback;
import unnamed.HomeFragment;
import unnamed.NavDrawerToggle;
import unnamed.NotificationHelper;

public class HomeActivity extends ActionBarActivity implements FragmentCallback {
	private static final String TAG = HomeActivity.class.getSimpleName();

	/** Barre d'actions principale */
	Toolbar toolbar;
	private TextView toolbarTitleView;

	/** Menu latéral */
	DrawerLayout drawerLayout;
	private NavigationDrawerFragment navigationDrawerFragment;

	/**
	 * Title text for the custom toolbar view; it is only drawn when the options menu is rebuilt
	 * while the drawer is closed.
	 */
	private CharSequence toolbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Restore titre affichée dans la barre d'action
		if (savedInstanceState != null) {
			toolbarTitle = savedInstanceState.getCharSequence("toolbar:title");
		} else {
			toolbarTitle = getTitle();
		}

		// Initialise la barre d'action et le menu latéral avec fragment de navigation
		drawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);

		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_fragment);
		setSupportActionBar(toolbar);
		// The container view and drawerLayout must be assigned before the toggle is built, because
		// the toggle is constructed from navigationDrawerFragment.drawerLayout.
		navigationDrawerFragment.fragmentContainerView = navigationDrawerFragment.getActivity().findViewById(R.id.navigation_drawer);
		navigationDrawerFragment.drawerLayout = drawerLayout;
		ActionBar actionBar = navigationDrawerFragment.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		navigationDrawerFragment.drawerToggle = new NavDrawerToggle(navigationDrawerFragment, navigationDrawerFragment.getActivity(), navigationDrawerFragment.drawerLayout, toolbar);
		// The drawer opens by itself only when userLearnedDrawer and fromSavedInstanceState are
		// both false.
		if (!navigationDrawerFragment.userLearnedDrawer && !navigationDrawerFragment.fromSavedInstanceState) {
			navigationDrawerFragment.drawerLayout.openDrawer(navigationDrawerFragment.fragmentContainerView);
		}
		navigationDrawerFragment.drawerLayout.setScrimColor(Color.TRANSPARENT);
		// Queued on the drawer layout's message loop, so it runs after onCreate returns rather
		// than inside it.
		navigationDrawerFragment.drawerLayout.post(new DrawerSyncRunnable(navigationDrawerFragment));
		navigationDrawerFragment.drawerLayout.setDrawerListener(navigationDrawerFragment.drawerToggle);

		// Supprime toutes les notifications
		if (getIntent().getBooleanExtra("extra:notif", false)) {
			// Launches that carry extra:notif as true clear all shown notifications; onNewIntent
			// applies the same rule.
			NotificationHelper.clearNotifications(this);
		}
	}

	/**
	 * Checks run in order: an open drawer only closes. Next, if the back stack is empty and the
	 * content fragment is anything other than HomeFragment, it is replaced by a new HomeFragment
	 * and drawer row 0 is checked. Only otherwise does the default handling run, which can finish
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawers();
		} else {
			// addFragment never adds to the back stack, so this count stays zero unless something
			// else pushes entries.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
				if (current != null && !(current instanceof HomeFragment)) {
					if (navigationDrawerFragment != null) {
						if (navigationDrawerFragment.drawerListView != null) {
							navigationDrawerFragment.currentSelectedPosition = 0;
							navigationDrawerFragment.drawerListView.setItemChecked(0, true);
						}
					}
					addFragment(getString(R.string.app_name), HomeFragment.newInstance());
					// The drawer stays closed here, so the title is not refreshed by it.
					supportInvalidateOptionsMenu();
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Sets the title first, then replaces the container's content without a back stack entry. A
	 * null fragment only changes the title, which appears the next time the options menu is
	 * rebuilt.
	 */
	@Override
	public final void addFragment (String title, Fragment fragment) {
		toolbarTitle = title;
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// While the drawer is open, the menu and the title are left to the default handling.
		if (!navigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing.
			getMenuInflater().inflate(R.menu.menu_home, menu);

			// The default title is hidden so that only toolbarTitleView shows text.
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbarTitleView.setText(toolbarTitle);

			return true;
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// An intent delivered to a running instance follows the same notification rule as
		// onCreate.
		super.onNewIntent(intent);

		// Supprime toutes les notifications
		if (intent.getBooleanExtra("extra:notif", false)) {
			NotificationHelper.clearNotifications(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharSequence("toolbar:title", toolbarTitle);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy for this activity's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
