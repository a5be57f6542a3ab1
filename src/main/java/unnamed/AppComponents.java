/*
 * Keeps one process-wide instance holding a Volley request queue backed by OkHttpStack, and an
 * ImageLoader that shares that queue with a BitmapCache. Callers get it through getInstance and
 * submit requests with addToRequestQueue, which sets retry and caching before queuing.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class AppComponents {
    
    private static AppComponents instance = null;
    private static Context context = null;
    private RequestQueue requestQueue;
    public ImageLoader imageLoader;

    private AppComponents(Context context) {
        // The static context must be set first, because getRequestQueue reads it to build the
        // queue.
        AppComponents.context = context;
        requestQueue = this.getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The application context is used so the queue holds no reference to the passed
            // context.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttpStack());
        }
        return requestQueue;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized AppComponents getInstance(Context context) {
        if (instance == null) {
            instance = new AppComponents(context);
        }
        return instance;
    }

    public final <T> void addToRequestQueue(Request<T> request) {
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setShouldCache(true);

        getRequestQueue().add(request);
    }
}
