/*
 * Handles the "/posts" response for HomeFragment. Posts are added to the fragment's adapter
 * whether or not a view exists. When the view exists, the empty text becomes the no-news text and
 * the adapter is attached to the news list.
 */
package unnamed;

import com.linearlistview.LinearListView;
import com.redstar.R;

import me.jalvalio.redstar.model.PostsList;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PostsListCallback implements Response.Listener<PostsList>, Response.ErrorListener {
  final HomeFragment fragment;

  PostsListCallback(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(PostsList postsList) {
    this.fragment.adapter.addAll(postsList.getPosts());
    if (this.fragment.rootView != null) {
      this.fragment.emptyView.setText(R.string.no_news);
      ((LinearListView) this.fragment.rootView.findViewById(R.id.news)).setAdapter(this.fragment.adapter);
    }
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    if (this.fragment.rootView != null) {
      // On error the same no-news text shows, and the adapter, possibly empty, is attached, which
      // replaces the loading text.
      this.fragment.emptyView.setText(R.string.no_news);
      ((LinearListView) this.fragment.rootView.findViewById(R.id.news)).setAdapter(this.fragment.adapter);
    }
  }
}
