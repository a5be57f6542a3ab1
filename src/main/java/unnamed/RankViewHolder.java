/*
 * Cached child views of one ranking row, filled by RankAdapter on each getView and kept as the
 * row's tag.
 */
package unnamed;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class RankViewHolder {

    TextView rank;

    NetworkImageView teamLogo;

    TextView teamName;

    TextView points;

    TextView played;

    TextView victories;

    TextView draws;

    TextView loses;

    TextView goalsFor;

    TextView goalsAgainst;

    TextView goalDiff;

}
