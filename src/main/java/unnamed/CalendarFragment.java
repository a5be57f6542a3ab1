/*
 * Hosts the match calendar: its view is a ViewPager of match list tabs filled by
 * CalendarPagerAdapter, with a tab strip above it. It also adds an options menu whose push item
 * mirrors the stored push subscription preference; tapping the item flips that preference and
 * calls PushSubscriber to subscribe or unsubscribe. The activity kept between onAttach and
 * onDetach is the context for both.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.redstar.R;

/**
 * The match calendar fragment.
 */
public class CalendarFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; the menu callbacks rely on it being
     * non-null between those two.
     */
    private Activity activity;

    private MenuItem pushItem;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // indique qu'il y a un menu
        this.setHasOptionsMenu(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);
        // The child fragment manager nests the tab fragments in this fragment, so they follow its
        // lifecycle.
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(new CalendarPagerAdapter(this, this.getChildFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        // The strip reads its tab titles from the pager's adapter, so the adapter is set first.
        tabs.setViewPager(pager);
        return v;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_live, menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, so the checkbox is synced again with the stored
        // preference; the menu may lack the item, hence the null check.
        this.pushItem = menu.findItem(R.id.push);
        if (this.pushItem != null) {
            boolean subscription = PreferenceHelper.getBooleanPreference(activity, "pref:push:subscription");
            this.pushItem.setChecked(subscription);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.push:
                // The current check state picks the direction: checked means subscribed, so it is
                // turned off, otherwise on.
                if (item.isChecked()) {
                    item.setChecked(false);
                    // store preference
                    PreferenceHelper.setBooleanPreference(activity, "pref:push:subscription", false);
                    // unsubscribe from push notifications
                    PushSubscriber.unsubscribe(activity.getApplicationContext());
                } else {
                    item.setChecked(true);
                    // store preference
                    PreferenceHelper.setBooleanPreference(activity, "pref:push:subscription", true);
                    // subscribe to push notifications
                    PushSubscriber.subscribe(activity.getApplicationContext());
                }
                consumed = true;
                break;
        }
        // True only for the push item; any other item is left to other handlers.
        return consumed;
    }
}
