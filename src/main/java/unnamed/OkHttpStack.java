/*
 * Makes Volley's HurlStack open its connections through OkHttp. createConnection returns an
 * HttpURLConnection from an OkUrlFactory, and HurlStack runs the rest of the request on it. Each
 * stack wraps its own OkHttpClient.
 */
package unnamed;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import com.android.volley.toolbox.HurlStack;

public final class OkHttpStack extends HurlStack {
    private final OkUrlFactory urlFactory;

    public OkHttpStack() {
        this(new OkUrlFactory(new OkHttpClient()));
    }

    private OkHttpStack(OkUrlFactory okUrlFactory) {
        this.urlFactory = okUrlFactory;
    }

    @Override
    protected final HttpURLConnection createConnection(URL url) {
        return urlFactory.open(url);
    }
}
