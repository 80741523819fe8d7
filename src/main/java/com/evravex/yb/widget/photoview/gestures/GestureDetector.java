/*
 * Contract for detectors that turn MotionEvents into OnGestureListener calls and report whether a
 * scale is under way.
 */
package com.evravex.yb.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * Turns touch events into gestures for an OnGestureListener.
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
