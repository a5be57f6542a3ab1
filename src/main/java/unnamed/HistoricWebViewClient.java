/*
 * Intercepts every link opened in the historic WebView and shows it in HistoricDetailActivity
 * instead.
 */
package unnamed;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.jalvalio.redstar.ui.activity.HistoricDetailActivity;

final class HistoricWebViewClient extends WebViewClient {

    final HistoricFragment owner;

    HistoricWebViewClient(HistoricFragment owner) {
        this.owner = owner;
    }

    /**
     * Returning true stops the WebView loading the URL itself; CLEAR_TOP with SINGLE_TOP reuses an
     * existing detail activity rather than stacking another.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(this.owner.getActivity(), HistoricDetailActivity.class);
        intent.putExtra(HistoricDetailActivity.EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.startActivity(intent);
        return true;
    }

}
