package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * This class is the base class for all our model adapter.
 */
public abstract class ModelAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Attributes
     */
    public ArrayList<M> items = new ArrayList<M>();

    final Context context;

    /**
     * Stable ids are set in the constructor, before any observer can register, because the flag
     * may not change after that.
     */
    public ModelAdapter(Context context) {
        super();
        // enable stable ids; not allowed once observers are registered
        setHasStableIds(true);
        this.context = context;
    }

    /**
     * Method that return item at a particular position.
     *
     * @param position
     * @return item at a particular position.
     */
    public final M getItem(int position) {
        return items.get(position);
    }

    /**
     * Method that return the item id.
     *
     * @param position
     * @return item id.
     */
    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so an id only stays stable while items are not inserted,
        // removed or reordered.
        return position;
    }

    /**
     * Method that return the amount of items.
     *
     * @return amount of items.
     */
    @Override
    public final int getItemCount() {
        // An empty list gives a count of zero, and getItem must not be called in that case.
        return items.size();
    }

}
