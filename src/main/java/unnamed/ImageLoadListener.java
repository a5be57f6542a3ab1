package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Receives a downloaded bitmap from an ImageRequest.
 */
public interface ImageLoadListener extends Response.Listener<Bitmap> {
    void onBitmapLoaded(Object response);

    @Override
    default void onResponse(Bitmap response) {
        onBitmapLoaded(response);
    }
}
