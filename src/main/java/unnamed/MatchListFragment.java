/*
 * One page of the match list. Each instance gets a page number and shows either upcoming matches
 * (page 0, sorted by date) or past ones (page 1). onCreate queues a "/matches" request. onResponse
 * filters the whole list by comparing each match date with the current time, fills the adapter
 * built in onCreateView and attaches it. Tapping a match opens LiveActivity only if that match has
 * live activated.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.redstar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.jalvalio.redstar.model.Match;
import me.jalvalio.redstar.model.Matches;
import me.jalvalio.redstar.ui.activity.LiveActivity;

public final class MatchListFragment extends ListFragment implements Response.Listener<Matches>, Response.ErrorListener {
    private MatchListAdapter adapter;
    private Activity activity;
    /**
     * Stays -1 when there are no arguments; onResponse then adds no match, and the list shows the
     * no-match text.
     */
    private int position = -1;

    @Override
    public final void onResponse(final Matches matches) {
        // isAdded and getActivity drop responses that arrive after the fragment has left, while
        // getView drops those that arrive before the view exists or after it is destroyed.
        if ((getActivity() != null) && (isAdded())) {
            List<Match> matchList = matches.getMatches();
            // A single instant for the whole pass, so every match is tested against the same time.
            Date now = new Date();
            if (getView() != null) {
                // The divider is 1dp, e.g. 3px at density 3.
                getListView().setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, this.activity.getResources().getDisplayMetrics()));
                Iterator<Match> iterator = matchList.iterator();
                while (iterator.hasNext()) {
                    Match match = iterator.next();
                    // A match dated exactly now is not before it, so it goes to page 0.
                    if ((this.position == 1) && (match.getMatchDate().before(now))) {
                        this.adapter.add(match);
                    } else if ((this.position == 0) && (!match.getMatchDate().before(now))) {
                        this.adapter.add(match);
                    }
                }
                // Only upcoming matches are sorted, earliest first; past matches keep the order
                // they had in the response.
                if (this.position == 0) {
                    this.adapter.sort(new MatchDateComparator(this));
                }
                setListAdapter(this.adapter);
                setEmptyText(getString(R.string.match_list_no_match));
            }
        }
    }

    public static Fragment newInstance(int pageNum) {
        final Fragment fragment = new MatchListFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("position", pageNum);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so activity is set when the request is built there;
        // onResponse also reads resources through it.
        this.activity = activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.position = getArguments().getInt("position", -1);
        }
        // Each page sends its own "/matches" request and filters locally, a recreated one too: its
        // list is not kept.
        AppComponents.getInstance(this.activity).addToRequestQueue(new ApiRequest("/matches", Matches.class, this, this));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Each new view gets a new empty adapter, which only onResponse fills, so a view created
        // after the response has arrived stays empty.
        this.adapter = new MatchListAdapter(inflater.getContext(), new ArrayList<Match>());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        Match match = this.adapter.getItem(position);
        if (match.getIsLiveActivated()) {
            Intent intent = new Intent(this.activity, LiveActivity.class);
            intent.putExtra("detail:item", match);
            startActivity(intent);
        }
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        if (isAdded()) {
            // The adapter is attached even on error, so ListFragment leaves its loading state and
            // shows the error text.
            setListAdapter(this.adapter);
            setEmptyText(getString(R.string.match_list_error));
        }
    }
}
