/*
 * Tab inside the match detail pager that lists live match events. While started, it receives
 * MatchEvent posts over the event bus and replaces the adapter's contents with them. It also keeps
 * its list in step with the shared collapsing header. onScroll reports to the parent callback how
 * far the list has scrolled. onScrollChanged and onHeaderHeightChanged let the parent push the
 * header's translation and height into this list.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.redstar.R;

public final class LiveFragment extends BaseTabFragment implements AbsListView.OnScrollListener {

  private LiveEventsAdapter adapter;
  private ListView listView;
  private int headerOffset;
  private TextView emptyView;

  public static BaseTabFragment newInstance() {
    return new LiveFragment();
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_live, container, false);
    this.listView = ((ListView) rootView.findViewById(android.R.id.list));
    this.listView.setOnScrollListener(this);
    this.emptyView = ((TextView) rootView.findViewById(android.R.id.empty));
    this.emptyView.setText(R.string.loading_in_progress);
    this.adapter = new LiveEventsAdapter(inflater.getContext());
    this.listView.setEmptyView(emptyView);
    this.listView.setAdapter(this.adapter);
    // Starting header height; it is replaced by the measured value through onHeaderHeightChanged.
    this.headerOffset = getResources().getDimensionPixelSize(R.dimen.offset_header_with_pager);
    return rootView;
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Registered only between onStart and onStop, so events posted while the tab is stopped are
    // missed, and the list keeps the last one it received.
    EventBusHelper.getInstance().register(this);
  }

  @Override
  public final void onStop() {
    super.onStop();
    EventBusHelper.getInstance().unregister(this);
  }

  /**
   * The event bus calls this on the main thread, so adapter and view updates are allowed here. A
   * null events list keeps the current rows but still replaces the loading text.
   */
  @SuppressWarnings("unused")
  public final void onEventMainThread(final MatchEvent event) {
    if (event.match.getEvents() != null) {
      this.adapter.clear();
      this.adapter.addAll(event.match.getEvents());
    }
    this.emptyView.setText(R.string.no_match_events);
  }

  @Override
  public final void onHeaderHeightChanged(final int height) {
    if ((this.listView != null) && (this.headerOffset != height)) {
      this.headerOffset = height;
      // The adapter gets the new height too. The first child's height is set directly only when it
      // differs, which avoids a needless layout pass.
      this.adapter.headerOffset = this.headerOffset;
      View child = this.listView.getChildAt(0);
      if (child != null) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (height != layoutParams.height) {
          layoutParams.height = height;
          child.setLayoutParams(layoutParams);
        }
      }
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Total scrolled distance, counting the header offset once the first row is gone
    int pos = 0;
    // Nothing is reported when there is no callback; with a callback but no child, 0 is reported.
    if (this.callback != null) {
      if (this.listView != null) {
        View child = this.listView.getChildAt(0);
        if (child != null) {
          int firstVisiblePosition = this.listView.getFirstVisiblePosition();
          int top = child.getTop();
          // Once row 0 has scrolled away, the header offset counts in full, and the first visible
          // child's height stands in for every row above it.
          if (firstVisiblePosition > 0) {
            pos = this.headerOffset;
          }
          // With headerOffset 600, child height 200, first visible position 3 and top -50, the
          // result is 600 + 50 + 200 * 3 = 1250.
          pos += -top + child.getHeight() * firstVisiblePosition;
        }
      }
      this.callback.onValueChanged(pos);
    }
  }

  @Override
  public final void onScrollChanged(int scroll) {
    // This is skipped when the value equals scrollY, the last value applied, so a report cannot
    // feed back into the list that sent it.
    if ((scroll != this.scrollY) && (this.listView != null)) {
      // scroll is the header translation from the parent, zero or negative, so row 0 is placed
      // that many pixels above the list top to mirror the header.
      this.listView.setSelectionFromTop(0, scroll);
      this.scrollY = scroll;
    }
  }
}
