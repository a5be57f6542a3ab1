/*
 * Lists match events below a blank header row, so position 0 is a spacer with height headerOffset
 * and event i sits at position i + 1. Each event's HTML content becomes plain text and is split at
 * its first blank line into an optional title and a body. Rows are coloured by category, with "1"
 * drawn as a goal and "5" as a substitution. The timeline segment above the first event and below
 * the last are hidden so the line starts and ends at those markers.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.redstar.R;

import me.jalvalio.redstar.model.Event;

public class LiveEventsAdapter extends ArrayAdapter<Event> {

    /**
     * Class name used as log tag
     */
    @SuppressWarnings("unused")
    private static final String logTag = LiveEventsAdapter.class.getSimpleName();

    /**
     * View types count in this adapter
     */
    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * Inflater used to create the item views in the getView method
     */
    private final LayoutInflater inflater;

    /**
     * The height of the top empty view
     */
    public int headerOffset;

    /**
     * The Resources of the given context to access to colors
     */
    private Resources resources;

    public LiveEventsAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layouts instead of using
        // ArrayAdapter's.
        super(context, 0);
        this.inflater = LayoutInflater.from(this.getContext());
        this.resources = context.getResources();
        // Read once here. A later change to the public headerOffset applies only to header views
        // inflated after it.
        this.headerOffset = context.getResources().getDimensionPixelSize(R.dimen.offset_header_with_pager);
    }

    @Override
    public int getCount() {
        // One more row for the spacer, none without events so that the empty view shows.
        return super.getCount() == 0 ? 0 : super.getCount() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match getItemViewType, which returns only 0 and 1.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 every event row, so a recycled view only goes to a row
        // of the same kind.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.getItemViewType(position) == 0) {
            // Top empty view
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.list_empty_header_item, parent, false);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                // Only a freshly inflated header is resized; a recycled header keeps the height it
                // already has.
                if (headerOffset != params.height) {
                    params.height = headerOffset;
                    convertView.setLayoutParams(params);
                }
            }
        } else {
            // Skips the header; for example, position 3 shows the event at index 2.
            int currentPos = position - 1;

            Event event = this.getItem(currentPos);

            EventViewHolder holder;
            if (convertView == null) {
                holder = new EventViewHolder();
                convertView = this.inflater.inflate(R.layout.detailed_match_event, parent, false);
                holder.time = (TextView) convertView.findViewById(R.id.event_time);
                holder.title = (TextView) convertView.findViewById(R.id.event_title);
                holder.content = (TextView) convertView.findViewById(R.id.event_content);
                holder.timelineStart = convertView.findViewById(R.id.timeline_start);
                holder.timelineEnd = convertView.findViewById(R.id.timeline_end);
                convertView.setTag(holder);
            } else {
                // A recycled event row always carries the EventViewHolder set as its tag when it
                // was inflated.
                holder = (EventViewHolder) convertView.getTag();
            }

            // Markup is stripped, and the splitting below works on the line breaks this conversion
            // leaves.
            String content = Html.fromHtml(event.getContent()).toString();

            // A title is taken only when "\n\n" occurs after index 0 and at least twice. For
            // "Goal!\n\nA\n\nB\n" the first is at 5 and the last at 8, so the title is "Goal!" and
            // the body is "A\n\nB".
            if (content.indexOf("\n\n") > 0 && content.indexOf("\n\n") != content.lastIndexOf("\n\n")) {
                // If the title exists
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(content.substring(0, content.indexOf("\n\n")));
                // The body runs from just past the first blank line to just before the final
                // newline, which lies after the second "\n\n".
                holder.content.setText(content.substring(content.indexOf("\n\n") + 2, content.lastIndexOf("\n")));
            } else {
                // Set the content only
                holder.title.setVisibility(View.GONE);
                // Ends before the last newline; a text without one is shown whole.
                holder.content.setText(content.lastIndexOf("\n") < 0 ? content : content.substring(0, content.lastIndexOf("\n")));
            }

            // Display / Hide the top / bottom line depending on the position
            if (currentPos == 0) {
                // The first event hides the segment above its marker and the last hides the one
                // below. Every row sets both because views are recycled.
                holder.timelineStart.setVisibility(View.INVISIBLE);
                holder.timelineEnd.setVisibility(View.VISIBLE);
            } else if (position == this.getCount() - 1) {
                // getCount includes the header, so position getCount() - 1 is the last event. With
                // a single event, the first-event branch is taken instead.
                holder.timelineStart.setVisibility(View.VISIBLE);
                holder.timelineEnd.setVisibility(View.INVISIBLE);
            } else {
                holder.timelineStart.setVisibility(View.VISIBLE);
                holder.timelineEnd.setVisibility(View.VISIBLE);
            }

            // The category is compared as text, and anything other than "1" or "5", including
            // null, falls to the default style. Each branch sets the row background, time style,
            // title icon and timeline colours, since a recycled row may have shown another
            // category.
            if ("1".equals(event.getCategory())) {
                // Goal

                convertView.setBackgroundColor(resources.getColor(R.color.theme_primary));

                holder.time.setTextColor(this.resources.getColor(R.color.theme_primary));
                holder.time.setBackgroundResource(R.drawable.bg_circle_inverse);

                holder.title.setTextColor(this.resources.getColor(R.color.primary_text));
                // The padding of 20 is in pixels, the unit setCompoundDrawablePadding takes.
                holder.title.setCompoundDrawablePadding(20);
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_goal, 0, 0, 0);

                holder.content.setTextColor(this.resources.getColor(R.color.primary_text));

                holder.timelineStart.setBackgroundColor(this.resources.getColor(R.color.primary_text));
                holder.timelineEnd.setBackgroundColor(this.resources.getColor(R.color.primary_text));
            } else if ("5".equals(event.getCategory())) {
                // Substitution
                convertView.setBackgroundColor(resources.getColor(R.color.light_grey));

                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_substitution, 0, 0, 0);
                holder.title.setCompoundDrawablePadding(20);

                holder.time.setTextColor(this.resources.getColor(R.color.primary_text));
                holder.time.setBackgroundResource(R.drawable.bg_circle);

                holder.content.setTextColor(this.resources.getColor(R.color.body_text_1));

                holder.timelineStart.setBackgroundColor(this.resources.getColor(R.color.body_text_1));
                holder.timelineEnd.setBackgroundColor(this.resources.getColor(R.color.body_text_1));
            } else {
                convertView.setBackgroundColor(resources.getColor(R.color.light_grey));
                // Null drawables remove any icon left by a recycled goal or substitution row.
                holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                holder.time.setTextColor(this.resources.getColor(R.color.primary_text));
                holder.time.setBackgroundResource(R.drawable.bg_circle);

                holder.content.setTextColor(this.resources.getColor(R.color.body_text_1));

                holder.timelineStart.setBackgroundColor(this.resources.getColor(R.color.body_text_1));
                holder.timelineEnd.setBackgroundColor(this.resources.getColor(R.color.body_text_1));
            }
            holder.time.setText(event.getTime());
        }

        return convertView;
    }
}
