/*
 * Holds the child views of one player row, looked up once when the row is created, and the row's
 * pending photo request.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;

import com.redstar.R;

import me.jalvalio.redstar.ui.widget.BezelImageView;

final class PlayerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the face-cropped bitmap from FaceCropCallback.
     */
    BezelImageView photo;

    /**
     * The photo request of the current binding, cancelled when the holder is bound again.
     */
    ImageRequest photoRequest;

    /**
     * Number, name, age, size and weight labels, each set as text by PlayerAdapter on bind.
     */
    TextView number;

    TextView name;

    TextView age;

    TextView size;

    TextView weight;

    public PlayerViewHolder(View view) {
        super(view);
        photo = (BezelImageView) view.findViewById(R.id.photo);
        number = (TextView) view.findViewById(R.id.number);
        name = (TextView) view.findViewById(R.id.name);
        age = (TextView) view.findViewById(R.id.age);
        size = (TextView) view.findViewById(R.id.size);
        weight = (TextView) view.findViewById(R.id.weight);
    }

}
