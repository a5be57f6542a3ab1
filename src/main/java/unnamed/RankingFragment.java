/*
 * Requests the ranking once per fragment creation through the shared request queue, with this
 * fragment as both the success and the error listener. A response fills a new RankAdapter; an
 * error shows the error text instead. Both handlers do nothing once the fragment is detached or
 * its view is gone.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.redstar.R;

import me.jalvalio.redstar.model.Ranking;

/**
 * The league table from "/ranking", the club's own row highlighted by RankAdapter.
 */
public final class RankingFragment extends ListFragment implements Response.Listener<Ranking>, Response.ErrorListener {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponents.getInstance(getActivity()).addToRequestQueue(new ApiRequest("/ranking", Ranking.class, this, this));
    }

    @Override
    public final void onResponse(final Ranking ranking) {
        // The view may be gone when the response arrives.
        if (isAdded() && getView() != null) {
            RankAdapter adapter = new RankAdapter(getActivity());
            adapter.ranks = ranking.getRanks();
            setListAdapter(adapter);
        }
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        if (isAdded() && getView() != null) {
            // An empty adapter is set so the list leaves its loading state and shows the empty
            // text.
            setListAdapter(new RankAdapter(getActivity()));
            setEmptyText(getString(R.string.ranking_error));
        }
    }
}
