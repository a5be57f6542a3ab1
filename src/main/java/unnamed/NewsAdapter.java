/*
 * Binds news posts to list rows, each showing a network-loaded cover image and a title, and reuses
 * rows through a cached holder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import com.redstar.R;

import java.util.ArrayList;

import me.jalvalio.redstar.model.Post;

/**
 * Provide methods to populate list views for news entries
 */
public final class NewsAdapter extends ArrayAdapter<Post> {

    /**
     * Attributes
     */
    private LayoutInflater inflater;

    /**
     * Instantiates a new News adapter.
     *
     * @param context the context
     */
    public NewsAdapter(Context context) {
        // Layout id 0 is passed because getView inflates rows itself; the list starts empty and is
        // filled through the ArrayAdapter methods.
        super(context, 0, new ArrayList<Post>());
        inflater = LayoutInflater.from(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // The post comes from the ArrayAdapter's backing list; its image URL is loaded through the
        // shared image loader.
        Post news = getItem(position);
        final NewsItemHolder holder;
        // A null view means no recycled row is available, so a row is inflated and its child
        // lookups are cached once.
        if (view == null) {
            // inflate new view
            view = inflater.inflate(R.layout.list_news_item, viewGroup, false);
            holder = new NewsItemHolder();
            holder.coverPhoto = (NetworkImageView) view.findViewById(R.id.cover_photo);
            holder.title = (TextView) view.findViewById(R.id.title);
            // store retrieved objects
            view.setTag(holder);
        } else {
            // recreate stored holder
            holder = (NewsItemHolder) view.getTag();
        }

        // populate
        holder.coverPhoto.setImageUrl(news.getImage(), AppComponents.getInstance(getContext()).imageLoader);
        holder.title.setText(news.getTitle());

        return view;
    }

}
