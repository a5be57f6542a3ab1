/*
 * Keeps decoded images in an LruCache, measured in bytes and keyed by URL. The ImageLoader reads
 * and writes the cache through getBitmap and putBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory image cache of the ImageLoader, bounded to an eighth of the heap.
 */
public final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapCache() {
        // maxMemory is in bytes, so a 64 MB heap gives an 8 MB limit.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Counts entries in bytes to match the capacity. Without this method, LruCache would count
        // each entry as 1, and the limit would become a number of images.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
