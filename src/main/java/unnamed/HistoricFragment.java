package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.redstar.R;

/**
 * This class provide methods to populate a tab that give
 * access to the club historic
 */
public final class HistoricFragment extends Fragment {

    /**
     * Attributes
     */
    private WebView webView;

    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        this.webView = (WebView) v;
        return v;
    }

    /**
     * {@inheritDoc}
     *
     * @param view
     * @param savedState
     */
    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        WebSettings settings = this.webView.getSettings();
        // JavaScript runs in the bundled local asset page.
        settings.setJavaScriptEnabled(true);
        this.webView.loadUrl("file:///android_asset/historique.html");
        // The client is set after loadUrl starts, so links followed later are handled by
        // HistoricWebViewClient.
        this.webView.setWebViewClient(new HistoricWebViewClient(this));
    }

    /**
     * Instantiates a new HistoricFragment.
     *
     * @return the HistoricFragment
     */
    public static Fragment newInstance() {
        return new HistoricFragment();
    }

}
