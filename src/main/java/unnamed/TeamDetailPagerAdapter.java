package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * This class provide method to populate the pager showing the
 * composition of both teams.
 */
public final class TeamDetailPagerAdapter extends FragmentPagerAdapter {

    final TeamDetailFragment owner;

    /**
     * Attributes
     */
    private final String[] titles = new String[]{"DIRECT LIVE", "LES \u00c9QUIPES"};

    private final Fragment[ ] fragments = new Fragment[2];

    /**
     * Instantiates a new TeamDetailPagerAdapter.
     *
     * @param owner   the owner
     * @param manager the manager
     */
    public TeamDetailPagerAdapter(TeamDetailFragment owner, FragmentManager manager) {
        super(manager);
        this.owner = owner;
        // Each page is a composition fragment for one team: index 0 and index 1.
        this.fragments[0] = TeamCompositionFragment.newInstance(0);
        this.fragments[1] = TeamCompositionFragment.newInstance(1);
    }

    public final int getCount() {
        // The count comes from the fragments array, which matches the two titles.
        return this.fragments.length;
    }

    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments[position];
    }
}
