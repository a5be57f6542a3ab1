/*
 * Home screen that shows the next match and a list of news posts. onCreateView builds the views
 * and a fresh NewsAdapter. onActivityCreated then queues two API requests, whose results go to
 * HomeFragmentCallback and PostsListCallback. Those callbacks read this fragment's package-visible
 * rootView, emptyView and adapter fields. Tapping a news row opens PostActivity with that item and
 * a shared-element transition on the row's cover and title.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.redstar.R;

import me.jalvalio.redstar.model.Home;
import me.jalvalio.redstar.model.PostsList;
import me.jalvalio.redstar.ui.activity.PostActivity;

public class HomeFragment extends Fragment implements LinearListView.OnItemClickListener {

  private static final String TAG = HomeFragment.class.getSimpleName();

  /**
   * Both callbacks are built once per fragment instance and keep a reference back to it, so a
   * response that arrives after the view is destroyed still reaches them. They check rootView or
   * getView before touching any view.
   */
  private HomeFragmentCallback nextMatchCallback = new HomeFragmentCallback(this);
  private PostsListCallback postsCallback = new PostsListCallback(this);

  NewsAdapter adapter;

  View rootView;
  TextView emptyView;

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
    // The loading text shows until a posts response or error replaces it with the no-news text.
    this.emptyView = ((TextView) this.rootView.findViewById(android.R.id.empty));
    this.emptyView.setText(R.string.loading_in_progress);
    LinearListView v = (LinearListView) rootView.findViewById(R.id.news);
    v.setOnItemClickListener(this);
    v.setEmptyView(this.emptyView);
    // Built with each new view, so a recreated view starts with an empty list that
    // PostsListCallback fills and attaches.
    this.adapter = new NewsAdapter(inflater.getContext());
    return this.rootView;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Requests are sent on a restore too: the recreated views and adapter start empty.
    AppComponents.getInstance(getActivity()).addToRequestQueue(new ApiRequest("/home", Home.class, this.nextMatchCallback, this.nextMatchCallback));
    AppComponents.getInstance(getActivity()).addToRequestQueue(new ApiRequest("/posts", PostsList.class, this.postsCallback, this.postsCallback));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so that PostsListCallback skips view updates once the view is gone.
    this.rootView = null;
  }

  @Override
  public final void onItemClick(LinearListView parent, View view, int position, long id) {
    Intent intent = new Intent(getActivity(), PostActivity.class);
    // The cover and title of the tapped row are paired with these transition names, and the
    // started screen must use the same names for the shared-element animation.
    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(view.findViewById(R.id.cover), "detail:header:image"), new Pair<View, String>(view.findViewById(R.id.title), "detail:header:title"));
    intent.putExtra("detail:item", this.adapter.getItem(position));
    // ActivityCompat applies the options bundle only where the platform supports scene
    // transitions, and otherwise just starts the activity.
    ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
  }
}
