/*
 * Shows the two team compositions of a match in a pager with a circle indicator, inside a scroll
 * view that is the fragment's root. The match arrives through a match event received while the
 * fragment is started, and the club and coach labels then follow the selected page. Scroll
 * positions and header heights pushed by the host through BaseTabFragment are applied to the
 * scroll view and a spacer header, and values received as an IntCallback are forwarded to the
 * host's callback.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.redstar.R;
import com.viewpagerindicator.CirclePageIndicator;

import me.jalvalio.redstar.model.Match;
import me.jalvalio.redstar.ui.widget.ObservableScrollView;

/**
 * Fragment that contain the composition of both teams
 */
public final class TeamDetailFragment extends BaseTabFragment implements IntCallback, ViewPager.OnPageChangeListener {

    /**
     * Attributes
     */
    private ObservableScrollView scrollView;

    /**
     * Latest match from a match event; null until the first one arrives.
     */
    private Match match;

    private TeamDetailPagerAdapter pagerAdapter;

    /**
     * Instantiates a new TeamDetailFragment
     *
     * @return the TeamDetailFragment
     */
    public static BaseTabFragment newInstance() {
        return new TeamDetailFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = inflater.inflate(R.layout.fragment_team_detail, container, false);
        this.scrollView = (ObservableScrollView) v;
        // The fragment passes itself as the scroll view's callback.
        this.scrollView.setScrollViewCallbacks(this);

        this.pagerAdapter = new TeamDetailPagerAdapter(this, getChildFragmentManager());
        ViewPager vp = (ViewPager) v.findViewById(R.id.pager);
        vp.setAdapter(this.pagerAdapter);
        CirclePageIndicator cpi = (CirclePageIndicator) v.findViewById(R.id.titles);
        cpi.setViewPager(vp);
        // The indicator takes the pager's page listener, so page changes reach this fragment
        // through the indicator.
        cpi.setOnPageChangeListener(this);
        return v;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Events are received only while registered, between onStart and onStop.
        EventBusHelper.getInstance().register(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStop() {
        super.onStop();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageSelected(int position) {
        // Page 0 shows team 1 and every other page shows team 2. Before the first match event
        // there is nothing to show; that event fills the page then.
        if (this.match == null) {
            return;
        }
        if (position == 0) {
            ((TextView) getView().findViewById(R.id.club)).setText(this.match.getTeam1Name());
            // An empty or null coach hides the label with GONE, so it takes no space.
            if (!TextUtils.isEmpty(this.match.getCoach1()) ) {
                getView().findViewById(R.id.coach).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.coach)).setText(this.match.getCoach1());
            } else {
                getView().findViewById(R.id.coach).setVisibility(View.GONE);
            }
        } else {
            ((TextView) getView().findViewById(R.id.club)).setText(this.match.getTeam2Name());
            if (!TextUtils.isEmpty(this.match.getCoach2())) {
                getView().findViewById(R.id.coach).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.coach)).setText(this.match.getCoach2());
            } else {
                getView().findViewById(R.id.coach).setVisibility(View.GONE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Called when a match event is posted
     *
     * @param matchEvent
     */
    public final void onEventMainThread(MatchEvent matchEvent) {
        // The match is stored before the refresh because onPageSelected returns early while it is
        // null; the fragment's view must already exist here.
        this.match = matchEvent.match;
        // Club and coach of the team on the indicator's page
        onPageSelected(((ViewPager) getView().findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * {@inheritDoc}
     *
     * @param value
     */
    @Override
    public final void onValueChanged(int value) {
        // Forwards to the callback set through setCallback, if any.
        if (null != this.callback) this.callback.onValueChanged(value);
    }

    /**
     * {@inheritDoc}
     * @param scrollY
     */
    @Override
    public final void onScrollChanged(int scrollY) {
        // Skips when the view is not built yet or the offset equals the last one applied; a
        // scrollY of 40 scrolls the view to y -40.
        if (null != this.scrollView && this.scrollY != scrollY) {
            scrollView.scrollTo(0, -scrollY);
            this.scrollY = scrollY;
        }
    }

    /**
     * {@inheritDoc}
     * @param headerHeight
     */
    @Override
    public final void onHeaderHeightChanged(int headerHeight ) {
        View header = getView().findViewById(R.id.fake_header);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Layout params are reassigned only on a real change, which avoids a needless layout
        // request; the fragment's view must exist.
        if (headerHeight != lp.height) {
            lp.height =  headerHeight;
            header.setLayoutParams(lp);
        }
    }
}
