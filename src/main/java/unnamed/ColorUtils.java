package unnamed;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public final class ColorUtils {

    /**
     * The colour with its alpha replaced by alpha (0 transparent to 1 opaque).
     */
    public static int withAlpha(float alpha, int color) {
        // The cast truncates, so 0.5 gives 127, not 128; alpha is not clamped here.
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
