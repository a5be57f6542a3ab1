/*
 * Wraps a player group header view and keeps its position label, which PlayerAdapter sets to the
 * plural group title.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.redstar.R;

final class PlayerHeaderHolder extends RecyclerView.ViewHolder {

    TextView positionText;

    public PlayerHeaderHolder(View itemView) {
        super(itemView);
        this.positionText = (TextView) itemView.findViewById(R.id.position);
    }
}
