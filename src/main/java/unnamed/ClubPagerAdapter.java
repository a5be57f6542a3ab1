package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * This class provide methods to populate the club tabs
 */
public final class ClubPagerAdapter extends FragmentPagerAdapter {

    final ClubFragment owner;

    /**
     * Attributes
     */
    private final String[] titles = new String[]{"HISTORIQUE", "PALMAR\u00c8S"};

    /**
     * Both page fragments are created up front. FragmentPagerAdapter asks for them only when they
     * are not already attached.
     */
    private final Fragment[ ] fragments = new Fragment[2];

    /**
     * Instantiates a new Club pager adapter.
     *
     * @param owner   the owner
     * @param manager the manager
     */
    public ClubPagerAdapter(ClubFragment owner, FragmentManager manager) {
        super(manager);
        this.owner = owner;
        this.fragments[0] = HistoricFragment.newInstance();
        this.fragments[1] = HistoryWebFragment.newInstance();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return titles.length;
    }

    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public final Fragment getItem(int position) {
        // The position must be 0 or 1, the size of this array.
        return fragments[position];
    }
}
