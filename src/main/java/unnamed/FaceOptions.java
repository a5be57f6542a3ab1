/*
 * Holds face-crop settings: face count and size limits, a red stroke paint for debug drawing, and
 * how the face margin is measured.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Options of the face crop.
 */
final class FaceOptions {
    int maxFaces;
    int minSize;
    boolean drawDebug;
    Paint debugPaint = new Paint();
    MarginType marginType = MarginType.EyeDistanceFactorMargin;
    int faceMarginPx = 0;
    float eyeDistanceFactorMargin = 1.0f;

    FaceOptions() {
        debugPaint.setColor(Color.RED);
        debugPaint.setStyle(Paint.Style.STROKE);
    }
}
