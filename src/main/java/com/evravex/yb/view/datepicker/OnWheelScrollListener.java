/*
 * Callbacks that WheelView sends when a drag begins and when it ends.
 */
package com.evravex.yb.view.datepicker;

/**
 * Hears a WheelView start and stop being dragged.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
