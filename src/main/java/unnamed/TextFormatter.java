package unnamed;

/**
 * Text helpers for display.
 */
public final class TextFormatter {

    /**
     * Upper-cases the first letter, e.g. "samedi 12 mars" gives "Samedi 12 mars".
     */
    public static String format(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
