/*
 * Passes a tap on a drawer list row to the navigation drawer fragment's item selection. Only the
 * tapped position is passed; the view and the row id are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import me.jalvalio.redstar.ui.fragment.NavigationDrawerFragment;

public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
  final NavigationDrawerFragment fragment;

  public DrawerItemClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NavigationDrawerFragment.selectItem(this.fragment, position);
  }
}
