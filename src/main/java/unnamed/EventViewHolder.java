package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of an event list item to avoid calling the findViewById() method on each event.
 * The holder is stored as the tag of the item view, so recycled views reuse it.
 */
final class EventViewHolder {
    TextView time;
    TextView title;
    TextView content;
    /**
     * Timeline segments. Start is hidden on the first event, end on the last.
     */
    View timelineStart;
    View timelineEnd;
}
