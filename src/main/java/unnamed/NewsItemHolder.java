/*
 * Child views of one news row, cached in the row's tag by NewsAdapter.
 */
package unnamed;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class NewsItemHolder {

    NetworkImageView coverPhoto;

    TextView title;

}
