package me.jalvalio.redstar.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page linked from the club history in a WebView.
 */
public class HistoricDetailActivity extends ActionBarActivity {

	/** Adresse de la page à afficher */
	public static final String EXTRA_URL = "extra:url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WebView is the whole screen; no layout file is inflated.
		WebView webView = new WebView(this);
		// Links followed inside the page stay in this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The starting intent must carry EXTRA_URL; nothing else picks the page.
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
