package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder of the project's RecyclerView rows.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
