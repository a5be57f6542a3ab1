/*
 * Detail screen for one match, built from a Match passed as a Parcelable argument. onCreate queues
 * a "/match/<id>" request and starts a MatchRefreshTimer that repeats it. Each response is posted
 * as a MatchEvent for the pager tabs and written into the header views, while an error hides the
 * pager behind an error view. The fragment also drives the collapsing header: tabs report their
 * scroll through onValueChanged, which moves the header, shows or hides the action bar and mirrors
 * the offset into the other tab. onLayoutChange pushes the measured header height to both tabs.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.redstar.R;

import me.jalvalio.redstar.model.DetailedMatch;
import me.jalvalio.redstar.model.Match;

public class MatchDetailFragment extends Fragment implements IntCallback, View.OnLayoutChangeListener, Response.Listener<DetailedMatch>, Response.ErrorListener {

  private static final String TAG = MatchDetailFragment.class.getSimpleName();

  /**
   * Package-visible because MatchPagerAdapter reads its status when it is built; it is set in
   * onCreate from the arguments.
   */
  Match match;
  private ActionBarActivity activity;
  private ViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  /**
   * The lowest header translation, a negative number. It starts at minus the cover height, and
   * onLayoutChange resets it to minus the header height plus the tab strip height, so the tabs
   * stay on screen when the header is pushed fully up.
   */
  private int minTranslation;
  private View headerView;
  private MatchPagerAdapter pagerAdapter;
  private MatchRefreshTimer refreshTimer;

  @Override
  public final void onResponse(final DetailedMatch detailedMatch) {
    // activity is cleared in onDetach, so a response that arrives after detach is dropped.
    if (this.activity != null) {
      if (this.pagerAdapter != null) {
        // The event is posted only once the pager exists; tabs registered on the bus, such as
        // LiveFragment, take the match from it.
        EventBusHelper.getInstance().post(new MatchEvent(detailedMatch.getMatch()));
        this.pagerAdapter.notifyDataSetChanged();
      }
      if (getView() != null) {
        // A successful response replaces any error shown by an earlier failed refresh.
        setErrorVisible(false);
        ((TextView) getView().findViewById(R.id.match_status)).setText(detailedMatch.getMatch().getTime());
        ((TextView) getView().findViewById(R.id.match_location)).setText(detailedMatch.getMatch().getPlace());
        ((TextView) getView().findViewById(R.id.team1_name)).setText(detailedMatch.getMatch().getTeam1Name());
        ((TextView) getView().findViewById(R.id.team2_name)).setText(detailedMatch.getMatch().getTeam2Name());
        ((TextView) getView().findViewById(R.id.match_score)).setText(detailedMatch.getMatch().getScore());
        ((TextView) getView().findViewById(R.id.goals1)).setText(Html.fromHtml(detailedMatch.getMatch().getGoals1()));
        ((TextView) getView().findViewById(R.id.goals2)).setText(Html.fromHtml(detailedMatch.getMatch().getGoals2()));
        ((NetworkImageView) getView().findViewById(R.id.team1_logo)).setImageUrl(detailedMatch.getMatch().getTeam1Logo(), AppComponents.getInstance(this.activity).imageLoader);
        ((NetworkImageView) getView().findViewById(R.id.team2_logo)).setImageUrl(detailedMatch.getMatch().getTeam2Logo(), AppComponents.getInstance(this.activity).imageLoader);
      }
    }
  }

  public static Fragment newInstance(Match match) {
    Fragment fragment = new MatchDetailFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable("extra:item", match);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host must be an ActionBarActivity, because its support action bar is used in
    // onCreateView and onValueChanged.
    this.activity = ((ActionBarActivity) activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // match must be set before loadMatch and before MatchPagerAdapter is built, since both call
      // methods on it.
      this.match = ((Match) getArguments().getParcelable("extra:item"));
    }
    // Loading and the refresh timer start on every create, a restore too: the timer of the
    // previous instance is cancelled when it is destroyed.
    loadMatch();
    this.refreshTimer = new MatchRefreshTimer(this);
    this.refreshTimer.start();
  }

  @Override
  public void onDestroy() {
    // The timer holds this fragment and would keep calling loadMatch after it leaves.
    this.refreshTimer.cancel();
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_match_detail, container, false);
    this.viewPager = ((ViewPager) v.findViewById(R.id.pager));
    this.pagerAdapter = new MatchPagerAdapter(this, getChildFragmentManager());
    this.viewPager.setAdapter(pagerAdapter);
    this.tabStrip = ((PagerSlidingTabStrip) v.findViewById(R.id.tabs));
    this.tabStrip.setShouldExpand(true);
    this.tabStrip.setViewPager(this.viewPager);
    this.minTranslation = (-getResources().getDimensionPixelSize(R.dimen.home_cover_height));
    this.headerView = v.findViewById(R.id.match_header_view);
    this.activity.getSupportActionBar().setTitle(null);
    // The listener is removed in onDestroyView, so a destroyed header does not call back into this
    // fragment.
    this.headerView.addOnLayoutChangeListener(this);
    return v;
  }

  @Override
  public void onDestroyView() {
    this.headerView.removeOnLayoutChangeListener(this);
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.activity = null;
  }

  final void loadMatch() {
    // Uses this.activity; the timer is cancelled at destroy, so no tick comes after detach.
    AppComponents.getInstance(this.activity).addToRequestQueue(new ApiRequest("/match/" + this.match.getId(), DetailedMatch.class, this, this));
  }

  @Override
  public final void onErrorResponse(final VolleyError error) {
    setErrorVisible(true);
  }

  /**
   * When the error shows, the pager and the tab strip become INVISIBLE and keep their space; when
   * it is hidden, the error view becomes GONE.
   */
  private void setErrorVisible(boolean isVisible) {
    if (getView() != null) {
      if (isVisible) {
        getView().findViewById(R.id.error_loading_match_detail).setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.INVISIBLE);
        this.tabStrip.setVisibility(View.INVISIBLE);
      } else {
        getView().findViewById(R.id.error_loading_match_detail).setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
        this.tabStrip.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public final void onValueChanged(int offset) {
    // For example, with a cover height of 400px, a scroll of 300 shows the action bar and a scroll
    // of 500 hides it.
    if (offset <= getResources().getDimension(R.dimen.home_cover_height)) {
      this.activity.getSupportActionBar().show();
    } else {
      this.activity.getSupportActionBar().hide();
    }
    // The scroll becomes a translation clamped at minTranslation: with minTranslation -450, a
    // scroll of 300 gives -300 and a scroll of 900 gives -450.
    offset = Math.max(-offset, this.minTranslation);
    this.headerView.setTranslationY(offset);
    // With exactly two tabs, (current + 1) % 2 picks the tab not shown: current 0 gives 1 and
    // current 1 gives 0. That tab gets the header translation so its list lines up when the user
    // swipes to it.
    BaseTabFragment otherTab = (BaseTabFragment) this.pagerAdapter.getItem((1 + this.viewPager.getCurrentItem()) % 2);
    otherTab.onScrollChanged(offset);
  }

  @Override
  public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
    int height = view.getHeight();
    // Only a change in header or tab strip height updates the tabs; for example, a header of 600
    // and tabs of 100 give -500, and later layouts at the same sizes do nothing.
    if (this.minTranslation != -height + this.tabStrip.getHeight()) {
      this.minTranslation = (-height + this.tabStrip.getHeight());
      ((BaseTabFragment) this.pagerAdapter.getItem(0)).onHeaderHeightChanged(height);
      ((BaseTabFragment) this.pagerAdapter.getItem(1)).onHeaderHeightChanged(height);
    }
  }
}
