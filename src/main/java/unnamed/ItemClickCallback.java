package unnamed;

import android.view.View;

import com.linearlistview.LinearListView;

/**
 * Receives a tap on a LinearListView row as the row view and its position.
 */
public interface ItemClickCallback extends LinearListView.OnItemClickListener {
    void onItemClick(View view, int position);

    @Override
    default void onItemClick(LinearListView parent, View view, int position, long id) {
        onItemClick(view, position);
    }
}
