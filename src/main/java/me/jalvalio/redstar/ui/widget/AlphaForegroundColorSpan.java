package me.jalvalio.redstar.ui.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import unnamed.ColorUtils;

/**
 * White text span whose opacity follows {@link #alpha}, from 0 (hidden) to 1.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

	public float alpha = 1f;

	public AlphaForegroundColorSpan() {
		super(Color.WHITE);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// Read at each draw, so a new alpha shows on the next redraw; alpha 0.5 gives an alpha
		// byte of 127.
		paint.setColor(ColorUtils.withAlpha(alpha, getForegroundColor()));
	}
}
