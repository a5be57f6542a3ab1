/*
 * Receives the "/home" API response for HomeFragment and fills the next-match card with the label,
 * date, time, place, both team names and both logos. Both the success and the error path first
 * check that the fragment still has a view, because the request can finish after the view is
 * destroyed. When the next match's status is "now", the card becomes clickable and opens the live
 * screen through NextMatchClickListener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import com.redstar.R;

import java.text.SimpleDateFormat;

import me.jalvalio.redstar.model.Home;

final class HomeFragmentCallback implements Response.Listener<Home>, Response.ErrorListener {
    final HomeFragment fragment;

    HomeFragmentCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(final Home home) {
        if (this.fragment.getView() != null) {
            final View view = this.fragment.getView();
            ((TextView) this.fragment.getView().findViewById(R.id.label_next_match)).setText(R.string.next_match);
            // Both formats use the default locale: "EEEE dd MMMM" gives the full weekday, a
            // two-digit day and the full month name, and "HH:mm" gives a 24-hour time such as
            // 20:45. TextFormatter then formats each string before it is shown.
            String date = new SimpleDateFormat("EEEE dd MMMM").format(home.getNextMatch().getMatchDate());
            String time = new SimpleDateFormat("HH:mm").format(home.getNextMatch().getMatchDate());
            ((TextView) view.findViewById(R.id.next_match_date)).setText(TextFormatter.format(date));
            ((TextView) view.findViewById(R.id.match_time)).setText(TextFormatter.format(time));
            ((TextView) view.findViewById(R.id.match_location)).setText(home.getNextMatch().getPlace());
            ((NetworkImageView) view.findViewById(R.id.team1_logo)).setImageUrl(home.getNextMatch().getTeam1Logo(), AppComponents.getInstance(this.fragment.getActivity()).imageLoader);
            ((TextView) view.findViewById(R.id.team1_name)).setText(home.getNextMatch().getTeam1Name());
            ((NetworkImageView) view.findViewById(R.id.team2_logo)).setImageUrl(home.getNextMatch().getTeam2Logo(), AppComponents.getInstance(this.fragment.getActivity()).imageLoader);
            ((TextView) view.findViewById(R.id.team2_name)).setText(home.getNextMatch().getTeam2Name());
            // equals is called on the status, so the status must be non-null here; only "now" sets
            // a click listener.
            if (home.getNextMatch().getStatus().equals("now")) {
                // This goes through rootView, which HomeFragment clears only in onDestroyView;
                // getView was non-null above, so rootView is still set.
                this.fragment.rootView.findViewById(R.id.next_match).setOnClickListener(new NextMatchClickListener(this, home));
            }
        }
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        // Checked like onResponse: the view can be gone while the fragment is still added.
        if (this.fragment.getView() != null) {
            ((TextView) this.fragment.getView().findViewById(R.id.label_next_match)).setText(R.string.home_next_match_error);
        }
    }

}
