/*
 * Passes the vertical scroll offset to a single IntCallback on every scroll change. With no
 * callback set, it behaves as a plain ScrollView.
 */
package me.jalvalio.redstar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.IntCallback;

/**
 * ScrollView that reports its vertical scroll offset on each scroll.
 */
public class ObservableScrollView extends ScrollView {

	private IntCallback callback;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier callback; passing null stops the reports.
	 */
	public void setScrollViewCallbacks(IntCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (callback != null) {
			// top is the new vertical scroll position in pixels.
			callback.onValueChanged(top);
		}
	}
}
