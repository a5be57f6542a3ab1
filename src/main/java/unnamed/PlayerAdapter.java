package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageRequest;

import com.redstar.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import me.jalvalio.redstar.model.Player;

/**
 * Provide methods to populate a list of player
 */
public final class PlayerAdapter extends ModelAdapter<Player, RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * The layout inflater
     */
    private final LayoutInflater inflater;

    /**
     * The face detector crop options
     */
    FaceOptions cropOptions = new FaceOptions();

    /**
     * Instantiates a new Player adapter.
     *
     * @param context the context
     */
    public PlayerAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every player row uses one layout. Headers come from onCreateHeaderViewHolder instead.
        View view = inflater.inflate(R.layout.team_player_item, viewGroup, false);
        return new PlayerViewHolder(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
        Player player = getItem(position);

        // Each bind starts a new image request. The callback writes into this holder, so the
        // request of its previous binding is cancelled and cannot deliver a stale photo.
        if (holder.photoRequest != null) {
            holder.photoRequest.cancel();
        }
        FaceCropCallback callback = new FaceCropCallback(this, holder);
        // Width and height 0 are passed for the decoded bitmap, and the result is given to the
        // face-crop callback.
        holder.photoRequest = new ImageRequest(player.getImage(), callback, 0, 0, null, null);
        AppComponents.getInstance(context).addToRequestQueue(holder.photoRequest);

        holder.number.setText(player.getNumber());
        holder.name.setText(player.getFirstName() + " " + player.getLastName());
        // Age, size and weight are joined into one line through these literal separators.
        holder.age.setText(player.getAge() + " ANS - ");
        holder.size.setText(player.getSize() + " CM - ");
        holder.weight.setText(player.getWeight() + " KG");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerHeaderHolder header = (PlayerHeaderHolder) holder;
        Player player = getItem(position);
        String title;
        // "milieu" takes an "x" plural, while other position names take an "s".
        if ("milieu".equals(player.getPosition().toLowerCase())) {
            title = player.getPosition() + "x";
        } else {
            title = player.getPosition() + "s";
        }
        header.positionText.setText(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.team_player_header, viewGroup, false);
        return new PlayerHeaderHolder(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getHeaderId(int position) {
        // Rows with the same position share a header id, so players must be sorted by position for
        // their headers to group together.
        return Math.abs(getItem(position).getPosition().hashCode());
    }
}
