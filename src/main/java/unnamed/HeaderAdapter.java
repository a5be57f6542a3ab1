package unnamed;

import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * Sticky section headers of a RecyclerView: rows with the same header id share one header.
 */
public interface HeaderAdapter extends StickyRecyclerHeadersAdapter<RecyclerViewHolder> {
    RecyclerViewHolder createHeaderViewHolder(ViewGroup parent);

    void bindHeader(RecyclerViewHolder holder, int position);

    @Override
    default RecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    default void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        bindHeader(holder, position);
    }
}
