package unnamed;

/**
 * Told by an article screen as it scrolls over its cover: the toolbar colour and the title alpha.
 */
public interface ScrollCallback {
    void onColorChanged(int color);

    /**
     * From 0, hidden, to 1, fully shown.
     */
    void onAlphaChanged(float alpha);
}
