/*
 * When run, gets the drawer fragment's drawer toggle and calls syncState on it, so the toggle's
 * indicator matches the drawer's open or closed state.
 */
package unnamed;

import me.jalvalio.redstar.ui.fragment.NavigationDrawerFragment;

public final class DrawerSyncRunnable implements Runnable {
  final NavigationDrawerFragment fragment;

  public DrawerSyncRunnable(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    NavigationDrawerFragment.getDrawerToggle(this.fragment).syncState();
  }
}
