/*
 * Receives a downloaded player photo, finds the face in it with the platform FaceDetector, and
 * shows only the area around it in the holder's photo view. The bitmap is first padded to even
 * dimensions, converted to RGB_565 and made mutable, each replaced intermediate being recycled.
 * Faces are then detected, and the crop rectangle is the union of one square per face, clamped to
 * the bitmap. With no face found, the Result is built from the options and the bitmap alone.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.android.volley.Response;

import me.jalvalio.redstar.ui.widget.BezelImageView;

/**
 * This class make possible crop work to view a face rather than the entire
 * bitmap.
 */
final class FaceCropCallback implements Response.Listener<Bitmap> {

    /**
     * Adapter whose shared cropOptions configure the detection.
     */
    final PlayerAdapter owner;

    final PlayerViewHolder holder;

    /**
     * Constructor of {@code FaceCropCallback}
     *
     * @param owner  the adapter holding the crop options
     * @param holder le container du joueur
     */
    FaceCropCallback(PlayerAdapter owner, PlayerViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResponse(Bitmap bmp) {
        // configure
        owner.cropOptions.maxFaces = 1;
        // These values are written into the adapter's shared options, so every callback of that
        // adapter sees them; any face square is at least 120 pixels wide.
        owner.cropOptions.minSize = 120;
        BezelImageView target = holder.photo;
        FaceOptions options = owner.cropOptions;

        boolean debug = options.drawDebug;
        // The face detector needs even dimensions
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Example: a 301x400 photo becomes 302x400, which forces a scaled copy below.
        if (width % 2 == 1) {
            width++;
        }
        if (height % 2 == 1) {
            height++;
        }
        Bitmap sourceBitmap;
        if (width == bmp.getWidth() && height == bmp.getHeight()) {
            sourceBitmap = bmp;
        } else {
            sourceBitmap = Bitmap.createScaledBitmap(bmp, width, height, false);
        }
        if (sourceBitmap != bmp) {
            bmp.recycle();
        }
        // The face detector can only handle 565 bitmaps, so we convert it
        if (sourceBitmap.getConfig() != Bitmap.Config.RGB_565) {
            Bitmap convertedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(convertedBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
            if (!sourceBitmap.equals(convertedBitmap)) {
                sourceBitmap.recycle();
            }
            sourceBitmap = convertedBitmap;
        }
        // Create a mutable bitmap
        Bitmap mutableBitmap = sourceBitmap.copy(Bitmap.Config.RGB_565, true);
        if (!sourceBitmap.equals(mutableBitmap)) {
            sourceBitmap.recycle();
        }
        sourceBitmap = mutableBitmap;
        // Detect faces and compute the area enclosing all of them
        FaceDetector detector = new FaceDetector(sourceBitmap.getWidth(), sourceBitmap.getHeight(), options.maxFaces);
        FaceDetector.Face[] faces = new FaceDetector.Face[options.maxFaces];
        // findFaces fills at most maxFaces slots and returns how many it filled; only that many
        // entries are read.
        int faceCount = detector.findFaces(sourceBitmap, faces);
        Result result;
        if (faceCount == 0) {
            result = new Result(options, sourceBitmap);
        } else {
            // Bounds start inverted (left at full width, right at 0) so the first face sets them;
            // each later face can only widen them.
            int left = sourceBitmap.getWidth();
            int top = sourceBitmap.getHeight();
            PointF midPoint = new PointF();
            Canvas canvas = new Canvas(sourceBitmap);
            canvas.drawBitmap(sourceBitmap, new Matrix(), null);
            int right = 0;
            int bottom = 0;
            for (int index = 0; index < faceCount; index++) {
                FaceDetector.Face face = faces[index];
                // Example: eyes 50 pixels apart give 150; with FaceMarginPx and a 10-pixel margin
                // this becomes 170, which beats the 120 minimum.
                int faceSize = (int) (face.eyesDistance() * 3.0F);
                if (MarginType.FaceMarginPx.equals(options.marginType)) {
                    faceSize += options.faceMarginPx * 2;
                } else if (MarginType.EyeDistanceFactorMargin.equals(options.marginType)) {
                    faceSize = (int) (faceSize + face.eyesDistance() * options.eyeDistanceFactorMargin);
                }
                int size = Math.max(faceSize, options.minSize);
                face.getMidPoint(midPoint);
                if (debug) {
                    canvas.drawPoint(midPoint.x, midPoint.y, options.debugPaint);
                    canvas.drawCircle(midPoint.x, midPoint.y, face.eyesDistance() * 1.5F, options.debugPaint);
                }
                // Square centred on the midpoint: midpoint (100, 80) with size 170 gives left 15,
                // top -5 clamped to 0, right 185 and bottom 170 when the bitmap is large enough.
                int faceLeft = (int) (midPoint.x - size / 2);
                int faceTop = (int) (midPoint.y - size / 2);
                int clampedLeft = Math.max(0, faceLeft);
                int clampedTop = Math.max(0, faceTop);
                int faceRight = Math.min(clampedLeft + size, sourceBitmap.getWidth());
                int faceBottom = Math.min(size + clampedTop, sourceBitmap.getHeight());
                left = Math.min(left, clampedLeft);
                top = Math.min(top, clampedTop);
                right = Math.max(right, faceRight);
                bottom = Math.max(bottom, faceBottom);
            }
            int cropWidth = right - left;
            int cropHeight = bottom - top;
            // Width and height are bounded so the rectangle stays inside the bitmap.
            int boundedWidth = cropWidth + left > sourceBitmap.getWidth() ? sourceBitmap.getWidth() - left : cropWidth;
            int boundedHeight = cropHeight + top > sourceBitmap.getHeight() ? sourceBitmap.getHeight() - top : cropHeight;
            Point topLeft = new Point(left, top);
            Point bottomRight = new Point(boundedWidth + left, boundedHeight + top);
            result = new Result(options, sourceBitmap, topLeft, bottomRight);
        }
        // add the crop bitmap
        Bitmap cropBitmap = Bitmap.createBitmap(
            result.bitmap,
            result.topLeft.x, result.topLeft.y,
            result.bottomRight.x - result.topLeft.x,
            result.bottomRight.y - result.topLeft.y
        );
        // Delete original bitmap if it shouldn't be used anymore
        if (!result.bitmap.equals(cropBitmap)) {
            // createBitmap can return its source when the region covers it entirely, so the source
            // is recycled only when a distinct bitmap was made.
            result.bitmap.recycle();
        }
        // Place the bitmap in the view
        target.setImageBitmap(cropBitmap);
    }

}
