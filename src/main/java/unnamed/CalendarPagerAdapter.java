package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * This class provide method to populate calendar tabs
 */
public final class CalendarPagerAdapter extends FragmentPagerAdapter {

    /**
     * Not read by the adapter.
     */
    final CalendarFragment owner;

    /**
     * Attributes
     */
    private final String[] titles = new String[]{"PROCHAINS MATCHS", "MATCHS JOU\u00c9S"};

    /**
     * Instantiates a new Calendar pager adapter.
     *
     * @param owner   the owner
     * @param manager the manager
     */
    public CalendarPagerAdapter(CalendarFragment owner, FragmentManager manager) {
        super(manager);
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return titles.length;
    }

    public final CharSequence getPageTitle(int position) {
        // Titles are fixed by index: 0 is upcoming matches and 1 is played matches.
        return titles[position];
    }

    @Override
    public final Fragment getItem(int position) {
        // Each page index is passed to MatchListFragment as its list kind. A new fragment is
        // created only when the manager has none for that page.
        return MatchListFragment.newInstance(position);
    }

}
