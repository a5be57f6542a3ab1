/*
 * Feeds a list of ranking rows from the public ranks list, with two row layouts: a special one for
 * the team whose name matches the app's club name, and the usual one for the rest. Rows are
 * recycled through a RankViewHolder kept as the view's tag, and every bind refills all the labels
 * and the team logo, which loads through the shared image loader.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import com.redstar.R;

import java.util.ArrayList;
import java.util.List;

import me.jalvalio.redstar.model.Rank;

/**
 * Adapter class used to display rankings
 */
public final class RankAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Backing list read by every getter; a change shows only once the adapter is notified.
     */
    public List<Rank> ranks = new ArrayList<Rank>();

    /**
     * Instantiates a new Rank adapter.
     *
     * @param context the context
     */
    public RankAdapter(Context context) {
        // Inflater and context are kept for getView; the context also supplies the club name and
        // the points format.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return ranks.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getItem(int position) {
        return getRank(position);
    }

    /**
     * Gets rank by position
     *
     * @param position the position
     * @return the rank
     */
    private Rank getRank(int position) {
        return ranks.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which is 0 or 1.
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getItemViewType(int position) {
        // Case-insensitive name match: with a club name of "Alpha", a row named "ALPHA" gets type
        // 1 and the special layout, any other row gets 0.
        return context.getString(R.string.app_club_name).toLowerCase().equals(getRank(position).getTeamName().toLowerCase()) ? 1 : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Rank rank = getRank(position);
        final RankViewHolder holder;
        // The layout is chosen only when a view is first inflated. A recycled view keeps its
        // layout, and the list hands it back only for a row of the same view type.
        if (view == null) {

            final int layoutId;
            if (getItemViewType(position) == 1) {
                layoutId = R.layout.list_rank_item_special;
            } else {
                layoutId = R.layout.list_rank_item;
            }

            // Inflating against the parent without attaching gives the row the parent's layout
            // params.
            view = inflater.inflate(layoutId, viewGroup, false);
            holder = new RankViewHolder();
            holder.rank = (TextView) view.findViewById(R.id.team_rank);
            holder.teamLogo = (NetworkImageView) view.findViewById(R.id.team_logo);
            holder.teamName = (TextView) view.findViewById(R.id.team_name);
            holder.points = (TextView) view.findViewById(R.id.team_points);
            holder.played = (TextView) view.findViewById(R.id.ranking_played);
            holder.victories = (TextView) view.findViewById(R.id.ranking_victory);
            holder.draws = (TextView) view.findViewById(R.id.ranking_null);
            holder.loses = (TextView) view.findViewById(R.id.ranking_defeat);
            holder.goalsFor = (TextView) view.findViewById(R.id.ranking_goalfor);
            holder.goalsAgainst = (TextView) view.findViewById(R.id.ranking_goalagainst);
            holder.goalDiff = (TextView) view.findViewById(R.id.ranking_diff);
            // store references
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was inflated.
            holder = (RankViewHolder) view.getTag();
        }

        // populate data
        holder.rank.setText(String.valueOf(rank.getRank()));
        holder.teamLogo.setImageUrl(rank.getTeamLogo(), AppComponents.getInstance(context).imageLoader);
        holder.teamName.setText(rank.getTeamName());
        // team_points is a format string that receives the points value.
        holder.points.setText(context.getString(R.string.team_points, rank.getPoints()));
        holder.played.setText(rank.getPlayed());
        holder.victories.setText(rank.getVictories());
        holder.draws.setText(rank.getDraws());
        holder.loses.setText(rank.getLoses());
        holder.goalsFor.setText(rank.getBp());
        holder.goalsAgainst.setText(rank.getBc());
        holder.goalDiff.setText(rank.getDiff());

        return view;
    }

}
