/*
 * Fake club API for tests. start makes this object the MockWebServer dispatcher and points the
 * JVM's HTTP proxy properties at the server, so app requests to any host reach it; shutdown clears
 * those properties again. Tests set up bodies per endpoint with json or fail before the app asks
 * for them, and dispatch looks up the part of the request path after the API base. waitUntil pumps
 * the Robolectric main looper so that response callbacks posted there run.
 */
package unnamed;

import org.junit.Assert;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import okio.Buffer;

import org.robolectric.shadows.ShadowLooper;

/**
 * The club API in tests: a MockWebServer that the app reaches as its HTTP proxy, with bodies
 * gzipped as the real server sends them. Endpoints not set answer 404.
 */
public final class ClubApi extends Dispatcher {
    /**
     * Prefix of every API path; the rest of the path is the key looked up in responses.
     */
    private static final String BASE = "/api/YOUR_API_KEY";

    final MockWebServer server = new MockWebServer();
    /**
     * Written from the test thread and read by dispatch on the server's threads, hence a
     * concurrent map; a later json or fail for the same endpoint replaces the earlier entry.
     */
    private final Map<String, MockResponse> responses = new ConcurrentHashMap<String, MockResponse>();

    public ClubApi start() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return this;
    }

    public void shutdown() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    public ClubApi json(String endpoint, String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        // Single quotes become double quotes so tests can write JSON in Java strings without
        // escapes; an apostrophe inside a value is turned into a quote as well.
        gzip.write(json.replace('\'', '"').getBytes("UTF-8"));
        gzip.close();
        responses.put(endpoint, new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
        return this;
    }

    public ClubApi fail(String endpoint) {
        responses.put(endpoint, new MockResponse().setResponseCode(500));
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        int base = path.indexOf(BASE);
        // indexOf rather than a prefix test, since a proxied request may carry the whole URL as
        // its path. Example: .../api/YOUR_API_KEY/ranking gives the key /ranking; a query string
        // would stay part of the key.
        MockResponse response = base < 0 ? null : responses.get(path.substring(base + BASE.length()));
        return response != null ? response : new MockResponse().setResponseCode(404);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Checked after each idle, so the callbacks have run before the condition is tested.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        Assert.fail("condition not met in time");
    }
}
