/*
 * Shows the club section as a ViewPager of tabs filled by ClubPagerAdapter, with a tab strip
 * linked to it whose tabs share the full width.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.redstar.R;

/**
 * This class shows the club tabs
 */
public class ClubFragment extends Fragment {

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_club, container, false);
        // The child fragment manager nests the tab fragments in this fragment; the adapter is set
        // before the strip is linked.
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(new ClubPagerAdapter(this, this.getChildFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
        return v;
    }
}
