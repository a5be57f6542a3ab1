/*
 * Clips an ImageView's drawing to a circle centred in the view, whose diameter equals the shorter
 * side. The path is rebuilt whenever the size changes and applied as a clip around the normal
 * draw.
 */
package me.jalvalio.redstar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image inside a circle.
 */
public class BezelImageView extends ImageView {

	private final Path circle = new Path();

	public BezelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		circle.reset();
		// For example, a 200 by 100 view gets a centre of (100, 50) and a radius of 50.
		circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restoreToCount keep the clip from affecting later drawing on the same canvas.
		int count = canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
