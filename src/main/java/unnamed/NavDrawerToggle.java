/*
 * Drawer toggle for the navigation drawer fragment's toolbar. Besides the base open and close
 * handling, it has the activity rebuild its options menu on every open and close. On the first
 * open it records that the user has seen the drawer, both in the fragment and under
 * "navigation_drawer_learned" in the default shared preferences.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.redstar.R;

import me.jalvalio.redstar.ui.fragment.NavigationDrawerFragment;

public final class NavDrawerToggle extends ActionBarDrawerToggle {
  final NavigationDrawerFragment fragment;

  public NavDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
    super(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    this.fragment = fragment;
  }

  @Override
  public final void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
    // Drawer events can arrive while the fragment is not added, when getActivity would return
    // null.
    if (this.fragment.isAdded()) {
      if (!NavigationDrawerFragment.hasUserLearnedDrawer(this.fragment)) {
        NavigationDrawerFragment.setUserLearnedDrawer(this.fragment);
        // apply writes the preference in the background, and the flag set in the fragment above
        // stops this write from happening again.
        PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
      }
      this.fragment.getActivity().supportInvalidateOptionsMenu();
    }
  }

  @Override
  public final void onDrawerClosed(View drawerView) {
    super.onDrawerClosed(drawerView);
    if (this.fragment.isAdded()) {
      this.fragment.getActivity().supportInvalidateOptionsMenu();
    }
  }
}
