package unnamed;

/**
 * How the margin around a detected face is measured.
 */
public enum MarginType {
    FaceMarginPx,
    /**
     * The default marginType of FaceOptions.
     */
    EyeDistanceFactorMargin
}
