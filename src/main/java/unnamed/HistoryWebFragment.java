/*
 * Shows an HTML page bundled in the app's assets inside a WebView, with JavaScript enabled. The
 * view is captured in onCreateView and the page is loaded in onViewCreated.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.redstar.R;

public final class HistoryWebFragment extends Fragment {
  private WebView webView;

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_webview, container, false);
    // The cast needs the root element of fragment_webview to be a WebView itself; any other root
    // throws ClassCastException here.
    this.webView = ((WebView) v);
    return v;
  }

  @Override
  public final void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.loadUrl("file:///android_asset/historique-palmares.html");
  }

  public static Fragment newInstance() {
    return new HistoryWebFragment();
  }
}
