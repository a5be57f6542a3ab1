package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * The area of a bitmap to crop: from topLeft to bottomRight, or the whole bitmap.
 */
final class Result {
    final FaceOptions options;
    final Bitmap bitmap;
    final Point topLeft;
    final Point bottomRight;

    Result(FaceOptions options, Bitmap bitmap) {
        // The whole bitmap, e.g. 640x480 gives (0,0) to (640,480).
        this(options, bitmap, new Point(0, 0), new Point(bitmap.getWidth(), bitmap.getHeight()));
    }

    Result(FaceOptions options, Bitmap bitmap, Point topLeft, Point bottomRight) {
        this.options = options;
        this.bitmap = bitmap;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }
}
