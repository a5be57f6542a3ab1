package unnamed;

/**
 * Receives an int value each time it changes, such as a scroll offset.
 */
public interface IntCallback {
    /**
     * PostDetailFragment reads it as the absolute scroll position.
     */
    void onValueChanged(int value);
}
