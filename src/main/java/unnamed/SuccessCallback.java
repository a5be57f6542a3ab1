package unnamed;

import com.android.volley.Response;

/**
 * Receives a parsed API response. Volley calls onResponse, which hands the object on.
 */
public interface SuccessCallback extends Response.Listener<Object> {
    void onSuccess(Object response);

    @Override
    default void onResponse(Object response) {
        onSuccess(response);
    }
}
