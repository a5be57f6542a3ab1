package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base class for some dashboard tab fragment
 */
public abstract class BaseTabFragment extends Fragment {

    /**
     * Attributes
     */
    protected IntCallback callback;

    /**
     * Last scroll offset applied, so a repeated value can be skipped.
     */
    protected int scrollY = 0;

    /**
     * Public or default constructor
     */
    protected BaseTabFragment() {
        super();
    }

    /**
     * Sets callback.
     *
     * @param callback the callback
     */
    public final void setCallback(IntCallback callback) {
        // Can be null. Subclasses check for null before they use it.
        this.callback = callback;
    }

    /**
     * Describe action on scroll changed
     *
     * @param scrollY the scroll y
     */
    public abstract void onScrollChanged(int scrollY);

    /**
     * Describe action on header height changed
     *
     * @param headerHeight the header height
     */
    public abstract void onHeaderHeightChanged(int headerHeight);

}
