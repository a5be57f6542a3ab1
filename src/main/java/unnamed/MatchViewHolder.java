/*
 * Caches one match row's logo and text views, so MatchListAdapter looks them up only when it
 * inflates the row.
 */
package unnamed;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class MatchViewHolder {

    NetworkImageView team1Logo;
    NetworkImageView team2Logo;
    TextView team1Name;
    TextView team2Name;
    TextView score;
    TextView date;
    TextView subtitle;

}
