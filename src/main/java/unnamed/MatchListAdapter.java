/*
 * Shows each match as a row with both team logos, team names, competition subtitle and date. The
 * logos load through the shared AppComponents image loader. The score field shows the score once
 * it is non-empty, and otherwise the kickoff time. Views are reused through a MatchViewHolder
 * stored as the row tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import com.redstar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import me.jalvalio.redstar.model.Match;

public final class MatchListAdapter extends ArrayAdapter<Match> {

    private final LayoutInflater inflater;
    private final DateFormat timeFormat;
    private final DateFormat dateFormat;

    public MatchListAdapter(Context context, ArrayList<Match> matches) {
        // Resource id 0 because getView inflates its own layout; ArrayAdapter works directly on
        // the passed list.
        super(context, 0, matches);

        this.inflater = LayoutInflater.from(context);
        // Both formats use the device locale; in English "EEEE dd MMMM" gives text such as "Sunday
        // 01 March".
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.dateFormat = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Match match = getItem(position);
        MatchViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_match_item, parent, false);
            holder = new MatchViewHolder();
            holder.team1Logo = (NetworkImageView) convertView.findViewById(R.id.team1_logo);
            holder.team2Logo = (NetworkImageView) convertView.findViewById(R.id.team2_logo);
            holder.date = (TextView) convertView.findViewById(R.id.match_date);
            holder.subtitle = (TextView) convertView.findViewById(R.id.competition_subtitle);
            holder.team1Name = (TextView) convertView.findViewById(R.id.team1_name);
            holder.team2Name = (TextView) convertView.findViewById(R.id.team2_name);
            holder.score = (TextView) convertView.findViewById(R.id.match_score);
            convertView.setTag(holder);
        } else {
            holder = (MatchViewHolder) convertView.getTag();
        }

        // On a recycled row, setImageUrl replaces the previous row's image request with this
        // URL's.
        holder.team1Logo.setImageUrl(match.getTeam1Logo(), AppComponents.getInstance(this.getContext()).imageLoader);
        holder.team2Logo.setImageUrl(match.getTeam2Logo(), AppComponents.getInstance(this.getContext()).imageLoader);
        holder.team1Name.setText(match.getTeam1Name());
        holder.team2Name.setText(match.getTeam2Name());
        // An empty score shows the kickoff time, for example "20:45"; a score such as "2-1" is
        // shown as it is. getScore must not return null.
        holder.score.setText(match.getScore().length() > 0 ? match.getScore() : timeFormat.format(match.getMatchDate()));
        holder.subtitle.setText(match.getCompetitionSubtitle());
        holder.date.setText(TextFormatter.format(dateFormat.format(match.getMatchDate())));

        return convertView;
    }

}
