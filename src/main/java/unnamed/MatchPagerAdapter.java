/*
 * Supplies the two tabs of MatchDetailFragment, a LiveFragment and a TeamDetailFragment, with
 * titles chosen from the match status. getItem hands each tab the detail fragment as its callback
 * every time it returns that tab, and destroyItem clears it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Fixed two-page pager: live events then teams; pages are built once, or restored, and reused.
 */
public final class MatchPagerAdapter extends FragmentPagerAdapter {
    final MatchDetailFragment fragment;
    private final String[] titles;
    private final BaseTabFragment[] fragments;

    public MatchPagerAdapter(MatchDetailFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
        this.titles = new String[2];
        this.fragments = new BaseTabFragment[2];
        // A status of "over" gives the first tab a summary title; a null status or any other value
        // gives it the live title.
        if ((fragment.match.getStatus() != null) && (fragment.match.getStatus().equals("over"))) {
            this.titles[0] = "RÉSUMÉ";
        } else {
            this.titles[0] = "DIRECT LIVE";
        }
        this.titles[1] = "LES ÉQUIPES";
        this.fragments[0] = LiveFragment.newInstance();
        this.fragments[1] = TeamDetailFragment.newInstance();
    }

    @Override
    public final int getCount() {
        return this.fragments.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public final Fragment getItem(int position) {
        // MatchDetailFragment also calls getItem directly, so it returns the stored tab rather
        // than building a new one.
        BaseTabFragment baseTabFragment = this.fragments[position];
        baseTabFragment.setCallback(this.fragment);
        return baseTabFragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A recreated pager shows the tabs its fragment manager restored; they replace the
        // instances built above, which would never get a view.
        this.fragments[position] = (BaseTabFragment) super.instantiateItem(container, position);
        return getItem(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the callback stops a removed page from reporting scroll to the detail fragment;
        // getItem sets it again.
        this.fragments[position].setCallback(null);
        super.destroyItem(container, position, object);
    }
}
