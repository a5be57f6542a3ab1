package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives a failed API request. Volley calls onErrorResponse, which hands the error on.
 */
public interface ErrorCallbacks extends Response.ErrorListener {
    void onError(VolleyError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onError(error);
    }
}
