/*
 * One navigation drawer entry: its label, the fragment class to show and optional arguments, which
 * start as null. The constructor takes a raw Class and stores it unchecked in the typed field.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.jalvalio.redstar.ui.fragment.NavigationDrawerFragment;

public final class NavItem {
    final NavigationDrawerFragment fragment;
    public Class<? extends Fragment> fragmentClass;
    public Bundle arguments;
    public String label;

    public NavItem(final NavigationDrawerFragment fragment, final String label, final Class fragmentClass) {
        this.fragment = fragment;
        this.fragmentClass = fragmentClass;
        this.arguments = null;
        this.label = label;
    }
}
