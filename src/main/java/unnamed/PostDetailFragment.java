/*
 * Shows one Post, passed in as a parcelable argument, and reports scroll progress to its host
 * activity. newInstance stores the post in the arguments, onAttach keeps the activity as a
 * ScrollCallback, onCreate reads the post back, and onCreateView binds the views and registers the
 * fragment as the scroll view's IntCallback. Each scroll offset becomes a ratio of the cover
 * height, and that ratio drives both values sent to the host.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.redstar.R;

import java.text.SimpleDateFormat;

import me.jalvalio.redstar.model.Post;
import me.jalvalio.redstar.ui.widget.ObservableScrollView;

/**
 * Article screen: cover, title, date, chapeau, content and link. While the article scrolls over
 * its cover, the toolbar colour and the title fade in from 0 to 1.
 */
public final class PostDetailFragment extends Fragment implements IntCallback {

    private Post post;
    private ScrollCallback callback;
    private int coverHeight;

    /**
     * The post travels in the argument bundle so the framework can restore it when it re-creates
     * the fragment; onCreate reads it back under the same key.
     */
    public static Fragment newInstance(Post post) {
        Fragment fragment = new PostDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("extra:item", post);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // ScrollCallback.
        this.callback = (ScrollCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.post = getArguments().getParcelable("extra:item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_detail, container, false);
        ((ObservableScrollView) v.findViewById(R.id.scroll)).setScrollViewCallbacks(this);
        // Divisor of the scroll ratio in onValueChanged; it is set here, before the scroll view
        // can report any offset.
        this.coverHeight = getResources().getDimensionPixelSize(R.dimen.home_cover_height);

        NetworkImageView cover = (NetworkImageView) v.findViewById(R.id.cover);
        TextView title = (TextView) v.findViewById(R.id.title);
        // Same names as the rows of the news list, for the shared-element transition.
        ViewCompat.setTransitionName(cover, "detail:header:image");
        ViewCompat.setTransitionName(title, "detail:header:title");
        cover.setImageUrl(post.getImage(), AppComponents.getInstance(getActivity()).imageLoader);
        title.setText(post.getTitle());
        if (post.getPostDate() != null) {
            // SimpleDateFormat uses the default locale, so day and month names follow the device
            // language; TextFormatter then capitalises the first letter. A post with no date
            // leaves the date view as inflated.
            String date = new SimpleDateFormat("EEEE dd MMMM yyyy").format(post.getPostDate());
            ((TextView) v.findViewById(R.id.date)).setText(TextFormatter.format(date));
        }
        ((TextView) v.findViewById(R.id.chapeau)).setText(post.getChapeau());
        // Content is HTML, rendered as styled text; when it is null the view is left untouched.
        if (post.getContent() != null) {
            ((TextView) v.findViewById(R.id.content)).setText(Html.fromHtml(post.getContent()));
        }

        TextView link = (TextView) v.findViewById(R.id.link);
        // With no link the row is hidden; otherwise the label is linkText, falling back to the raw
        // URL when linkText is empty.
        if (TextUtils.isEmpty(post.getLink())) {
            link.setVisibility(View.GONE);
        } else {
            link.setText(TextUtils.isEmpty(post.getLinkText()) ? post.getLink() : post.getLinkText());
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the URL to whichever app handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(post.getLink())));
                }
            });
        }
        return v;
    }

    /**
     * Called by the ObservableScrollView with its vertical offset. Example: with a coverHeight of
     * 400, a scrollY of 100 gives 0.25, a scrollY of 600 is clamped to 1, and a negative
     * overscroll is clamped to 0.
     */
    @Override
    public final void onValueChanged(int scrollY) {
        // 0 at the top, 1 once the cover has scrolled out of sight.
        float ratio = Math.min(1f, Math.max(0f, (float) scrollY / this.coverHeight));
        if (this.callback != null) {
            // The same ratio goes to the toolbar colour, through ColorUtils.withAlpha on the theme
            // primary colour, and to the title alpha.
            this.callback.onColorChanged(ColorUtils.withAlpha(ratio, getResources().getColor(R.color.theme_primary)));
            this.callback.onAlphaChanged(ratio);
        }
    }
}
