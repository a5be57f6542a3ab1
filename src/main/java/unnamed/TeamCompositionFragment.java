/*
 * Shows one side's players from match updates delivered over the shared EventBus. The team index
 * comes from the arguments, and onCreateView builds a list whose sticky-header decoration wraps
 * the same PlayerAdapter. The fragment is registered on the bus only between onStart and onStop,
 * so updates arrive only while it is started; each one is handled on the main thread and replaces
 * the whole list.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.redstar.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

import me.jalvalio.redstar.model.Player;

/**
 * The players of one team of the match (0 or 1), grouped by position under sticky headers.
 */
public final class TeamCompositionFragment extends Fragment {

    private int team;
    private PlayerAdapter adapter;
    private StickyRecyclerHeadersDecoration headers;

    public static Fragment newInstance(int team) {
        Fragment fragment = new TeamCompositionFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("team", team);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.team = getArguments().getInt("team");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView players = (RecyclerView) inflater.inflate(R.layout.fragment_team_composition, container, false);
        this.adapter = new PlayerAdapter(inflater.getContext());
        this.headers = new StickyRecyclerHeadersDecoration(this.adapter);
        players.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        players.setAdapter(this.adapter);
        players.addItemDecoration(this.headers);
        return players;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so adapter and headers already exist when the first event
        // arrives.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.getInstance().unregister(this);
    }

    public void onEventMainThread(MatchEvent event) {
        // Any team value other than 0 selects the second team.
        List<Player> players = this.team == 0 ? event.match.getTeam1Players() : event.match.getTeam2Players();
        // A match without this team's players leaves the current list as it is.
        if (players != null) {
            this.adapter.items.clear();
            this.adapter.items.addAll(players);
            this.adapter.notifyDataSetChanged();
            // Drops the decoration's header views so they are rebuilt for the new items.
            this.headers.invalidateHeaders();
        }
    }
}
