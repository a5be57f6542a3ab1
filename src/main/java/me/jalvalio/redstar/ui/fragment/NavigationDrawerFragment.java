/*
 * Side menu that builds four entries in onCreate, each tied to a fragment class. Choosing a
 * position creates a new instance of that class and hands it to the host activity through
 * FragmentCallback.addFragment. onCreateView turns the entries' labels into the ListView rows, so
 * a row's position equals the entry's index. The selected position is saved with the instance
 * state and restored after recreation. drawerLayout, drawerToggle and fragmentContainerView are
 * public and set from outside; until they are set, selectItem, isDrawerOpen and
 * onConfigurationChanged skip the drawer work.
 */
package me.jalvalio.redstar.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.redstar.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CalendarFragment;
import unnamed.ClubFragment;
import unnamed.DrawerAdapter;
import unnamed.DrawerItem;
import unnamed.DrawerItemClickListener;
import unnamed.FragmentCallback;
import unnamed.HomeFragment;
import unnamed.NavItem;
import unnamed.RankingFragment;

/**
 * Menu latéral : la liste des rubriques. Le choix d'une rubrique la montre dans l'activité.
 * HomeActivity sets up the drawer layout and its toggle in the public fields below.
 */
public class NavigationDrawerFragment extends Fragment {

	/** Position choisie, gardée d'une recréation à l'autre */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/** Vrai une fois que l'utilisateur a ouvert le menu lui-même */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Stays null until the host sets it. Until then isDrawerOpen returns false and selectItem does
	 * not close anything.
	 */
	public DrawerLayout drawerLayout;
	public ActionBarDrawerToggle drawerToggle;
	public View fragmentContainerView;
	public ListView drawerListView;
	/**
	 * An index into items; 0 selects the first entry, which is the home screen.
	 */
	public int currentSelectedPosition = 0;
	/**
	 * Set to true when onCreate restored the position from saved state instead of selecting the
	 * first entry.
	 */
	public boolean fromSavedInstanceState;
	/**
	 * Read from the default shared preferences in onCreate, and false when the key is absent.
	 */
	public boolean userLearnedDrawer;

	/**
	 * The host activity, cast in onAttach. selectItem hands each new content fragment to it.
	 */
	private FragmentCallback callback;
	/**
	 * Order fixes the positions: the row at position n shows items.get(n).label, and choosing it
	 * creates items.get(n).fragmentClass.
	 */
	private final List<NavItem> items = new ArrayList<NavItem>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement FragmentCallback. onAttach
		// runs before onCreate, so callback is already set when onCreate calls selectItem.
		this.callback = (FragmentCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// Reordering these entries changes which fragment each position opens, including the saved
		// position restored later.
		items.add(new NavItem(this, "Accueil", HomeFragment.class));
		items.add(new NavItem(this, "Calendrier", CalendarFragment.class));
		items.add(new NavItem(this, "Classement", RankingFragment.class));
		items.add(new NavItem(this, "Club", ClubFragment.class));

		// A recreated activity keeps the fragment it had; only a first start shows the first item.
		if (savedInstanceState != null) {
			// getInt returns 0 when the key is missing, which falls back to the first entry.
			this.currentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			this.fromSavedInstanceState = true;
		} else {
			// Runs before onCreateView, so drawerListView is still null and the row check is
			// skipped here; onCreateView checks the row afterwards.
			selectItem(this, this.currentSelectedPosition);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		this.drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
		DrawerAdapter adapter = new DrawerAdapter(getActivity());
		for (NavItem item : items) {
			adapter.items.add(new DrawerItem(adapter, 0, item.label));
		}
		this.drawerListView.setAdapter(adapter);
		// Checks the current position's row, whether that position was restored or chosen in
		// onCreate before this view existed.
		this.drawerListView.setItemChecked(this.currentSelectedPosition, true);
		return this.drawerListView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate, after recreation, restores the position without selecting the
		// entry again.
		outState.putInt(STATE_SELECTED_POSITION, this.currentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// drawerToggle is null until the host sets it.
		if (this.drawerToggle != null) {
			this.drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	public boolean isDrawerOpen() {
		// Returns false while drawerLayout is not set.
		return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(this.fragmentContainerView);
	}

	public ActionBar getActionBar() {
		// Throws ClassCastException if the host is not an ActionBarActivity.
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Checks the row, closes the drawer and shows the item's fragment under its label.
	 */
	public static void selectItem(NavigationDrawerFragment fragment, int position) {
		fragment.currentSelectedPosition = position;
		if (fragment.drawerListView != null) {
			fragment.drawerListView.setItemChecked(position, true);
		}
		if (fragment.drawerLayout != null) {
			fragment.drawerLayout.closeDrawer(fragment.fragmentContainerView);
		}
		// position must lie within 0 to 3; otherwise items.get throws IndexOutOfBoundsException.
		NavItem item = fragment.items.get(position);
		try {
			// newInstance needs an accessible no-argument constructor. Every call builds a new
			// fragment, even when the same entry is chosen again.
			Fragment content = item.fragmentClass.newInstance();
			content.setArguments(item.arguments);
			fragment.callback.addFragment(item.label, content);
		} catch (java.lang.InstantiationException | IllegalAccessException e) {
			// Wraps the checked reflection failures in an unchecked exception that names the
			// class.
			throw new IllegalStateException("Cannot create " + item.fragmentClass, e);
		}
	}

	public static ActionBarDrawerToggle getDrawerToggle(NavigationDrawerFragment fragment) {
		return fragment.drawerToggle;
	}

	public static boolean hasUserLearnedDrawer(NavigationDrawerFragment fragment) {
		return fragment.userLearnedDrawer;
	}

	/**
	 * Only sets the flag to true; no method here sets it back to false.
	 */
	public static void setUserLearnedDrawer(NavigationDrawerFragment fragment) {
		fragment.userLearnedDrawer = true;
	}
}
